/*
 * Drives a hint that leads the player into a settings tab and through its controls while build
 * stage 3 is at step 0. isActive turns the hint on only when that progress matches and two popups
 * are hidden. onUpdate then sets hintTarget and selectedButton on each update by checking, in
 * order, the tabbed settings popup, the setting popup and finally a menu bar button, so the most
 * advanced open screen decides what is pointed at.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.SettingPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.tabs.SettingsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import layout.BuildLayout;

public class HintItemKappa extends BaseHint {
    public HintItemKappa(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        boolean bl = screen.ui.getPopup(RewardItemsPopup.class).isVisible();
        // If either the reward items popup or the item list popup is visible, the hint stays off
        // and layout progress is never read.
        if (bl) {
            return false;
        }
        if (screen.ui.getPopup(ItemListPopup.class).isVisible()) {
            return false;
        }
        BuildLayout progress = GameWorld.buildLayout;
        // The test step + 1 == 1 holds only when step is 0: stage 3 with step 0 gives true, while
        // stage 3 with step 1 gives 2 == 1, which is false.
        return progress.stage == 3 && progress.step + 1 == 1;
    }

    @Override
    public void onUpdate(float f) {
        SettingPopup settingPopup = screen.ui.getPopup(SettingPopup.class);
        WelvoTia.SettingPopup tabsPopup = screen.ui.getPopup(WelvoTia.SettingPopup.class);
        SettingsTab tab = tabsPopup.findChild(SettingsTab.class);
        // The tabbed popup is tested first, so while it is visible it wins over the setting popup
        // and the menu bar fallback.
        if (tabsPopup.isVisible()) {
            Button tabButton = tabsPopup.findTab(SettingsTab.class);
            // Until the settings tab is checked, both fields point at its tab button, so the
            // player is led to select that tab before any control.
            if (!tabButton.isChecked()) {
                hintTarget = tabButton;
                selectedButton = tabButton;
                return;
            }
            // Once the tab is open, the whole popup becomes the target and selectedButton narrows
            // to a single control.
            hintTarget = tabsPopup;
            // Point at the first unchecked toggle, then at a slider that is not at 10
            if (!tab.toggle1.isChecked()) {
                selectedButton = tab.toggle1;
            } else if (!tab.toggle2.isChecked()) {
                selectedButton = tab.toggle2;
            } else if (!tab.toggle3.isChecked()) {
                selectedButton = tab.toggle3;
            } else if (!tab.toggle4.isChecked()) {
                selectedButton = tab.toggle4;
            } else if (!tab.toggle5.isChecked()) {
                selectedButton = tab.toggle5;
            } else if (!tab.toggle6.isChecked()) {
                selectedButton = tab.toggle6;
            } else if (!tab.toggle7.isChecked()) {
                selectedButton = tab.toggle7;
            } else if (!tab.toggle8.isChecked()) {
                selectedButton = tab.toggle8;
            } else if (!tab.toggle9.isChecked()) {
                selectedButton = tab.toggle9;
            } else if (!tab.toggle10.isChecked()) {
                selectedButton = tab.toggle10;
            } else if (!tab.toggle11.isChecked()) {
                selectedButton = tab.toggle11;
            } else if (!tab.toggle12.isChecked()) {
                selectedButton = tab.toggle12;
            } else if (!tab.toggle13.isChecked()) {
                selectedButton = tab.toggle13;
            } else if (tab.slider1.getValue() != 10.0f) {
                // Below 10 the knob is picked and above 10 the track: a value of 7 selects the
                // knob, and 12 selects the track.
                if (tab.slider1.getValue() < 10.0f) {
                    selectedButton = tab.slider1.knob;
                } else {
                    selectedButton = tab.slider1.track;
                }
            } else if (tab.slider2.getValue() != 10.0f) {
                if (tab.slider2.getValue() < 10.0f) {
                    selectedButton = tab.slider2.knob;
                } else {
                    selectedButton = tab.slider2.track;
                }
            }
            // If every toggle is checked and both sliders equal 10, selectedButton keeps whatever
            // value it held before this call.
            return;
        } else if (settingPopup.isVisible()) {
            // When only the setting popup is open, its more button is both the target and the
            // selection.
            hintTarget = settingPopup.content.moreButton;
            selectedButton = hintTarget;
            return;
        }
        // With neither popup visible, the hint falls back to the menu bar button at (2, 3).
        hintTarget = screen.ui.panel.menuBar.getButton(2, 3);
        selectedButton = screen.ui.panel.menuBar.getButton(2, 3);
    }
}
