package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Popup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.CollectionTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill.ShortcutSkillPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.Hint;
import menu.ShortcutSkillPanelHolder;
import world.World;

public class ShortcutPopupHint extends Hint {

    public ShortcutPopupHint(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        if (gameScreen.ui.find(RewardItemsPanel.class).isVisible())
            return false;

        if (gameScreen.ui.find(Popup.class).isVisible())
            return false;

        World world = GameWorld.world;
        // level + 1 == 6 matches only level value 5.
        return world.stage == 5 && world.level + 1 == 6;
    }

    @Override
    protected void update(float delta) {
        ShortcutSkillPanelHolder popup = gameScreen.ui.find(ShortcutSkillPanelHolder.class);
        ShortcutSkillPanel shortcutSkillPanel = gameScreen.ui.find(ShortcutSkillPanel.class);
        // These lookups run every frame before any visibility check, so all must exist even while
        // hidden.
        Button collectionButton = popup.findButton(CollectionTab.class);
        CollectionTab collectionTab = popup.getTab(CollectionTab.class);

        // The shortcut panel overrides every later step: open holder, collection tab, button 1,
        // default button.
        if (shortcutSkillPanel.isVisible()) {
            activeButton = shortcutSkillPanel.getButton(0);
            activePanel = shortcutSkillPanel;
            return;
        }

        if (!popup.isVisible()) {
            // With the holder hidden, the HUD open button serves as both target and panel.
            activeButton = activePanel = gameScreen.ui.hud.openButton;
            return;
        }

        if (!collectionButton.isChecked()) {
            activeButton = collectionButton;
            activePanel = collectionButton;
            return;
        }

        Button equipSkillButton = collectionTab.findButton(1);

        if (!equipSkillButton.isChecked()) {
            activeButton = equipSkillButton;
            activePanel = popup;
            return;
        }

        // Reached only once the collection tab and its button 1 are both checked.
        activeButton = collectionTab.getDefaultButton();
        activePanel = popup;
    }

}
