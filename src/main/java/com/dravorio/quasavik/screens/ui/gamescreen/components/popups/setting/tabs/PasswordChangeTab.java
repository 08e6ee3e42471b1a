/*
 * Builds a settings tab where the player types the current level-2 password, a new one and its
 * confirmation, then hands all three to PacketSender. The constructor lays out three masked
 * PasswordRow fields and a custom-drawn button at fixed coordinates. Clicking the button reads the
 * fields, passes them to changeLevel2Password and empties them. draw adds a title over the
 * children.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.SettingPopup;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.io.handle.PacketSender;

public class PasswordChangeTab extends ScreenGroup {
    private PasswordRow currentPasswordField;
    private PasswordRow newPasswordField;
    private PasswordRow confirmPasswordField;
    private Button changeButton;
    private SettingPopup settingsPopup;

    public PasswordChangeTab(SettingPopup settingsPopup, CanvasRenderer renderer) {
        super(renderer);
        this.settingsPopup = settingsPopup;
        setFillParent(true);

        // init runs after super(renderer), so the inherited renderer is set before the rows and
        // button that use it are built.
        init();
    }

    private void init() {
        // Current Password Field
        currentPasswordField = new PasswordRow("Nhập MK cấp 2 hiện tại", renderer);
        // The rows share a 407 by 69 size and step down by 84 (425, 341, 257), leaving a 15-unit
        // gap between them.
        currentPasswordField.setSize(407.0f, 69.0f);
        currentPasswordField.setPosition(340.0f, 425.0f);
        addActor(currentPasswordField);
        currentPasswordField.setPasswordMode(true); // Hidden input mode

        // New Password Field
        newPasswordField = new PasswordRow("Nhập MK cấp 2 mới", renderer);
        newPasswordField.setSize(407.0f, 69.0f);
        newPasswordField.setPosition(340.0f, 341.0f);
        addActor(newPasswordField);
        newPasswordField.setPasswordMode(true); // Hidden input mode

        // Confirm Password Field
        confirmPasswordField = new PasswordRow("Nhập lại MK cấp 2 mới", renderer);
        confirmPasswordField.setSize(407.0f, 69.0f);
        confirmPasswordField.setPosition(340.0f, 257.0f);
        addActor(confirmPasswordField);
        confirmPasswordField.setPasswordMode(true); // Hidden input mode

        // Change Button
        (changeButton = new TextButton("Đổi", renderer) {
            private TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);
            @Override
            protected void drawLabel() {
                // Dividing by 2.05 and 1.8 instead of 2 shifts the label slightly off-centre: for
                // the 169 by 63 button, x is about 82.4 instead of 84.5 and y about 35 instead of
                // 31.5.
                renderer.drawText(FontConfig.fontShadow, text,
                    getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24.0f, Color.WHITE);
            }
            @Override
            protected void drawBackground() {
                // The gray tint marks the pressed state; resetColor afterwards keeps the tint from
                // carrying into later draws.
                if (isPressed())
                    renderer.setColor(Color.GRAY);
                renderer.drawTextureSet(textures, getX(),
									getY(), getWidth(),
									getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        }).setSize(169.0f, 63.0f);
        changeButton.setPosition(459.0f, 124.0f);
        addActor(changeButton);

        changeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                submitPasswordChange();
            }
        });
    }

    private void submitPasswordChange() {
        String currentPassword = currentPasswordField.getText();
        String newPassword = newPasswordField.getText();
        String confirmPassword = confirmPasswordField.getText();

        // The three texts are sent exactly as typed, with no comparison or emptiness check in this
        // method.
        PacketSender.getInstance()
            .changeLevel2Password(currentPassword, newPassword, confirmPassword);

        // The fields are emptied right after sending, whatever the result, so the typed passwords
        // do not stay in the rows.
        currentPasswordField.getTextField().setText("");
        newPasswordField.getTextField().setText("");
        confirmPasswordField.getTextField().setText("");
    }

	@Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Drawn after super.draw so the title sits above the child actors; coordinates are offsets
        // from the group's own position.
        renderer.drawTextLine(FontConfig.baseFont, "Đổi MK cấp 2", getX() + 543, getY() + 513, Alignment.A_2, 30.0f, "#8B4E23");
    }
}
