/*
 * Builds the clan popup as a TabbedPopup of seven tabs, each paired with a condition that reads
 * GameWorld.clan. The entry tab's condition holds when there is no clan, and the other six hold
 * when there is one. A TwoButtonPanel is added beside the tabs. Each time the popup is shown,
 * onShown presets the shop tab's category from GameWorld.shopRegistry. That is why addTabs must
 * run in the constructor before any show.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.shop.ShopDealRegistry;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TwoButtonPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.ClanInfoTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.ClanMembersTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.ClanRequestsTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.ClanTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.SkillTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.entryTable;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.tabs.ShopTab;
import com.dravorio.io.handle.PacketSender;

public class ClanPopup extends TabbedPopup {
    public ClanPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.CLAN_POPUP);
        addTabs();
    }

    /**
     * Each check below reads the static GameWorld.clan when it is called, not when the popup is
     * built. Tab availability therefore follows the current clan state.
     */
    private static boolean isSessionMissing() {
        return GameWorld.clan == null;
    }

    private static boolean canShowMembers() {
        return GameWorld.clan != null;
    }

    private static boolean canShowPending() {
        return GameWorld.clan != null;
    }

    private static boolean canShowSkills() {
        return GameWorld.clan != null;
    }

    private static boolean canShowChest() {
        return GameWorld.clan != null;
    }

    private static boolean canShowNotice() {
        return GameWorld.clan != null;
    }

    private static boolean hasMemberList() {
        return GameWorld.clan != null;
    }

    /**
     * Set in addTabs. onShown (the shown hook) dereferences it without a null check, so addTabs must run before the
     * popup is shown.
     */
    private ShopTab shopTab;

    private void addTabs() {
        // This is the only condition that is the inverse of the rest. With clan null, only this
        // tab qualifies; with a clan set, only the other six qualify.
        addSelectableTab(  "Bộ lạc", "icon/263", new entryTable(renderer), () -> isSessionMissing());
        addSelectableTab("Thành viên", "icon/264", new ClanMembersTab(renderer), () -> canShowMembers());
        addSelectableTab("Chờ duyệt", "icon/265", new ClanRequestsTab(renderer), () -> canShowPending());
        addSelectableTab("Kỹ năng", "icon/278", new SkillTab(renderer), () -> canShowSkills());
        addSelectableTab("Rương đồ", "icon/266", new ClanTab(renderer), () -> canShowChest());
        addSelectableTab("Thông báo", "icon/267", new ClanInfoTab(renderer), () -> canShowNotice());
        // The tab is kept in shopTab so onShown can preselect a deal. Its override sends the packet
        // each time this tab is shown.
        addSelectableTab("Cửa hàng", "icon/268",
                shopTab = new ShopTab(renderer) {
                    @Override
                    public void onShow() {
                        PacketSender.getInstance().sendCodeOnly1();
                    }
                },
                () -> hasMemberList());
        // Added as a plain actor instead of through addSelectableTab, so it has no condition of
        // its own.
        addActor(new TwoButtonPanel(renderer));
    }

    @Override
    protected void onShown() {
        super.onShown();
        ShopDealRegistry registry = GameWorld.shopRegistry;
        // A deal is preselected only when the registry exists, its flag equals 2 and it has
        // entries. Otherwise the category is set to null, so a category chosen on an earlier show
        // is not kept.
        if (registry == null || registry.flag != 2 || registry.entries.isEmpty()) {
            shopTab.setCategory(null);
            return;
        }
        shopTab.setCategory(GameWorld.shopRegistry.entries.first());
    }
}
