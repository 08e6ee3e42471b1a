package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.TabSelector;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.ItemList;

public class TabHintList extends ItemList {

    public TabHintList(GameScreen screen) {
        super(screen);
    }

    @Override
    public boolean isEnabled() {
        // The hint stays off whenever the account's gold is below its price; the layout check
        // below only runs once the player can afford it.
        if(Player.getInstance().account.gold < Player.getInstance().account.price){
            return false;
        }
        Layouts.GameWorldLayout gameWorldLayout = GameWorld.buildLayout;
        // Enabled only for layout direction 6 with count 2, because count + 1 must equal 3.
        return (gameWorldLayout.direction == 6) && (gameWorldLayout.count + 1 == 3);
    }

    @Override
    protected void updateSelection(float dt) {
        GenericPopups.TabPopup popup = ui.components.get(GenericPopups.TabPopup.class);
        Button button = popup.getButton(TabSelector.class);
        TabSelector tabSelector = popup.getWidget(TabSelector.class);
        if (!popup.isVisible()) {
            // With neither the popup nor a panel open there is nothing to point at, so the
            // previous selection is kept.
            if (!ui.components.isOpen()) {
                return;
            }
            // Popup closed: point the hint at whatever the open panel focuses by default
            selectedButton = selectedPanel = ui.components.activePanel.defaultActor;
        }else if (!button.isChecked()) {
            // The popup is open but its selector button is unchecked, so the hint targets that
            // button first.
            selectedPanel = button;
            selectedButton = button;
        }else{
            // Once the button is checked, the hint follows the button of the currently selected
            // tab.
            selectedButton = selectedPanel = tabSelector.selectedTab.button;
        }
    }
}
