package playerinfo;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.PlayerStatsTab;

public class PlayerInfoPopup extends TabbedPopup {
    public PlayerInfoPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.INFO_PLAYER_POPUP);
        // Tabs are built only after the superclass constructor has run, because they read the
        // inherited renderer.
        initTabs();
    }

    /**
     * Every tab reads the same GameWorld.playerInfo, each its own record of it.
     */
    private void initTabs(){
        addTab("Nhân vật","icon/252", new PlayerStatsTab(super.renderer, 0, false));
        addTab("Ngoại trang","icon/257",new PlayerStatsTab(super.renderer, 1, false));
        addTab("Danh hiệu","icon/258",new PlayerStatsTab(super.renderer, 2, false));
        addTab("Mặt nạ","icon/664",new PlayerStatsTab(super.renderer, 3, false));
        addTab("Thú cưng","icon/709",new PlayerStatsTab(super.renderer, 4, false));
        addTab("Đeo lưng","icon/947",new PlayerStatsTab(super.renderer, 5, false));
    }
}
