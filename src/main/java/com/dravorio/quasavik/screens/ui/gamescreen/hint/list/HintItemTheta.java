/*
 * Guides the player into the skill tab of the menu panel at layout stage 6 with zero-based step 2,
 * but only while account gold is at least price. Each update picks one target. With the menu
 * closed it uses the HUD menu button, or nothing if the HUD is hidden. With the menu open and the
 * skill tab unchecked it uses that tab's button. Once that tab is checked it uses the button of
 * the tab's selected entry.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.SkillTab;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import layout.BuildLayout;
import menu.MenuPanel;

public class HintItemTheta extends BaseHint {

    public HintItemTheta(GameScreen screen) {
        super(screen);
    }

    @Override
    public boolean isActive() {
        // The comparison is strict, so gold equal to price (100 vs 100) still lets the hint
        // activate.
        if(Player.getInstance().account.gold < Player.getInstance().account.price){
            return false;
        }
        BuildLayout gameWorldLayout = GameWorld.buildLayout;
        return (gameWorldLayout.stage == 6) && (gameWorldLayout.step + 1 == 3);
    }

    @Override
    protected void onUpdate(float dt) {
        MenuPanel popup = screen.ui.getPopup(MenuPanel.class);
        // Both lookups run on every update, even while the menu is closed.
        Button button = popup.findTab(SkillTab.class);
        SkillTab tabSelector = popup.findChild(SkillTab.class);
        if (!popup.isVisible()) {
            if (!screen.ui.isHudVisible()) {
                // Returning here leaves hintTarget and selectedButton at whatever the last update
                // set.
                return;
            }
            // Popup closed: point the hint at whatever the open panel focuses by default
            selectedButton = hintTarget = screen.ui.panel.menuButton;
        }else if (!button.isChecked()) {
            hintTarget = button;
            selectedButton = button;
        }else{
            selectedButton = hintTarget = tabSelector.selectedTab.button;
        }
    }
}
