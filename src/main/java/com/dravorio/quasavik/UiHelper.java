package com.dravorio.quasavik;

import com.badlogic.gdx.Gdx;
import com.dravorio.core.game.ui.components.ScrollPanes;
import platform.PurchaseListener;

/**
 * The game as the launchers start it (AndroidLauncher, DesktopLauncher): GameApp with what the
 * Android host hands in, the keyboard's height, the SDK's login and the store.
 */
public class UiHelper extends GameApp {
    /** The running game, which the store tells when its products have loaded. */
    public static UiHelper state;

    public UiHelper() {
        state = this;
    }

    /** The on-screen keyboard covers this many pixels at the bottom: the screen lifts the focused field. */
    public void setKeyboardHeight(int height) {
        notifyChatScreen(height);
    }

    /** The SDK's login came back: its code and redirect address log in to the chosen server. */
    public void handleLoginResult(String code, String redirectUri) {
        Gdx.app.postRunnable(() -> {
            LoginData.username = code;
            LoginData.password = redirectUri;
            LoginData.host = GameSettings.getServerHost();
            LoginData.port = GameSettings.getServerPort();
            submitLogin();
        });
    }

    /** The store, which the recharge tab's products come from and go back to. */
    public void setPurchaseListener(PurchaseListener listener) {
        GameWorld.purchaseListener = listener;
    }

    public static void logError(String message) {
        System.err.println(message);
    }

    /** GameWorld.products changed: the shown popups list them again. */
    public void onProductsUpdated() {
        Gdx.app.postRunnable(() -> ScrollPanes.dispatchScrollEnd(getGameScreen().ui.popupManager));
    }
}
