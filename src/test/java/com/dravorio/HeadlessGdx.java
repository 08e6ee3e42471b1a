package com.dravorio;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.UiHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts libGDX headless once, with a GL that does nothing but note its calls, so textures can be
 * made without a display; and gives batches that note what is drawn.
 */
public final class HeadlessGdx {
    /** Every GL call since start, by method name. */
    public static final List<String> GL_CALLS = new ArrayList<>();
    /** When above 0, the time each frame lasts: a test runs the game's clock by frames, not by the wall clock. */
    public static float frameTime;

    private HeadlessGdx() {}

    public static synchronized void start() {
        if (Gdx.app != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // apart from the preferences that the desktop game keeps in ~/.prefs
        config.preferencesDirectory = ".prefs-test/";
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // the game as the launchers make it, not created (its screens need a real GL): what is
        // posted through GameApp.instance finds no screen to show on
        GameApp.instance = new UiHelper();
        Gdx.gl = Gdx.gl20 = mockGl();
        // the GL that a profiler wraps is the one installed (headless graphics keep none)
        Gdx.graphics = new MockGraphics() {
            @Override
            public GL20 getGL20() {
                return Gdx.gl20;
            }

            @Override
            public void setGL20(GL20 gl20) {
                Gdx.gl = Gdx.gl20 = gl20;
            }

            @Override
            public float getDeltaTime() {
                return frameTime > 0 ? frameTime : super.getDeltaTime();
            }
        };
    }

    /** A GL that does nothing but note its calls in GL_CALLS. */
    public static GL20 mockGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    synchronized (GL_CALLS) {
                        GL_CALLS.add(method.getName());
                        // handles must not be 0, or textures skip their own deletion
                        if ((method.getName().startsWith("glGen") || method.getName().startsWith("glCreate")) && method.getReturnType() == int.class) return GL_CALLS.size();
                    }
                    // shaders compile and link (status queries answer 1), so batches can be made
                    if ((method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv"))
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((java.nio.IntBuffer) args[2]).put(0, 1);
                    }
                    return defaultValue(method.getReturnType());
                });
    }

    /** Runs what was posted to the render thread (the headless loop does not run) until done. */
    public static void awaitOnRenderThread(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ((HeadlessApplication) Gdx.app).executeRunnables();
            Thread.sleep(10);
        }
    }

    /** Graphics of a 1920 x 1080 screen, so that the cameras project. */
    public static MockGraphics screen() {
        return new MockGraphics() {
            @Override public int getWidth() { return 1920; }
            @Override public int getHeight() { return 1080; }
            @Override public int getBackBufferWidth() { return 1920; }
            @Override public int getBackBufferHeight() { return 1080; }
            @Override public GL20 getGL20() { return Gdx.gl20; }
        };
    }

    /** A batch that adds each call, with its arguments (float arrays copied), to calls. */
    public static Batch recordingBatch(List<Object[]> calls) {
        boolean[] drawing = {false};
        return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[]{Batch.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("begin")) drawing[0] = true;
                    if (name.equals("end")) drawing[0] = false;
                    if (name.equals("isDrawing")) return drawing[0];
                    if (name.equals("getColor")) return new Color(Color.WHITE);
                    if (name.equals("getPackedColor")) return Color.WHITE.toFloatBits();
                    // what clipping (scroll panes) reads
                    if (name.equals("getTransformMatrix") || name.equals("getProjectionMatrix")) return new Matrix4();
                    Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                    call[0] = name;
                    for (int i = 1; i < call.length; i++) {
                        Object arg = args[i - 1];
                        call[i] = arg instanceof float[] ? ((float[]) arg).clone() : arg;
                    }
                    calls.add(call);
                    return defaultValue(method.getReturnType());
                });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }
}
