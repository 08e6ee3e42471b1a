package menu;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.SkillTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.CharacterTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.InventoryTab;

public class MenuPanel extends DismissablePanel {

    public MenuPanel(CanvasRenderer renderer) {
        super(renderer, PopupType.GENERIC_POPUP);
        // Runs after the super call because initTabs reads the inherited renderer field, which
        // each tab constructor receives.
        initTabs();
    }

    // create tabs

    private void initTabs() {
        addTab("Nhân vật", "icon/252", new CharacterTab(renderer));
        addTab("Hành trang", "icon/255", new InventoryTab(renderer));
        addTab("Kỹ năng", "icon/278", new SkillTab(renderer));
        // The tab bar is added only after all three tabs have been registered through addTab.
        addActor(new TabBar(renderer));
    }

}
