/*
 * Reports the hint active at layout stage 7 with zero-based step 1, unless the shop or reward
 * popup is visible. While active, onUpdate aims the inherited hint fields at the named tab of the
 * shop popup when the shop is visible and the registry flag is 3. Otherwise it moves lastPosition
 * to the first NPC whose template kind is 3.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.ShopPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import layout.BuildLayout;

public class HintItemIota extends BaseHint {

    public HintItemIota(GameScreen screen) {
        super(screen);
    }

    @Override
    public boolean isActive() {
        if(screen.ui.getPopup(ShopPopup.class).isVisible()){
            return false;
        }
        if(screen.ui.getPopup(RewardItemsPopup.class).isVisible()){
            return false;
        }
        BuildLayout layout = GameWorld.buildLayout;
        // step is zero-based: stage 7 with step 1 gives 1 + 1 == 2, so true; step 2 gives false.
        return (layout.stage == 7) && (layout.step + 1 == 2);
    }

    @Override
    protected void onUpdate(float dt) {
        ShopPopup shopPanel = screen.ui.getPopup(ShopPopup.class);
        // Both conditions must hold; an open shop with any other flag takes the NPC branch.
        if (shopPanel.isVisible() && (GameWorld.shopRegistry.flag == 3)) {
            hintTarget = shopPanel;
            selectedButton = shopPanel.getTabButton("Cửa hàng dược phẩm");
        }else{
            // Panel not open on the right tab: point the hint at the matching NPC instead
            for(Npc npc : GameWorld.npcs){
                // Only the first matching NPC is used; if none has kind 3, lastPosition keeps its
                // previous value.
                if(npc.template.kind == 3){
                    lastPosition.set(npc.getPosition());
                    break;
                }
            }
        }
    }

}
