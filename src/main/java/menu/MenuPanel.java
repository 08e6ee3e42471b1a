/*
 * Builds a generic popup holding three titled, icon-marked tabs and a separate item panel, all
 * drawing with the same renderer.
 */
package menu;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.SkillTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.TableTab;

public class MenuPanel extends TabbedPopup {

    public MenuPanel(CanvasRenderer renderer) {
        super(renderer, PopupType.GENERIC_POPUP);
        // Runs after the super call, so the inherited renderer is already set when the tabs are
        // built.
        initTabs();
    }

    // create tabs

    private void initTabs() {
        addTab("Nhân vật", "icon/252", new TableTab(renderer));
        addTab("Hành trang", "icon/255", new BagTab(renderer));
        addTab("Kỹ năng", "icon/278", new SkillTab(renderer));
        // Added with addActor rather than addTab, so it is a plain child, not a tab.
        addActor(new ItemPanel(renderer));
    }

}
