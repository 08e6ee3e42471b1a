package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import menu.MenuPanel;
import layout.BuildLayout;

/**
 * Hint steps the player through the items screen, moving target and selectedButton to whichever step
 * comes next.
 */
public class HintItemAlpha extends BaseHint {
    public HintItemAlpha(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        // Unavailable while a reward or popup panel is shown.
        if (screen.ui.getPopup(RewardItemsPopup.class).isVisible()) return false;
        if (screen.ui.getPopup(ItemListPopup.class).isVisible()) return false;

        BuildLayout buildLayout = GameWorld.buildLayout;
        // Only build state 3 with level 3 qualifies, since 3 + 1 == 4.
        return buildLayout.stage == 3
                && buildLayout.step + 1 == 4;
    }

    @Override
    protected void onUpdate(float delta) {
        MenuPanel screen = this.screen.ui.getPopup(MenuPanel.class);
        Button button = screen.findTab(BagTab.class);
        BagTab popupPanel = screen.findChild(BagTab.class);
        InfoItemPopup infoItemPanel = this.screen.ui.getPopup(InfoItemPopup.class);

        // Checks run in order and each returns early, so the hint points at the first unfinished
        // step: screen, tab button, info panel, then list.
        if (!screen.isVisible()) {
            // Ẩn không phải màn hình chính
            if (!this.screen.ui.isHudVisible()) return;

            // Nếu đang ở màn hình chính, hiển thị control ở màn hình chính
            selectedButton = hintTarget = this.screen.ui.panel.menuButton;
            return;
        }

        // Ẩn buttonPanel
        if (!button.isChecked()) {
            // Nếu đang ẩn buttonPanel, thì hiển thị control ở đấy
            hintTarget = button;
            selectedButton = button;
            return;
        }

        // Buttonpanel đang hiển thị, check confirm popup của prop
        if (infoItemPanel.isVisible()) {
            hintTarget = infoItemPanel;
            Item item = infoItemPanel.currentItem();
            // hintTarget stays on the panel; with no item or a type other than 3, nothing is pointed
            // at.
            if (item == null || item.template.type.id != 3) return;

            // Nếu là prop đã sở hữu, thì show nút sử dụng
            selectedButton = infoItemPanel.findButton(ItemActionMenu.use);
            return;
        }

        // Hiển thị control ở đây
        hintTarget = screen;
        selectedButton = popupPanel.bagPanel.findSlot(3);
    }
}
