/*
 * Builds a recharge popup from two tabs with identical title and icon, each paired with a platform
 * predicate, then adds an item panel as a child actor.
 */
package recharge;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.recharge.tabs.RechargeTabPage;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.recharge.tabs.RechargeTab;

public class RechargePopup extends TabbedPopup {

    public RechargePopup(CanvasRenderer cr) {
        super(cr, PopupType.RECHARGE_POPUP);
        initTabs();
    }

    private void initTabs() {
        // Desktop variant; its predicate and the one below are exact complements, so for any
        // application type exactly one of them is true.
        addSelectableTab(
                "Nạp tiền",
                "icon/1",
                new RechargeTab(renderer),
                RechargePopup::isDesktop);

        addSelectableTab(
                "Nạp tiền",
                "icon/1",
                new RechargeTabPage(renderer),
                RechargePopup::isNotDesktop);

        addActor(new ItemPanel(renderer));
    }

    /**
     * Reads the running libGDX application type, so Gdx.app must be set when this is called.
     */
    private static boolean isDesktop() {
        return Gdx.app.getType() == Application.ApplicationType.Desktop;
    }

    private static boolean isNotDesktop() {
        return Gdx.app.getType() != Application.ApplicationType.Desktop;
    }
}
