package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import layout.BuildLayout;

/**
 * Same gating as HintItemAlpha, but for stage 2 and step 2.
 */
public class HintItemMike extends BaseHint {
    public HintItemMike(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        if (screen.ui.getPopup(RewardItemsPopup.class).isVisible()) return false;
        if (screen.ui.getPopup(ItemListPopup.class).isVisible()) return false;

        BuildLayout buildLayout = GameWorld.buildLayout;
        return buildLayout.stage == 2
                && buildLayout.step + 1 == 3;
    }

    @Override
    public void onUpdate(float delta) {
        // While the HUD is hidden, nothing is pointed at.
        if (!screen.ui.panel.isVisible()) return;

        // Both are set only when the attack button is on the stage.
        if (screen.ui.panel.actionButton.getStage() != null) hintTarget = selectedButton = screen.ui.panel.actionButton;
    }
}
