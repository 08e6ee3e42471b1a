/*
 * Builds a tabbed popup of type OTHER_RANK_POPUP with one tab, "Rank", whose content is a RankTab
 * that uses the popup's renderer and GameWorld.rankInfo.
 */
package solmevex;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rankother.tabs.RankTab;

public class OtherRankPopup extends TabbedPopup {

    public OtherRankPopup(CanvasRenderer canvasRenderer) {
        super(canvasRenderer, PopupType.OTHER_RANK_POPUP);
        buildRankTab();
    }

    private void buildRankTab() {
        // GameWorld.rankInfo is read once here, when the popup is constructed, so the tab gets the
        // value held at that moment.
        addTab("Rank", "", new RankTab(renderer,GameWorld.rankInfo));
    }

    @Override
    public void tick(float elapsedSeconds) {
        InputController.getInstance().isKeyPressed(39);
    }
}
