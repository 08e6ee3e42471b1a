/*
 * Builds the collection popup. The superclass constructor takes the renderer and the
 * COLLECTION_POPUP type. Five labelled tabs, each with an icon path and a content page, are then
 * added, followed by a close button.
 */
package collection;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs.CollectionPage;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.PetTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.PlayerStatsTab;

public class CollectionPopup extends TabbedPopup {
    public CollectionPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.COLLECTION_POPUP);
        addTabs();
    }

    private void addTabs() {
        // Three of the tabs reuse PlayerStatsTab, differing only in the integer argument 1, 3 or 5
        // passed alongside true.
        addTab("Ngoại trang", "icon/257",
                new PlayerStatsTab(renderer, 1, true));
        addTab("Danh hiệu", "icon/258",
                new CollectionPage(renderer));
        addTab("Mặt nạ", "icon/664",
                new PlayerStatsTab(renderer, 3, true));
        addTab("Thú cưng", "icon/709",
                new PetTab(renderer));
        addTab("Đeo lưng", "icon/947",
                new PlayerStatsTab(renderer, 5, true));
        // The close button is added as its own actor rather than as a tab.
        addActor(new CloseButton(renderer));
    }
}
