/*
 * Builds a settings tab with two masked password rows and a create button; a click hands both row
 * texts to the packet sender singleton. The owning SettingPopup is kept so refresh can empty both
 * rows and switch the popup to the tab of type SettingsTab. Each frame the child actors are drawn
 * first, then the title text.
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
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.SettingPopup;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.io.handle.PacketSender;

public class CreateSecondPasswordTab extends ScreenGroup {
    private PasswordRow effect;
    private PasswordRow retypeEffect;
    private Button createButton;
    /**
     * Owning popup, used only by refresh to switch tabs.
     */
    private SettingPopup background;

    public CreateSecondPasswordTab(SettingPopup background, CanvasRenderer renderer) {
        super(renderer);

        this.background = background;
        setFillParent(true);

        this.buildUi();
    }

    private void buildUi() {
        this.effect = new PasswordRow("Nhập MK cấp 2", this.renderer);
        // ui: create effect input
        this.effect.setSize(407, 69);
        // Rows span x 340 to 747, so their centre is 543.5, the same as the button's (459 + 169 /
        // 2) and close to the title's 543; the retype row sits 84 units lower.
        this.effect.setPosition(340, 341);
        addActor(this.effect);
        this.effect.setPasswordMode(true);
        this.retypeEffect = new PasswordRow("Nhập lại MK cấp 2", this.renderer);
        // ui: retype effect input
        this.retypeEffect.setSize(407, 69);
        this.retypeEffect.setPosition(340, 257);
        addActor(this.retypeEffect);
        this.retypeEffect.setPasswordMode(true);

        createButton = new TextButton("Tạo", renderer) {
            private TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

            @Override
            protected void drawLabel() {
                // The divisors offset the label from the exact centre: for a 169 by 63 button, x
                // lands 82.4 in instead of 84.5, and y lands 35 up instead of 31.5.
                renderer.drawText(FontConfig.fontShadow, text, this.getX() + (this.getWidth() / 2.05f),
                        this.getY() + (this.getHeight() / 1.8f), Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // The gray tint applies only while the button is pressed; resetColor afterwards
                // keeps it from carrying into later draws.
                if (this.isPressed())
                    renderer.setColor(Color.GRAY);

                renderer.drawTextureSet(this.textures, this.getX(), this.getY(), this.getWidth(), this.getHeight(),
                        Alignment.A_7);
                renderer.flush();
                renderer.resetColor();
            }
        };
        createButton.setSize(169, 63);
        createButton.setPosition(459, 124);
        addActor(this.createButton);

        createButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                submitPasswords();
            }
        });
    }

    private void submitPasswords() {
        String so1 = effect.getText();
        String so2 = retypeEffect.getText();

        // Both texts are passed on unchanged, without comparing them here.
        PacketSender.getInstance().sendPasswords(so1, so2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Drawn after super.draw so the title sits above the child actors.
        this.renderer.drawTextLine(FontConfig.baseFont, "Tạo MK cấp 2", this.getX() + 543, this.getY() + 444,
                Alignment.A_8, 30, "#8B4E23");

    }

    @Override
    public void refresh() {
        // When GameWorld.enabled is false, the rows keep their text and this tab stays shown.
        if (!GameWorld.enabled)
            return;
        // clear the inputs and switch back to the default tab
        this.effect.clearText();
        this.retypeEffect.clearText();
        this.background.showOnlyTabOfType(SettingsTab.class);
    }
}
