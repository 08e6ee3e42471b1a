package com.dravorio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;
import com.dravorio.quasavik.UiHelper;
import com.dravorio.quasavik.utils.GameFiles;
import gameserver.GameServer;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * The whole game as the desktop launcher starts it (UiHelper.create), headless, against the
 * stand-in game server on free loopback ports that the settings point at. The test thread is the
 * render thread: frame() runs what was posted, then one frame. Each test class runs in a JVM of its
 * own (surefire forks), so the game starts once per class.
 */
public final class GameHarness {
    public static GameServer server;
    public static UiHelper game;
    private static HeadlessApplication headless;

    private GameHarness() {}

    public static synchronized UiHelper start() throws Exception {
        if (game != null) return game;
        HeadlessGdx.start();
        headless = (HeadlessApplication) Gdx.app;
        // keys go to the processor that the shown screen set, as on a desktop
        Gdx.input = new com.badlogic.gdx.backends.headless.mock.input.MockInput() {
            private com.badlogic.gdx.InputProcessor processor;

            @Override
            public void setInputProcessor(com.badlogic.gdx.InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public com.badlogic.gdx.InputProcessor getInputProcessor() {
                return processor;
            }
        };
        // a port found free may be taken by another run before the server binds it: pick again
        int tcp = 0, udp = 0;
        for (int attempt = 0; server == null; attempt++) {
            tcp = freePort();
            try (java.net.DatagramSocket socket = new java.net.DatagramSocket(0)) {
                udp = socket.getLocalPort();
            }
            GameServer candidate = new GameServer();
            try {
                candidate.start(tcp, udp);
                server = candidate;
            } catch (java.io.IOException taken) {
                candidate.stop();
                if (attempt == 4) throw taken;
            }
        }
        Preferences settings = GameFiles.preferences("setting");
        settings.clear();
        settings.putString("serverhost", "127.0.0.1");
        settings.putInteger("serverport", tcp);
        settings.putInteger("serverudpport", udp);
        settings.flush();
        GameFiles.preferences("account").clear();
        GameFiles.preferences("account").flush();
        // create() ends the process on any uncaught exception; a test reports it instead
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        game = new UiHelper();
        game.create();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return game;
    }

    /** What was posted to the render thread, then one frame of the game. */
    public static void frame() {
        headless.executeRunnables();
        MockGraphics graphics = (MockGraphics) Gdx.graphics;
        graphics.incrementFrameId();
        game.render();
        graphics.updateTime();
    }

    /** Frames until done holds (10 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            frame();
            Thread.sleep(5);
        }
    }

    /** A tap on the middle of the actor, as the stage tells it (down, then up). */
    public static void click(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(at.x);
            event.setStageY(at.y);
            event.setPointer(0);
            event.setButton(0);
            actor.fire(event);
        }
    }

    /**
     * A tap on the screen where the actor's (x, y) shows, through the game screen's input as the
     * desktop window tells it: the window has its size, and the headless graphics, 0 high, flip
     * the screen's y as -1 - y.
     */
    public static void tapScreen(Actor actor, float x, float y) {
        game.resize(1920, 1080);
        Vector2 at = actor.localToStageCoordinates(new Vector2(x, y));
        int screenY = Math.round(-1 - at.y);
        Gdx.input.getInputProcessor().touchDown(Math.round(at.x), screenY, 0, 0);
        Gdx.input.getInputProcessor().touchUp(Math.round(at.x), screenY, 0, 0);
    }

