package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.TabPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.HintItem;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import items.ItemsScreen;
import layout.BuildLayout;

/**
 * Hint steps the player through the items screen, moving target and ItemList to whichever step
 * comes next.
 */
public class HintItemAlpha extends HintItem {
    public HintItemAlpha(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isAvailable() {
        // Unavailable while a reward or popup panel is shown.
        if (gameScreen.finder.find(RewardItemsPanel.class).isVisible()) return false;
        if (gameScreen.finder.find(PopupPanel.class).isVisible()) return false;

        BuildLayout buildLayout = GameApp.buildLayout;
        // Only build state 3 with level 3 qualifies, since 3 + 1 == 4.
        return buildLayout.state == 3
                && buildLayout.level + 1 == 4;
    }

    @Override
    protected void tick(float delta) {
        ItemsScreen screen = gameScreen.finder.find(ItemsScreen.class);
        Button button = screen.getComponent(TabPanel.class);
        TabPanel popupPanel = screen.getTabPanel(TabPanel.class);
        InfoItemPanel infoItemPanel = gameScreen.finder.find(InfoItemPanel.class);

        // Checks run in order and each returns early, so the hint points at the first unfinished
        // step: screen, tab button, info panel, then list.
        if (!screen.isVisible()) {
            // Ẩn không phải màn hình chính
            if (!gameScreen.finder.isHidden()) return;

            // Nếu đang ở màn hình chính, hiển thị control ở màn hình chính
            ItemList = target = gameScreen.finder.root.found;
            return;
        }

        // Ẩn buttonPanel
        if (!button.isChecked()) {
            // Nếu đang ẩn buttonPanel, thì hiển thị control ở đấy
            target = button;
            ItemList = button;
            return;
        }

        // Buttonpanel đang hiển thị, check confirm popup của prop
        if (infoItemPanel.isVisible()) {
            target = infoItemPanel;
            Item item = infoItemPanel.getItem();
            // target stays on the panel; with no item or a status other than 3, ItemList keeps its
            // value from an earlier tick.
            if (item == null || item.entry.entry.status != 3) return;

            // Nếu là prop đã sở hữu, thì show nút sử dụng
            ItemList = infoItemPanel.getTab(PopupButton.USE);
            return;
        }

        // Hiển thị control ở đây
        target = screen;
        ItemList = popupPanel.list.findAll(3);
    }
}
