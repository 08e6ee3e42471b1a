package collection;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.CollectionPage;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.CollectionTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BackTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.ItemsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.StatBonusTab;

/**
 * Popup of type COLLECTION_POPUP holding five tabs and a close button.
 */
public class CollectionPopup extends TabbedPopup {
    public CollectionPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.COLLECTION_POPUP);
        addTabs();
    }

    /**
     * Called after super, so the inherited renderer is already set. Tabs are added in this order,
     * each with a label, an icon path and its content.
     */
    private void addTabs() {
        addTab("Ngoại trang", "icon/257",
                new CollectionTab(renderer));
        addTab("Danh hiệu", "icon/258",
                new CollectionPage(renderer));
        addTab("Mặt nạ", "icon/664",
                new StatBonusTab(renderer));
        addTab("Thú cưng", "icon/709",
                new ItemsTab(renderer));
        addTab("Đeo lưng", "icon/947",
                new BackTab(renderer));
        addActor(new CloseButton(renderer));
    }
}
