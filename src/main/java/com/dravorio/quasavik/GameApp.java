/*
 * A libGDX game class that owns the shared sprite batch and swaps between screens that are each
 * built once on first request and then reused. create() runs the startup sequence and ends on the
 * splash screen. render() does per-frame housekeeping before delegating to the current screen. The
 * static helpers and sendPacket queue their work with Gdx.app.postRunnable, so it runs on the
 * render thread. The message and chat helpers act only while the current screen is a ChatLogScreen
 * and silently do nothing otherwise.
 */
package com.dravorio.quasavik;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;
import com.dravorio.core.game.screens.BaseScreen;
import com.dravorio.core.game.screens.ChatLogScreen;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.loadingscreen.LoadingScreen;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;
import com.dravorio.quasavik.screens.splashscreen.SplashScreen;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;
import quasaVik75NeKLIIILLLIlLwhATDOyoUwANTHErEhIhihIhaHAHAHOHoHohEHEHEgIRLKUn75.ActionHandler;
import menu.MenuOption;
import menu.MenuScreen;

import ixvoVia.BuffManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameApp extends Game {

    /**
     * Assigned in create(); the posted runnables dereference it, so they must not run before
     * create() has started the app.
     */
    public static GameApp instance;

    public static final int WINDOW_WIDTH = 1280;
    public static final int WINDOW_HEIGHT = 720;
    /**
     * 1280 / 720 gives about 1.778; the float cast avoids integer division, which would give 1.
     */
    public static final float ASPECT_RATIO = WINDOW_WIDTH / (float) WINDOW_HEIGHT;
    public static final int FPS_LIMIT = 120;
    public static final String ICON_PATH = "images/icon.png";
    public static final Color BACKGROUND_COLOR = new Color(0.25f, 0.25f, 0.25f, 1.0f);
    public static final String VERSION = "0.2.8";
    public static final String TITLE = "Tinh Linh Khởi Nguyên";
    public static final boolean DEBUG = true;
    public static final boolean ENABLE_LOGGING = false;
    public static final boolean TEST_MODE = false;
    public static float zoom = 1;
    /** The newest buff and its time left, under the player panel (the HUD's ticker). */
    public static final BuffManager ticker = new BuffManager();

    // [x:y:distance:duration]text, each value may be "?" to keep its default
    private static final Pattern COMMAND_PATTERN = Pattern.compile("\\[([\\d?]+)(?::([\\d?]+))?(?::([\\d?]+))?(?::([\\d?.]+))?\\](.*)");

    private BaseScreen splashScreen;
    private BaseScreen loadingScreen;
    private ActionHandler actionHandler;
    private long lastGcTime;
    private Batch batch;
    private BaseScreen mainScreen;
    private BaseScreen gameScreen;
    private GLProfiler profiler;
    private MenuScreen menuScreen;

    static Pattern getCommandPattern() {
        return COMMAND_PATTERN;
    }

    /**
     * Optional prefix handling, for example "[640:?:80:3]Hello": x=640, y keeps 200, distance=80,
     * duration=3, and the shown text is "Hello". Without a prefix the text goes at the horizontal
     * centre with y=200, a distance from GameUtils.randomInt(50, 100) and 2 seconds.
     */
    public static void showMessage(String message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Screen screen = GameApp.instance.getScreen();
                if (!(screen instanceof ChatLogScreen))
                    return;

                int x = GameConfig.SCREEN_WIDTH / 2;
                int distance = GameUtils.randomInt(50, 100);
                String realMessage = message;
                Matcher matcher = getCommandPattern().matcher(message);
                int y = 200;
                float duration = 2f;
                // matches() must cover the whole message. Group 1 is required by the pattern, so
                // only groups 2 to 4 can be null, when their ":" part is absent.
                if (matcher.matches()) {
                    String groupX = matcher.group(1);
                    String groupY = matcher.group(2);
                    String groupD = matcher.group(3);
                    String groupT = matcher.group(4);

                    if (!"?".equals(groupX))
                        x = Integer.parseInt(groupX);
                    if (groupY != null && !"?".equals(groupY))
                        y = Integer.parseInt(groupY);
                    if (groupD != null && !"?".equals(groupD))
                        distance = Integer.parseInt(groupD);
                    if (groupT != null && !"?".equals(groupT))
                        duration = Float.parseFloat(groupT);
                    realMessage = matcher.group(5).trim();
                }

                float fadeOutDuration = 0.7f;
                // The label is centred on (x, y), then rises by distance while a parallel delay
                // and fade run. With duration 3 the delay is 2.3, so the fade ends at 3.0 together
                // with the move. With duration 1 the 0.5 floor makes the fade end at 1.2, after
                // the move.
                SequenceAction sequence = Actions.sequence(
                        Actions.moveToAligned(x, y, Align.center),
                        Actions.parallel(
                                Actions.moveBy(0, distance, duration, Interpolation.fastSlow),
                                Actions.sequence(
                                        Actions.delay(Math.max(duration - fadeOutDuration, 0.5f)),
                                        Actions.fadeOut(fadeOutDuration)
                                )
                        )
                );
                ((ChatLogScreen) screen).showMessage(realMessage, sequence);
            }
        });
    }

    /**
     * Called once per frame from render(). The else-if chain means only the first matching key
     * acts in a frame. Leaving fullscreen always restores the full 1280x720 window, even when the
     * small-screen setting is on.
     */
    private void updateWindowMode() {
        SoundManager.update();
        if (InputController.getInstance().isKeyJustPressed(Keys.F11)) {
            if (Gdx.graphics.isFullscreen())
                Gdx.graphics.setWindowedMode(WINDOW_WIDTH, WINDOW_HEIGHT);
            else {
                Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
                Gdx.graphics.setFullscreenMode(displayMode);
            }
        } else if (InputController.getInstance().isKeyJustPressed(Keys.ESCAPE)) {
            if (Gdx.graphics.isFullscreen())
                Gdx.graphics.setWindowedMode(WINDOW_WIDTH, WINDOW_HEIGHT);
        } else if (InputController.getInstance().isKeyJustPressed(Keys.Y)) {
            System.gc();
            System.out.println("GC");
        } else {
            InputController.getInstance().isKeyJustPressed(Keys.P);
        }
    }

    /**
     * The log line is dropped if the current screen is not a ChatLogScreen when the runnable runs.
     */
    public static void showChatMessage(String message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Screen screen = GameApp.instance.getScreen();
                if (!(screen instanceof ChatLogScreen))
                    return;
                ((ChatLogScreen) screen).addLog(message);
            }
        });
    }

    /**
     * The field is filled in create(), so this returns null only before create().
     */
    public GameScreen getGameScreen() {
        return (GameScreen) gameScreen;
    }

    public Batch getBatch() {
        return batch;
    }

    /**
     * The screen is created once and reused, so its state survives switching away and back; the
     * same holds for the other show methods.
     */
    public void showMainScreen() {
        if (mainScreen == null)
            mainScreen = new MainScreen();
        setScreen(mainScreen);
    }

    public void showLoadingScreen() {
        if (loadingScreen == null) {
            loadingScreen = new LoadingScreen();
        }
        setScreen(loadingScreen);
    }

    public MainScreen getMainScreen() {
        return (MainScreen) mainScreen;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void showGameScreen() {
        if (gameScreen == null) {
            gameScreen = new GameScreen();
        }
        setScreen(gameScreen);
    }

    /**
     * No-op until setMenuScreen has supplied a menu.
     */
    public void selectMenuOption(MenuOption option) {
        MenuScreen menuScreen = this.menuScreen;
        if (menuScreen == null)
            return;
        menuScreen.select(option);
    }

    public void showSplash(String[] cmds) {
        for (String cmd : cmds) {
            System.out.println(cmd);
        }
    }

    /**
     * Posted to the render thread. It relies on create() having already built the game screen.
     */
    public void onHide() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getGameScreen().ui.closeAllPopups();
            }
        });
    }

    @Override
    public void create() {
        GameSettings.loadSettings();
        SpineLoader.init();
        // An uncaught exception on any thread prints the trace and ends the process with exit
        // status 0.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.out.println("C\u00f3 l\u1ed7i l\u1ecf x\u1ea3y ra!");
                e.printStackTrace();
                System.exit(0);
            }
        });
        // Set before any screen is constructed, so screen constructors can already reach
        // GameApp.instance.
        instance = this;
        batch = new PolygonSpriteBatch();

        Gdx.graphics.setVSync(true);
        GameSettings.loadAccounts();
        // The game screen is built and shown first and is then replaced by the main screen. The
        // main screen is itself replaced by the splash screen at the end of create().
        showGameScreen();
        showMainScreen();
        // Called only so the sender singleton exists before any screen needs it.
        PacketSender.getInstance();

        // Reset at the start of every render(), so its counters cover a single frame.
        profiler = new GLProfiler(Gdx.graphics);
        profiler.enable();
        applyDisplayMode();
        showSplashScreen();
    }

    @Override
    public void dispose() {
        if (gameScreen != null)
            gameScreen.dispose();
        if (mainScreen != null)
            mainScreen.dispose();
        // Runs after both screens are disposed; the exit then stops any other threads still
        // running.
        Scheduler.shutdown();
        System.exit(0);
    }

    /**
     * Sending happens on the render thread, in order with the other posted runnables.
     */
    public void sendPacket(String key, String value) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                PacketSender.getInstance().send(key, value);
            }
        });
    }

    public void setMenuScreen(MenuScreen menuScreen) {
        this.menuScreen = menuScreen;
    }

    /**
     * Requires both a registered handler and a live connection; without a connection the user gets
     * an on-screen message and the action is skipped.
     */
    public void executeAction() {
        ActionHandler actionHandler = this.actionHandler;
        if (actionHandler == null)
            return;
        if (!PacketSender.getInstance().connection.isConnected()) {
            showMessage("Ch\u01b0a th\u1ec3 k\u1ebft n\u1ed1i \u0111\u1ebfn m\u00e1y ch\u1ee7.");
            return;
        }
        actionHandler.execute();
    }

    public void applyDisplayMode() {
        if (GameSettings.isFullscreen()) {
            Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
            Gdx.graphics.setFullscreenMode(displayMode);
        } else {
            // With the small-screen setting the window is halved to 640x360; otherwise it is
            // 1280x720.
            Gdx.graphics.setWindowedMode(WINDOW_WIDTH / (GameSettings.isSmallScreen() ? 2 : 1),
                    WINDOW_HEIGHT / (GameSettings.isSmallScreen() ? 2 : 1));
        }
    }

    /**
     * Unlike the static helpers, this runs on the calling thread and is not posted.
     */
    public void notifyChatScreen(int value) {
        Screen screen = getScreen();
        if (!(screen instanceof ChatLogScreen))
            return;
        ((ChatLogScreen) screen).setBottomInset(value);
    }

    public void showSplashScreen() {
        if (splashScreen == null) {
            splashScreen = new SplashScreen();
        }
        setScreen(splashScreen);
    }

    public void submitLogin() {
        MenuScreen menuScreen = this.menuScreen;
        if (menuScreen == null)
            return;
        // Takes the credentials from the static LoginData fields as they are at the moment of the
        // call.
        menuScreen.login(LoginData.username, LoginData.password, LoginData.host, LoginData.port);
    }

    @Override
    public void render() {
        // Runs before anything else in the frame, so the GL counts it gathers exclude earlier
        // frames.
        profiler.reset();
        // periodic garbage collection, once a minute
        if (GameUtils.hasElapsed(lastGcTime, 60000)) {
            System.gc();
            lastGcTime = System.currentTimeMillis();
        }
        // Key handling runs before the clear and the screen's render, so a mode change takes
        // effect before the screen draws.
        updateWindowMode();
        ScreenUtils.clear(BACKGROUND_COLOR);
        super.render();
    }

    /**
     * Runs the outgoing ChatLogScreen's onHide before the base class hides it and shows the new
     * screen.
     */
    @Override
    public void setScreen(Screen screen) {
        Screen currentScreen = getScreen();
        if (currentScreen instanceof ChatLogScreen) {
            ((ChatLogScreen) currentScreen).onHide();
        }
        super.setScreen(screen);
    }
}
