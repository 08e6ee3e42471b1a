/*
 * Builds the settings tab inside the settings popup and wires each control to game state. Two
 * sliders write music and sound-effect volume to SoundManager as they move, and draw reads those
 * volumes back to print percentages beside them. Four toggles write to GameSettings, and the
 * hide-players toggle also sends a packet. The small-screen and full-screen toggles clear each
 * other before the screen modes are applied. onShow copies GameSettings back into the toggles each
 * time the tab appears, while the sliders are seeded only once, in the constructor.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.Slider;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.SettingPopup;
import com.dravorio.io.handle.PacketSender;
import font.FontHelper;

public class SettingsTab extends ScreenGroup {
    private Slider musicSlider;
    private Slider sfxSlider;
    public Button settingsButton;
    private ToggleButton smallScreenCheckBox;
    private ToggleButton hideEffectsCheckBox;
    private ToggleButton extraCheckBox;
    private ToggleButton hidePlayersCheckBox;
    /**
     * Owning popup, kept so the second-password button can switch which tab it shows.
     */
    private SettingPopup background;
    private TextraLabel musicLabel;
    private TextraLabel sfxLabel;
    /**
     * Full-screen toggle, paired with smallScreenCheckBox so that at most one of the two is
     * checked after a click.
     */
    private ToggleButton alpha;

    /**
     * Every control is created once here; setFillParent makes the group take its parent's size,
     * and all child positions below are absolute offsets within that area.
     */
    public SettingsTab(SettingPopup background, CanvasRenderer renderer) {
        super(renderer);
        this.background = background;
        setFillParent(true);
        buildControls();
    }

    /**
     * On non-desktop platforms this returns early, so the toggles change on screen but nothing is
     * stored or applied.
     */
    private void applyScreenModes() {
        Application.ApplicationType type = Gdx.app.getType();
        if (type != Application.ApplicationType.Desktop) {
            return;
        }
        // Both flags are stored in one call, after a click handler has already cleared the
        // opposing box, and only then is the display mode reapplied.
        GameSettings.setScreenModes(smallScreenCheckBox.isChecked(), alpha.isChecked());
        GameApp.instance.applyDisplayMode();
    }

    private void buildControls() {
        // One base font serves both labels, each getting a size-24 font derived from it through
        // FontHelper.
        BitmapFont bodyFont = FontConfig.baseFont;

        musicLabel = new TextraLabel("[#8B4E23]Âm thanh nhạc nền",
                FontHelper.getFont(bodyFont, 24));
        musicLabel.setAlignment(8);
        musicLabel.setSize(217, 27);
        musicLabel.setPosition(268, 530);
        addActor(musicLabel);

        musicSlider = new Slider(renderer);
        // Seeded from the stored volume only at construction; onShow does not refresh the sliders.
        musicSlider.setValueInternal(SoundManager.getMusicVolume());
        musicSlider.setSize(528, 24);
        musicSlider.setPosition(267, 481);
        addActor(musicSlider);
        // Each change goes straight to SoundManager, which is also where draw reads the number
        // shown beside the slider.
        musicSlider.addValueListener(new Slider.ValueListener() {
            @Override
            public void onChanged(Slider slider, float oldValue, float newValue) {
                // The slider runs from 0 to 100, the volume's own scale.
                SoundManager.setMusicVolume(newValue);
            }
        });

        sfxLabel = new TextraLabel("[#8B4E23]Âm thanh hiệu ứng",
                FontHelper.getFont(bodyFont, 24));
        sfxLabel.setAlignment(8);
        sfxLabel.setSize(217, 27);
        sfxLabel.setPosition(268, 455);
        addActor(sfxLabel);

        sfxSlider = new Slider(renderer);
        sfxSlider.setValueInternal(SoundManager.getSoundVolume());
        sfxSlider.setSize(528, 24);
        sfxSlider.setPosition(267, 406);
        addActor(sfxSlider);
        sfxSlider.addValueListener(new Slider.ValueListener() {
            @Override
            public void onChanged(Slider slider, float oldValue, float newValue) {
                // Same path as music: the value is written to SoundManager and shows up in the
                // percentage text on the next draw.
                SoundManager.setSoundVolume(newValue);
            }
        });

        hidePlayersCheckBox = new ToggleButton("Ẩn người chơi", renderer);
        hidePlayersCheckBox.setSize(215, 55);
        hidePlayersCheckBox.setPosition(269, 333);
        addActor(hidePlayersCheckBox);
        hidePlayersCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The toggle's state at click time becomes GameSettings.hidePlayers, and only
                // after that is the packet sent.
                GameSettings.hidePlayers = SettingsTab.this.hidePlayersCheckBox.isChecked();
                PacketSender.getInstance().sendHidePlayers();
            }
        });

        hideEffectsCheckBox = new ToggleButton("Ẩn hiệu ứng", renderer);
        hideEffectsCheckBox.setSize(224, 55);
        hideEffectsCheckBox.setPosition(512, 333);
        addActor(hideEffectsCheckBox);
        // Unlike hide-players, this handler only updates local settings and sends no packet.
        hideEffectsCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The assignment sets GameSettings.hideEnv and also passes the same value to
                // setHideEffects.
                GameSettings.setHideEnv(GameSettings.hideEnv = SettingsTab.this.hideEffectsCheckBox.isChecked());
            }
        });

        // Small screen and full screen exclude each other
        smallScreenCheckBox = new ToggleButton("Màn hình nhỏ", renderer);
        smallScreenCheckBox.setSize(217, 55);
        smallScreenCheckBox.setPosition(269, 266);
        addActor(smallScreenCheckBox);
        smallScreenCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The other box is unchecked before applyScreenModes so the applied modes
                // already reflect the exclusion.
                if (SettingsTab.this.smallScreenCheckBox.isChecked()) {
                    SettingsTab.this.alpha.setChecked(false);
                }
                SettingsTab.this.applyScreenModes();
            }
        });

        // Worked case: with small screen checked, a click that checks this box clears small
        // screen, so applyScreenModes stores (false, true).
        alpha = new ToggleButton("Full màn hình", renderer);
        alpha.setSize(217, 55);
        alpha.setPosition(512, 266);
        addActor(alpha);
        alpha.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only checking clears the other box; unchecking leaves both off, and that state
                // is still passed to applyScreenModes.
                if (SettingsTab.this.alpha.isChecked()) {
                    SettingsTab.this.smallScreenCheckBox.setChecked(false);
                }
                SettingsTab.this.applyScreenModes();
            }
        });

        // Each of the three buttons is an anonymous TextButton that draws its own label and
        // background from its own texture set.
        settingsButton = new TextButton("Thiết lập", renderer) {

            // Created once per button instance when the button is constructed, not on each draw.
            TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

            @Override
            protected void drawLabel() {
                // For the 169 by 63 size set below, the label anchor lands about 82.4 units right
                // of the button's x and 35 units above its y.
                renderer.drawText(
                        FontConfig.fontShadow,
                        text,
                        getX() + (getWidth() / 2.05f),
                        getY() + (getHeight() / 1.8f),
                        Alignment.A_5,
                        24,
                        Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // The gray tint applies only while the button is pressed.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }

                renderer.drawTextureSet(
                        textures,
                        getX(),
                        getY(),
                        getWidth(),
                        getHeight(),
                        Alignment.A_7);
                // The drawing is flushed before resetColor, so the queued texture is submitted
                // while the gray tint is still set.
                renderer.flush();
                renderer.resetColor();
            }
        };
        settingsButton.setSize(169, 63);
        settingsButton.setPosition(279, 124);
        addActor(settingsButton);
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the second settings popup through the game screen's popup manager rather
                // than switching tabs in this popup.
                GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.SETTING_2_POPUP);
            }
        });

        // Same drawing pattern as settingsButton, with its own textures.
        Button passwordButton = new TextButton("MK cấp 2", renderer) {

            TextureSet textures = TextureSet.create("ui/54", "ui/55", "ui/56", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(
                        FontConfig.fontShadow,
                        text,
                        getX() + (getWidth() / 2.05f),
                        getY() + (getHeight() / 1.8f),
                        Alignment.A_5,
                        24,
                        Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }

                renderer.drawTextureSet(
                        textures,
                        getX(),
                        getY(),
                        getWidth(),
                        getHeight(),
                        Alignment.A_7);
                renderer.flush();
                renderer.resetColor();
            }
        };
        passwordButton.setSize(169, 63);
        passwordButton.setPosition(456, 124);
        addActor(passwordButton);
        passwordButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When GameWorld.hasSecondPassword is true the popup shows SecondPasswordTab,
                // otherwise CreateSecondPasswordTab, and showOnlyTabOfType decides what happens to
                // the other tabs.
                SettingsTab.this.background.showOnlyTabOfType(GameWorld.hasSecondPassword
                        ? SecondPasswordTab.class
                        : CreateSecondPasswordTab.class);
            }
        });

        // Held as a plain Actor because only its size, position and listener are used after
        // construction.
        Actor button = new TextButton("Đăng xuất", renderer) {

            TextureSet textures = TextureSet.create("ui/57", "ui/58", "ui/59", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(
                        FontConfig.fontShadow,
                        text,
                        getX() + (getWidth() / 2.05f),
                        getY() + (getHeight() / 1.8f),
                        Alignment.A_5,
                        24,
                        Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }

                renderer.drawTextureSet(
                        textures,
                        getX(),
                        getY(),
                        getWidth(),
                        getHeight(),
                        Alignment.A_7);
                renderer.flush();
                renderer.resetColor();
            }
        };

        // All three buttons are 169 by 63 at x 279, 456 and 633, which leaves an 8-unit gap
        // between neighbours (279 + 169 = 448, then 456).
        button.setSize(169, 63);
        button.setPosition(633, 124);
        addActor(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click only sends the logout packet and makes no change to local UI here.
                PacketSender.getInstance().sendLogout();
            }
        });
    }

    /**
     * The percentages are drawn before super.draw, so the child actors render over them.
     */
    @Override
    public void draw(Batch batch, float alpha) {
        // The text is the music volume concatenated with a percent sign, placed at x 824, just
        // right of the slider, which ends at 267 + 528 = 795.
        renderer.drawTextLine(
                FontConfig.baseFont,
                SoundManager.getMusicVolume() + "%",
                getX() + 824,
                getY() + 484,
                Alignment.A_7,
                24,
                "#8B4E23");

        // Sound-effect percentage, 75 units below the music line to match the 75-unit gap between
        // the two sliders (481 and 406).
        renderer.drawTextLine(
                FontConfig.baseFont,
                SoundManager.getSoundVolume() + "%",
                getX() + 824,
                getY() + 409,
                Alignment.A_7,
                24,
                "#8B4E23");

        super.draw(batch, alpha);
    }

    /**
     * Runs each time the tab is shown, so settings changed elsewhere appear on the toggles; the
     * sliders keep the values set at construction.
     */
    @Override
    public void onShow() {
        this.hidePlayersCheckBox.setChecked(GameSettings.hidePlayers);
        // Both screen toggles come from GameSettings on every platform, even though
        // applyScreenModes only stores changes on desktop.
        this.smallScreenCheckBox.setChecked(GameSettings.isSmallScreen());
        this.alpha.setChecked(GameSettings.isFullscreen());
        this.hideEffectsCheckBox.setChecked(GameSettings.hideEnv);
    }
}
