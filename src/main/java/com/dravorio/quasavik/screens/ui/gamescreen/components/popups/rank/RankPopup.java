/*
 * Popup that adds an ItemPanel at construction and builds its ranking tabs only on show, while
 * getStatus() returns 0, one RankTab per entry of GameWorld.rankings. Once the tabs are added,
 * status is read again, and a request for page 0 of the first ranking's id goes through
 * PacketSender.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rank;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rank.tabs.RankTab;
import com.dravorio.io.handle.PacketSender;
import ranking.Item;

public class RankPopup extends TabbedPopup {

    public RankPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.RANK_POPUP);
        addActor(new ItemPanel(renderer));
    }

    @Override
    protected void onShown() {
        super.onShown();
        if (getStatus() == 0) {
            // One tab per item, in the order of GameWorld.rankings, titled and iconed from the item
            // itself.
            for (Item item : GameWorld.rankings) {
                addTab(item.title,
                        item.icon,
                        new RankTab(renderer, item));
            }
            // This second read comes after the addTab calls, so the page request is sent only when
            // status has moved away from 0 within this same call.
            if (getStatus() != 0)
                PacketSender.getInstance()
                        .sendRankPage(GameWorld.rankings.first().id, 0);
        }
    }
}
