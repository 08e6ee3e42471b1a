package config;

/**
 * The design size that the screens and popups are laid out in.
 */
public final class GameConfig {
    public static final int SCREEN_WIDTH = 1920;
    public static final int SCREEN_HEIGHT = 1080;

    private GameConfig() {
    }
}
