package playerinfo;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.PlayerStatsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.CharacterTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.OutfitTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.TitleTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.PetTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs.BackTab;

public class PlayerInfoPopup extends DismissablePanel {
    public PlayerInfoPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.INFO_PLAYER_POPUP);
        // Tabs are built only after the superclass constructor has run, because they read the
        // inherited playerInfo.
        initTabs();
    }

    /**
     * Every tab receives the same playerInfo reference, so all six read one shared object.
     */
    private void initTabs(){
        addTab("Nhân vật","icon/252", new CharacterTab(super.playerInfo));
        addTab("Ngoại trang","icon/257",new OutfitTab(super.playerInfo));
        addTab("Danh hiệu","icon/258",new TitleTab(super.playerInfo));
        addTab("Mặt nạ","icon/664",new PlayerStatsTab(super.playerInfo));
        addTab("Thú cưng","icon/709",new PetTab(super.playerInfo));
        addTab("Đeo lưng","icon/947",new BackTab(super.playerInfo));
    }
}
