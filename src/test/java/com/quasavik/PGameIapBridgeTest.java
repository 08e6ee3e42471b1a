/*
 * Runs the Android start under Robolectric in a 960x540 landscape configuration, with Play Billing
 * listing two products and a local IapServer serving the same two. It then logs in and creates a
 * character to enter the world. There it waits for GameWorld.products to hold both, checks their
 * order and prices, opens the recharge popup, clicks a product tab and waits for
 * onPurchaseCancelled on standard output. System.out and the pgame.iap.apiBaseUrl property are
 * changed for the test and restored in tearDown.
 */
package com.quasavik;

import com.android.billingclient.api.PlayBilling;
import com.badlogic.gdx.backends.android.DeviceGraphicsShadow;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.GameHarness;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.UiHelper;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.recharge.tabs.RechargeTabPage;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import platform.ProductRequest;
import stub.IapServer;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.quasavik.AndroidHost.until;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGraphicsShadow.class, qualifiers = "w960dp-h540dp-land")
public class PGameIapBridgeTest {
    /**
     * Kept at construction so tearDown can restore standard output after the test redirects it
     * into a buffer.
     */
    private final PrintStream out = System.out;
    private IapServer store;

    @After
    public void tearDown() {
        System.setOut(out);
        System.clearProperty("pgame.iap.apiBaseUrl");
        if (store != null) store.close();
    }

    /**
     * The productId fills id, code, name and productId alike, and amount is the gem reward.
     * Featured is set only on gem500, which the assertion below expects listed first.
     */
    private static JSONObject product(String productId, int amount, boolean featured) throws Exception {
        return new JSONObject().put("id", productId).put("code", productId).put("name", productId).put("type", "consumable")
                .put("productId", productId).put("rewardType", "gem").put("rewardAmount", amount).put("isFeatured", featured);
    }

    @Test
    public void enteringTheWorldLoadsTheStoreWhosePurchaseComesBackCancelled() throws Exception {
        PlayBilling.reset();
        // Prices 20000 and 90000 come back below as "20000 ₫" and "90000 ₫", so the displayed
        // price comes from Play; the server's product JSON carries no price.
        PlayBilling.list("gem100", "100 Ngọc", 20000);
        PlayBilling.list("gem500", "500 Ngọc", 90000);
        store = new IapServer();
        store.addProduct("YOUR_GAME_CODE", product("gem100", 100, false));
        store.addProduct("YOUR_GAME_CODE", product("gem500", 500, true));
        // Set before AndroidHost.launch, so the game starts against this local server.
        System.setProperty("pgame.iap.apiBaseUrl", store.apiBaseUrl());
        AndroidHost.launch();
        UiHelper game = AndroidHost.surface();
        until(() -> game.getScreen() instanceof MainScreen);

        // a new user logs in and creates a character, who enters the world
        MainScreenEntity panels = game.getMainScreen().panelManager;
        until(() -> panels.loginPanel.isVisible() && panels.loginPanel.getStage() != null);
        find(panels.loginPanel, PasswordRow.class, row -> true).getTextField().setText("tester");
        find(panels.loginPanel, PasswordRow.class, row -> row.getText().isEmpty()).getTextField().setText("secret");
        click(find(panels.loginPanel, TextButton.class, button -> "Đăng nhập".equals(GameHarness.text(button))));
        until(() -> find(panels.playerPanel, HoverButton.class, button -> button.getClass().getSimpleName().equals("CreateButton")) != null);
        find(panels.playerPanel, StyledTextField.class, field -> true).setText("Anh Hùng");
        click(find(panels.playerPanel, HoverButton.class, button -> button.getClass().getSimpleName().equals("CreateButton")));
        click(find(panels.playerPanel, TextButton.class, button -> "Tạo nhân vật".equals(GameHarness.text(button))));
        until(() -> game.getScreen() == game.getGameScreen() && Player.getInstance() != null);

        // the store connected for the character: the server's catalogue at Play's prices, featured first
        until(() -> GameWorld.products.size == 2);
        StringBuilder loaded = new StringBuilder();
        // Each entry is followed by a space, so the expected string ends with one.
        for (ProductRequest product : GameWorld.products) loaded.append(product.productId).append('=').append(product.displayPrice).append(' ');
        // The server was given gem100 first, but gem500, the featured one, comes first here.
        assertEquals("gem500=90000 ₫ gem100=20000 ₫ ", loaded.toString());

        // The recharge popup lists them; a tap buys one, and Play's stand-in answers unpaid.
        game.getGameScreen().ui.popupManager.showPopup(PopupType.RECHARGE_POPUP);
        // The product tab may not exist on the first frame, so frames run until productTab finds
        // one on a stage.
        until(() -> productTab(game) != null);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush and UTF-8 let the loop below see each line in the buffer as soon as it is
        // printed.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        click(productTab(game));
        // The cancelled outcome is checked only by the text printed to the captured stream.
        until(() -> printed.toString(StandardCharsets.UTF_8).contains("onPurchaseCancelled"));
    }

    /**
     * Picks a HoverButton whose class is declared inside RechargeTabPage and that is attached to a
     * stage; it is null while none is.
     */
    private static Actor productTab(UiHelper game) {
        return find(game.getGameScreen().ui.popupManager, HoverButton.class,
                button -> button.getClass().getEnclosingClass() == RechargeTabPage.class && button.getStage() != null);
    }
}
