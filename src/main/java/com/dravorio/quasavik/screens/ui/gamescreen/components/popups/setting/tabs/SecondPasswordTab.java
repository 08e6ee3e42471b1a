/*
 * Builds a settings tab for managing a second account password: a row of texture-backed buttons
 * plus a status line. Each button forwards its click elsewhere. Unlock opens the shared
 * PasswordPopup and sends the typed password through PacketSender. Lock and delete each send a
 * request with no arguments. Change asks the owning SettingPopup to switch to PasswordChangeTab.
 * The lock and unlock buttons sit on the same spot and are swapped by refresh() from
 * GameWorld.hasSecondPassword, so refresh() must run before the tab shows the right one; the
 * status text reads the same flag on every frame.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PasswordPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.SettingPopup;
import com.dravorio.io.handle.PacketSender;

public class SecondPasswordTab extends ScreenGroup {

    /**
     * Kept only so the change button can ask the owning popup to swap tabs.
     */
    private SettingPopup settingsPopup;

    private Button lockButton;
    private Button unlockButton;
    private Button changePasswordButton;
    private Button deletePasswordButton;

    public SecondPasswordTab(SettingPopup settingsPopup, CanvasRenderer renderer) {
        super(renderer);

        this.settingsPopup = settingsPopup;

        // Positions below are offsets inside this group, which is sized to its parent.
        setFillParent(true);
        initLayout();
    }

    private void initLayout() {

        (unlockButton = new TextButton("Mở khóa", renderer) {

            // Each button instance builds its own TextureSet; unlock and delete use the same three
            // regions.
            private TextureSet textures = TextureSet.create("ui/57", "ui/58", "ui/59", false);

            @Override
            protected void drawLabel() {
                // For the 169x63 size set below, the label anchor lands at about (82.4, 35). That
                // is slightly left of and above the centre (84.5, 31.5).
                renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                        Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // The gray tint is reset after the draw so later renderer calls aren't darkened.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        }).setSize(169, 63);

        unlockButton.setPosition(371, 418);

        addActor(unlockButton);

        unlockButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PasswordPopup passwordPopup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(PasswordPopup.class);
                // over the settings popup that asks for it
                passwordPopup.toFront();
                // The password goes to PacketSender unchecked. Nothing here sets
                // GameWorld.hasSecondPassword, so the buttons change only when the flag is updated
                // elsewhere and refresh() runs.
                passwordPopup.show("Nhập mật khẩu cấp 2", true, null, "", new PasswordPopup.SubmitListener() {
                    @Override
                    public void onSubmit(String password) {
                        PacketSender.getInstance().sendSecondPassword(password);
                    }
                });
            }
        });

        (lockButton = new TextButton("Khóa", renderer) {

            private TextureSet textures = TextureSet.create("ui/54", "ui/55", "ui/56", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                        Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        }).setSize(169, 63);

        // This is the same spot as unlockButton. It is added later, so if both were visible it
        // would draw on top, and scene2d would hit-test it first.
        lockButton.setPosition(371, 418);

        addActor(lockButton);

        lockButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This only sends the request; it makes no local state change and asks for no
                // confirmation.
                PacketSender.getInstance().sendLockRequest();
            }
        });

        (changePasswordButton = new TextButton("Đổi MK cấp 2", renderer) {

            private TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                        Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        }).setSize(169, 63);

        changePasswordButton.setPosition(548, 418);

        addActor(changePasswordButton);

        changePasswordButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This replaces the visible tab within the same SettingPopup rather than opening a
                // new popup.
                settingsPopup.showOnlyTabOfType(PasswordChangeTab.class);
            }
        });

        (deletePasswordButton = new TextButton("Xóa MK cấp 2", renderer) {

            private TextureSet textures = TextureSet.create("ui/57", "ui/58", "ui/59", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                        Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        }).setSize(169, 63);

        // This is a second row below the other buttons. Its x of 458 is near the midpoint of the
        // left edges 371 and 548.
        deletePasswordButton.setPosition(458, 347);
        addActor(deletePasswordButton);

        deletePasswordButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Like lock, this sends immediately without a confirmation step or local flag
                // change.
                PacketSender.getInstance().sendDeleteSecondPassword();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are drawn first so the status text lands over them.
        super.draw(batch, parentAlpha);
        // The flag is read on every frame, so this line tracks GameWorld.hasSecondPassword even
        // when refresh() has not yet swapped the buttons.
        renderer.drawTextLine(FontConfig.baseFont,
                GameWorld.hasSecondPassword ? "Tài khoản đang được bảo vệ" : "Tài khoản đang tắt bảo vệ", getX() + 543,
                getY() + 507, Alignment.A_8, 30, "#8B4E23");
    }

    @Override
    public void refresh() {
        // Lock and unlock share one spot; only the one that applies is shown.
        unlockButton.setVisible(GameWorld.hasSecondPassword);
        lockButton.setVisible(!GameWorld.hasSecondPassword);
    }
}
