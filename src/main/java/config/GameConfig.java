package config;

/**
 * The design size that the screens and popups are laid out in.
 */
public final class GameConfig {
    public static final int SCREEN_WIDTH = 1920;
    public static final int SCREEN_HEIGHT = 1080;

    /**
     * Set by the item popup's "Phím tắt": the HUD button that the game screen points
     * at, by the item's type, until the item (shortcutItemId) is put on it.
     */
    public static boolean showShortcutHint, showPrimaryButtonHint, showSecondaryButtonHint;
    public static int shortcutItemId = -1;

    private GameConfig() {
    }
}
