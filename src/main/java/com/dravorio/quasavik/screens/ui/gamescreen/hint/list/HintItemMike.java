package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.HintItem;
import layout.BuildLayout;

/**
 * Same gating as HintItemAlpha, but for state 2 and level 2.
 */
public class HintItemMike extends HintItem {
    public HintItemMike(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isAvailable() {
        if (gameScreen.finder.find(RewardItemsPanel.class).isVisible()) return false;
        if (gameScreen.finder.find(PopupPanel.class).isVisible()) return false;

        BuildLayout buildLayout = GameApp.buildLayout;
        return buildLayout.state == 2
                && buildLayout.level + 1 == 3;
    }

    @Override
    public void tick(float delta) {
        // While root is hidden, target and ItemList keep their last values.
        if (!gameScreen.finder.root.isVisible()) return;

        // Both are updated only when focus.getRoot() is non-null.
        if (gameScreen.finder.root.focus.getRoot() != null) target = ItemList = gameScreen.finder.root.focus;
    }
}
