/*
 * Builds a fixed-size login panel of positioned child actors, refreshes the server label and
 * saved-account list each time it is shown, and routes logins through GameApp. The login button
 * stages the typed fields in LoginData and asks GameApp to submit. The login callback then either
 * refuses empty fields, starts a connection, or sends the login and remembers the account in the
 * sent field. accepted() reads that field later, so it must come after a login sent from here.
 * Choosing a saved account also passes through GameApp and returns to select, which only refills
 * the fields.
 */
package com.dravorio.quasavik.screens.ui.mainscreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.Dropdown;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.io.ServerConnection;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.AccountRecords;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameSession;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.LoginData;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import config.GameConfig;
import menu.MenuOption;
import menu.MenuScreen;

/**
 * The login panel: the chosen server (a tap opens the server list), the saved accounts, the account
 * and password fields, and the login that GameApp.submitLogin hands back here; on Android the SDK's
 * login too. Shown, it connects to the chosen server when no link is up.
 */
public class LoginPanel extends MainScreenPopup implements MenuScreen {
    private final PasswordRow account;
    private final PasswordRow password;
    private final Dropdown<MenuOption> savedAccounts;
    private final TextButton serverButton;
    /** The account of the login sent, until the server takes it. */
    private AccountRecords.Account sent;

    public LoginPanel(CanvasRenderer renderer) {
        super(renderer, PopupType.LOGIN_PANEL);
        CanvasTable panel = new CanvasTable(renderer) {
            // Fetched once per panel instance when the constructor runs, not on every draw.
            private final CachedTexture background = CachedTexture.get("ui/44");

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The background is drawn before super.draw, so the child buttons and fields paint
                // over it. The title's x offset of 504 is about half the panel's 1009 width, which
                // centres it.
                renderer.drawAssetSizedAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.drawTextLine(FontConfig.fontShadow, "ĐĂNG NHẬP", getX() + 504, getY() + 560, Alignment.A_5, 50, "#8B4E23");
                super.draw(batch, parentAlpha);
            }
        };
        panel.setSize(1009, 643);
        // Align.center makes the given point the panel's centre. Dividing the width by 2.1 instead
        // of 2 places that centre slightly left of the screen's middle.
        panel.setPosition(GameConfig.SCREEN_WIDTH / 2.1f, GameConfig.SCREEN_HEIGHT / 2, Align.center);
        addActor(panel);

        // These coordinates are relative to the panel's bottom-left corner, because add makes each
        // actor a child of the panel.
        serverButton = add(panel, new PanelButton("", "ui/10", "ui/11", "ui/12"), 180, 440, 650, 63);
        onClick(serverButton, () -> GameApp.instance.getMainScreen().panelManager.showPanel(PopupType.SERVER_LIST_PANEL));
        savedAccounts = new Dropdown<>(renderer);
        // The option is handed to GameApp, which holds this panel as its menu screen once the
        // constructor ends.
        savedAccounts.setListener(option -> GameApp.instance.selectMenuOption(option));
        add(panel, savedAccounts, 180, 370, 650, 63);
        account = add(panel, new PasswordRow("Tài khoản", renderer), 180, 285, 650, 73);
        password = add(panel, new PasswordRow("Mật khẩu", renderer), 180, 200, 650, 73);
        password.setPasswordMode(true);