    /** The calls of a recording batch while the actor draws (the renderer's shapes too). */
    public static java.util.List<Object[]> drawn(Actor actor) {
        com.dravorio.core.graphics.CanvasRenderer renderer = game.getGameScreen().getRenderer();
        java.util.List<Object[]> calls = new java.util.ArrayList<>();
        com.badlogic.gdx.graphics.g2d.Batch real = renderer.getBatch(), recording = HeadlessGdx.recordingBatch(calls);
        recording.begin();
        try {
            // the shape drawer keeps the batch it was made on: one is made on the recording batch
            java.lang.reflect.Field shapes = com.dravorio.core.graphics.CanvasRenderer.class.getDeclaredField("shapeDrawer");
            shapes.setAccessible(true);
            Object kept = shapes.get(renderer);
            renderer.setBatch(recording);
            shapes.set(renderer, null);
            try {
                actor.draw(recording, 1);
            } finally {
                renderer.setBatch(real);
                shapes.set(renderer, kept);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return calls;
    }

    /** The label of a text button (a protected field, as its subclasses draw it). */
    public static String text(com.dravorio.core.game.ui.components.TextButton button) {
        try {
            java.lang.reflect.Field field = com.dravorio.core.game.ui.components.TextButton.class.getDeclaredField("text");
            field.setAccessible(true);
            return (String) field.get(button);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs a new user in through the login panel, creates a character of this name and frames
     * until it stands in the world with the things the server gave it (as DesktopStartTest does).
     */
    public static void enterWorld(String name) throws Exception {
        start();
        until(() -> game.getScreen() instanceof com.dravorio.quasavik.screens.mainscreen.MainScreen);
        com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity panels = game.getMainScreen().panelManager;
        until(() -> panels.loginPanel.isVisible() && panels.loginPanel.getStage() != null);
        find(panels.loginPanel, com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow.class, row -> true).getTextField().setText(name);
        find(panels.loginPanel, com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow.class, row -> row.getText().isEmpty()).getTextField().setText("secret");
        click(find(panels.loginPanel, com.dravorio.core.game.ui.components.TextButton.class, button -> "Đăng nhập".equals(text(button))));
        until(() -> panels.playerPanel.isVisible()
                && find(panels.playerPanel, com.dravorio.core.game.ui.components.HoverButton.class, button -> button.getClass().getSimpleName().equals("CreateButton")) != null);
        find(panels.playerPanel, com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField.class, field -> true).setText(name);
        click(find(panels.playerPanel, com.dravorio.core.game.ui.components.HoverButton.class, button -> button.getClass().getSimpleName().equals("CreateButton")));
        click(find(panels.playerPanel, com.dravorio.core.game.ui.components.TextButton.class, button -> "Tạo nhân vật".equals(text(button))));
        until(() -> game.getScreen() == game.getGameScreen() && com.dravorio.quasavik.screens.gamescreen.entities.player.Player.getInstance() != null
                && com.dravorio.quasavik.GameWorld.players.size > 0 && com.dravorio.quasavik.GameWorld.inventory.size > 0);
    }

    /** The first actor of the type under root (depth first) that matches. */
    public static <T extends Actor> T find(Actor root, Class<T> type, java.util.function.Predicate<T> matches) {
        if (type.isInstance(root) && matches.test(type.cast(root))) return type.cast(root);
        if (root instanceof com.badlogic.gdx.scenes.scene2d.Group) {
            for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) root).getChildren()) {
                T found = find(child, type, matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Makes the game see this platform (Gdx.app.getType()), as that platform's launcher would:
     * the headless application answers everything else.
     */
    public static void platform(com.badlogic.gdx.Application.ApplicationType type) {
        Gdx.app = (com.badlogic.gdx.Application) java.lang.reflect.Proxy.newProxyInstance(com.badlogic.gdx.Application.class.getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Application.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getType")) return type;
                    try {
                        return method.invoke(headless, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    /**
     * The texts that the shared fonts (FontConfig) draw in one more frame, in order.
     */
    public static java.util.List<String> drawnTexts() throws ReflectiveOperationException {
        java.util.List<String> texts = new java.util.ArrayList<>();
        java.lang.reflect.Field cache = com.badlogic.gdx.graphics.g2d.BitmapFont.class.getDeclaredField("cache");
        cache.setAccessible(true);
        java.util.Map<com.badlogic.gdx.graphics.g2d.BitmapFont, Object> caches = new java.util.HashMap<>();
        for (java.lang.reflect.Field field : com.dravorio.quasavik.managers.FontConfig.class.getFields()) {
            com.badlogic.gdx.graphics.g2d.BitmapFont font = (com.badlogic.gdx.graphics.g2d.BitmapFont) field.get(null);
            caches.put(font, cache.get(font));
            cache.set(font, new com.badlogic.gdx.graphics.g2d.BitmapFontCache(font, font.usesIntegerPositions()) {
                @Override
                public void addText(com.badlogic.gdx.graphics.g2d.GlyphLayout layout, float x, float y) {
                    StringBuilder text = new StringBuilder();
                    for (com.badlogic.gdx.graphics.g2d.GlyphLayout.GlyphRun run : layout.runs) {
                        for (com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph glyph : run.glyphs) text.append((char) glyph.id);
                    }
                    texts.add(text.toString());
                    super.addText(layout, x, y);
                }
            });
        }
        // a window's size, as the desktop start has one: scroll panes clip what they draw to it
        game.resize(1920, 1080);
        try {
            frame();
        } finally {
            for (java.util.Map.Entry<com.badlogic.gdx.graphics.g2d.BitmapFont, Object> entry : caches.entrySet()) cache.set(entry.getKey(), entry.getValue());
        }
        return texts;
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
