package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.ShopPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.ItemList;

public class ShopHintList extends ItemList {

    public ShopHintList(GameScreen screen) {
        super(screen);
    }

    @Override
    public boolean isEnabled() {
        // The hint stays off while the shop or reward panel is already showing.
        if(ui.components.get(ShopPanel.class).isVisible()){
            return false;
        }
        if(ui.components.get(RewardItemsPanel.class).isVisible()){
            return false;
        }
        Layouts.GameWorldLayout layout = GameWorld.buildLayout;
        // Enabled only for layout direction 7 with count 1, because count + 1 must equal 2.
        return (layout.direction == 7) && (layout.count + 1 == 2);
    }

    @Override
    protected void updateSelection(float dt) {
        TabbedPanel shopPanel = ui.components.get(TabbedPanel.class);
        if (shopPanel.isVisible() && (shopPanel.tabIndex == 3)) {
            selectedPanel = shopPanel;
            // The tab button is looked up by its label text, so this string must match the tab's
            // label exactly.
            selectedButton = shopPanel.getTabButton("Cửa hàng dược phẩm");
        }else{
            // Panel not open on the right tab: point the hint at the matching NPC instead
            for(Npc npc : GameWorld.npcs){
                // The first NPC of type 3 wins; if there is none, target keeps its previous value.
                if(npc.template.info.type == 3){
                    target.set(npc.getTabValue());
                    break;
                }
            }
        }
    }

}
