package TorneTor;

import com.dravorio.core.graphics.Renderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.EventPopupActor;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs.ComboPackTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs.WeeklyTopTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs.WheelTab;

public class EventPopup extends TabbedPopup {

    public EventPopup(Renderer renderer) {
        super(renderer, PopupType.EVENT_POPUP);
        // Tabs are added before the EventPopupActor, so the actor is added to the popup last.
        addTabs();
        addActor(new EventPopupActor(renderer));
    }

    // Condition for the wheel tab; it is always available.
    private static boolean isEnabled() {
        return true;
    }

    private void addTabs() {
        addTab("Top tuần", "icon/789", new WeeklyTopTab(renderer));
        addTab("Gói combo", "icon/753", new ComboPackTab(renderer));
        // Only the wheel tab takes a condition. It is passed as a lambda, so isEnabled is called
        // whenever the supplier is asked, not once here.
        addSelectableTab("Vòng quay", "icon/752", new WheelTab(renderer), ()-> isEnabled());
    }

}
