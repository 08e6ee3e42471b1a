/*
 * Builds the event popup by passing the renderer and the EVENT_POPUP type to the TabbedPopup base,
 * registering three tabs, then adding an ItemPanel actor. The third tab goes through
 * addSelectableTab with a condition wrapping isEnabled.
 */
package TorneTor;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs.EventTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs.ShopItemsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rankother.tabs.RankTab;

public class EventPopup extends TabbedPopup {

    public EventPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.EVENT_POPUP);
        addTabs();
        addActor(new ItemPanel(renderer));
    }

    // Condition for the wheel tab; it is always available.
    private static boolean isEnabled() {
        return true;
    }

    private void addTabs() {
        // RankTab receives the object that GameWorld.rankInfo references at construction time, so
        // a later reassignment of that static field does not reach this tab.
        addTab("Top tuần", "icon/789", new RankTab(renderer, GameWorld.rankInfo));
        addTab("Gói combo", "icon/753", new ShopItemsTab(renderer));
        // A lambda is passed rather than a fixed boolean, so each time the receiver evaluates it,
        // isEnabled runs again.
        addSelectableTab("Vòng quay", "icon/752", new EventTab(renderer), ()-> isEnabled());
    }

}
