package WelvoTia;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting2.tabs.GeneralTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting2.tabs.KeyBindingTab;

public class SettingPopup extends TabbedPopup {

    /**
     * Tabs are added only after super(...) has run, because both tabs take the renderer field
     * inherited from TabbedPopup.
     */
    public SettingPopup(CanvasRenderer $canvas) {
        super($canvas, PopupType.SETTING_2_POPUP);
        this.addTabs();
    }

    /**
     * Passed as a method reference, so addSelectableTab decides when to check the platform.
     */
    private static boolean isDesktop() {
        return Gdx.app.getType() == Application.ApplicationType.Desktop;
    }

    private void addTabs() {
        this.addTab("Thiết lập", "icon/254", new GeneralTab(this.renderer));
        // The key binding tab is only shown on desktop
        this.addSelectableTab("Phím tắt", "icon/253", new KeyBindingTab(this.renderer), SettingPopup::isDesktop);
    }
}
