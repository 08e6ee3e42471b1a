package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.dravorio.HeadlessGdx;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Under Robolectric, the device's part of libGDX's Android graphics: the device has OpenGL ES 2.0,
 * and the GL surface's context, made when the surface is, is HeadlessGdx's GL that only notes its
 * calls (the device's EGL and GL drivers are not there). The rest of AndroidGraphics runs as it is;
 * the test plays the device's GL thread, calling onSurfaceCreated, onSurfaceChanged, onDrawFrame.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class DeviceGraphicsShadow {
    @RealObject private AndroidGraphics graphics;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
        graphics.glVersion = new GLVersion(Application.ApplicationType.Android, "OpenGL ES 2.0", "", "");
        graphics.extensions = "";
        graphics.setGL20(HeadlessGdx.mockGl());
    }
}
