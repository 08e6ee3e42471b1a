package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Popup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupButtons;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.box.ItemBox;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.Hint;
import world.World;

public class RewardPopupHint extends Hint {

    public RewardPopupHint(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        // Stays off while a reward panel or popup is showing, so the hint never overlaps them.
        if (gameScreen.ui.find(RewardItemsPanel.class).isVisible())
            return false;

        if (gameScreen.ui.find(Popup.class).isVisible())
            return false;

        World world = GameWorld.world;
        // level + 1 == 3 matches only level value 2.
        return world.stage == 3 && world.level + 1 == 3;
    }

    @Override
    public void update(float delta) {
        ItemBox box = gameScreen.ui.find(ItemBox.class);
        InfoItemPanel infoPanel = gameScreen.ui.find(InfoItemPanel.class);

        // Each branch returns, so one target is set per frame; the info panel wins over the box.
        if (infoPanel.isVisible()) {
            activePanel = infoPanel;
            activeButton = infoPanel.findButton(PopupButtons.PRIMARY);
            return;
        }

        if (box.isVisible()) {
            activePanel = box;
            activeButton = box.content.list.getItem(0);
            return;
        }

        if (gameScreen.ui.isHintOpen()) {
            // point at the first NPC whose template id is 19
            for (Npc npc : GameWorld.npcs) {
                if (npc.data.template.id == 19) {
                    // Only the first matching NPC is selected; with none, selectedIds keeps its
                    // previous value.
                    selectedIds.set(npc.getMenuIndex());
                    break;
                }
            }
        }
    }

}
