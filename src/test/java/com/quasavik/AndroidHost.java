package com.quasavik;

import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.dravorio.quasavik.UiHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Android start under Robolectric (with DeviceGraphicsShadow), against the stand-in game server
 * on free loopback ports that the settings point at: AndroidLauncher launched as Android launches
 * it, then its GL surface made and its frames drawn on the test's thread, which is the UI thread
 * too (the device's GL thread is played by the test). Each frame, the device's clock moves on 16 ms
 * and the UI thread runs what is due.
 */
final class AndroidHost {
    private static final GL10 SURFACE_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);
    static GameServer server;
    static AndroidLauncher launcher;
    private static AndroidGraphics graphics;

    private AndroidHost() {}

    /** The activity is created and shown; the game it made is handed to libGDX, not yet created. */
    static AndroidLauncher launch() throws Exception {
        int tcp, udp;
        try (ServerSocket first = new ServerSocket(0); ServerSocket second = new ServerSocket(0)) {
            tcp = first.getLocalPort();
            udp = second.getLocalPort();
        }
        server = new GameServer();
        server.start(tcp, udp);
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putString("serverhost", "127.0.0.1").putInt("serverport", tcp).putInt("serverudpport", udp).commit();
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        return launcher;
    }

    /** The GL surface is there, filling the activity's content: libGDX creates the game. */
    static UiHelper surface() {
        // create() ends the process on any uncaught exception; a test reports it instead
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        graphics.onSurfaceCreated(SURFACE_GL, null);
        View content = launcher.findViewById(android.R.id.content);
        graphics.onSurfaceChanged(SURFACE_GL, content.getWidth(), content.getHeight());
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return (UiHelper) launcher.getApplicationListener();
    }

    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        graphics.onDrawFrame(SURFACE_GL);
    }

    /** Frames until done holds (10 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            frame();
            Thread.sleep(2);
        }
    }
}
