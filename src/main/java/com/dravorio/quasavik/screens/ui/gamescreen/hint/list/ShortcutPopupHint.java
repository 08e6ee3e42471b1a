/*
 * Decides when the stage 5 hint applies and walks the player through a menu in a fixed order. It
 * applies only when stage is 5 and step is 5, and only while the reward-items and item-list popups
 * are hidden. Each update sets selectedButton and hintTarget from the first open condition. It
 * checks, in order, the shortcut-skill popup's first slot, the menu button, the SkillTab's tab
 * button, button 1 inside that tab, and finally the tab's default button.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.SkillTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill.ShortcutSkillPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import layout.BuildLayout;
import menu.MenuPanel;

public class ShortcutPopupHint extends BaseHint {

    public ShortcutPopupHint(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        if (screen.ui.getPopup(RewardItemsPopup.class).isVisible())
            return false;

        if (screen.ui.getPopup(ItemListPopup.class).isVisible())
            return false;

        BuildLayout world = GameWorld.buildLayout;
        // Because step + 1 must equal 6, step must be 5; stage 5 with step 5 gives true.
        return world.stage == 5 && world.step + 1 == 6;
    }

    @Override
    protected void onUpdate(float delta) {
        MenuPanel popup = screen.ui.getPopup(MenuPanel.class);
        ShortcutSkillPopup shortcutSkillPanel = screen.ui.getPopup(ShortcutSkillPopup.class);
        // These lookups run on every update, before any visibility check, so they also run while
        // the menu is hidden.
        Button collectionButton = popup.findTab(SkillTab.class);
        SkillTab collectionTab = popup.findChild(SkillTab.class);

        // The shortcut-skill popup wins over every menu state, because it is checked first and
        // returns.
        if (shortcutSkillPanel.isVisible()) {
            selectedButton = shortcutSkillPanel.getSlot(0);
            hintTarget = shortcutSkillPanel;
            return;
        }

        if (!popup.isVisible()) {
            // The chained assignment points both fields at the same menu button.
            selectedButton = hintTarget = screen.ui.panel.menuButton;
            return;
        }

        if (!collectionButton.isChecked()) {
            selectedButton = collectionButton;
            hintTarget = collectionButton;
            return;
        }

        Button equipSkillButton = collectionTab.findButton(1);

        if (!equipSkillButton.isChecked()) {
            selectedButton = equipSkillButton;
            hintTarget = popup;
            return;
        }

        // This line is reached only when the menu is visible, its SkillTab tab is checked and
        // button 1 is checked.
        selectedButton = collectionTab.getDefaultButton();
        hintTarget = popup;
    }

}