        onClick(add(panel, new PanelButton("Đăng nhập", "ui/54", "ui/55", "ui/56"), 250, 110, 169, 63), this::submit);
        onClick(add(panel, new PanelButton("Xóa dữ liệu", "ui/57", "ui/58", "ui/59"), 590, 110, 169, 63),
                () -> GameApp.instance.getMainScreen().panelManager.showPanel(PopupType.CLEAR_DATA_PANEL));
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // the SDK's login action; its result comes back to GameApp (UiHelper)
            onClick(add(panel, new PanelButton("Đăng nhập nhanh", "ui/10", "ui/11", "ui/12"), 420, 30, 169, 63),
                    () -> GameApp.instance.executeAction());
        }
        // Registration comes last, after every field is assigned, so GameApp never reaches a
        // half-built panel.
        GameApp.instance.setMenuScreen(this);
    }

    /**
     * Returns the actor with its own type, so a caller can create, place and store a field in one
     * expression.
     */
    private static <T extends Actor> T add(CanvasTable panel, T actor, float x, float y, float width, float height) {
        actor.setPosition(x, y);
        actor.setSize(width, height);
        panel.addActor(actor);
        return actor;
    }

    private static void onClick(Actor actor, Runnable action) {
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
    }

    /** Shown: the chosen server's name and the saved accounts; a link to that server unless one is up. */
    @Override
    protected void onShown() {
        // Refreshed on every show, so a server picked in the server list appears when this panel
        // returns.
        serverButton.setText("Máy chủ: " + GameSettings.getServerName());
        Array<MenuOption> options = new Array<>(MenuOption.class);
        // The list is rebuilt from GameSettings each time, so accounts saved by accepted() appear
        // on the next show.
        for (AccountRecords.Account saved : GameSettings.accountList) options.add(new MenuOption(saved));
        savedAccounts.setItems(options.toArray());
        // The connecting flag prevents a second connect from starting while one is still in
        // progress.
        if (!PacketSender.getInstance().connection.isConnected() && !ServerConnection.connecting) {
            GameSession.session.connect();
        }
    }

    private void submit() {
        // Nothing is sent here. Host and port come from the chosen server's settings, not from any
        // field on the panel.
        LoginData.username = account.getText();
        LoginData.password = password.getText();
        LoginData.host = GameSettings.getServerHost();
        LoginData.port = GameSettings.getServerPort();
        GameApp.instance.submitLogin();
    }

    /**
     * An empty field is refused with GameSettings.addAccount's message. The server answers with the
     * world, character creation or its refusal; the account is saved once it takes it (accepted).
     */
    @Override
    public void login(String username, String password, String host, int port) {
        // This returns before the connection check, so an empty field never triggers a connect.
        if (username.isEmpty() || password.isEmpty()) {
            GameSettings.addAccount(username, password);
            return;
        }
        if (!PacketSender.getInstance().connection.isConnected()) {
            GameApp.showMessage("Chưa thể kết nối đến máy chủ.");
            GameSettings.saveServer(GameSettings.getServerName(), host, port);
            GameSession.session.connect();
            // The login is not kept for later, so the user must press again once the link is up.
            return;
        }
        // sent is set before sendLogin, so an acceptance that arrives early still finds the
        // account to save.
        GameWorld.setLoading(true);
        sent = new AccountRecords.Account(username, password);
        PacketSender.getInstance().sendLogin(username, password);
    }

    /** The server took the login (4 character creation, 5 the world): the account joins the five saved ones. */
    public void accepted() {
        if (sent != null) GameSettings.addAccount(sent.username, sent.password);
        // Clearing sent means a repeated accepted() with no new login saves nothing. The null
        // check also covers an acceptance for a login not sent from this panel.
        sent = null;
    }

    /** A saved account fills the fields. */
    @Override
    public void select(MenuOption option) {
        // Only the fields change; no login is sent until the button is pressed.
        account.getTextField().setText(option.account.username);
        password.getTextField().setText(option.account.password);
    }

    private class PanelButton extends TextButton {
        private final TextureSet textures;

        PanelButton(String text, String left, String middle, String right) {
            super(text, LoginPanel.this.renderer);
            textures = TextureSet.create(left, middle, right, false);
        }

        @Override
        protected void drawLabel() {
            // For a 169 by 63 button, the label centre sits at 82.4 from the left and 35 up,
            // slightly off the exact centre of 84.5 and 31.5.
            renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
        }

        @Override
        protected void drawBackground() {
            // Pressed buttons are tinted gray. resetColor afterwards keeps the tint off everything
            // drawn later.
            if (isPressed()) renderer.setColor(Color.GRAY);
            renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.resetColor();
        }
    }
}
