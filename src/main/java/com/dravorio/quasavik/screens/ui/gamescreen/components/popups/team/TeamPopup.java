/*
 * Builds the team popup as a tabbed popup of type TEAM_POPUP: it registers five tabs, then adds an
 * item panel. Each tab gets a label, an icon path and a content group. The first three tabs also
 * get a static predicate over the shared GameWorld.party. The last two get a
 * RingIndicator.Visibility that reads shared game-world collections each time it is called. The
 * two "Tổ đội" tabs share a label and an icon but have opposite predicates (party null versus
 * non-null), so for any party state exactly one of them passes its condition.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.RingIndicator;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.FriendTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.MembersTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.TeamMembersTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.TeamOverviewTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.TeamTab;

/**
 * Popup giao diện Tổ đội.
 */
public class TeamPopup extends TabbedPopup {

    public TeamPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.TEAM_POPUP);
        // Tabs are registered before the item panel is added to this popup.
        addTabs();
        addActor(new ItemPanel(this.renderer));
    }

    /**
     * Tabs are registered in this order: no-party members, party overview, nearby, pending and
     * friends.
     */
    private void addTabs() {
        // Tab 1 — khi chưa có tổ đội
        addSelectableTab(
                "Tổ đội",
                "icon/263",
                new TeamMembersTab(renderer),
                TeamPopup::isNoTeam
        );

        // Tab 2 — khi đã có tổ đội
        addSelectableTab(
                "Tổ đội",
                "icon/263",
                new TeamOverviewTab(renderer),
                TeamPopup::hasTeam
        );

        // Tab 3 — danh sách tổ đội lân cận
        addSelectableTab(
                "Lân cận",
                "icon/279",
                new TeamTab(renderer),
                TeamPopup::hasNearbyTeam
        );

        // Tab 4 — chờ duyệt (chỉ hiện khi có yêu cầu)
        addConditionalTab(
                "Chờ duyệt",
                "icon/265",
                new MembersTab(renderer),
                TeamPopup::hasPendingTeam,
                new RingIndicator.Visibility() {
                    @Override
                    public boolean isVisible() {
                        // Looks up the party's pending-request collection on every call, so the
                        // indicator tracks the current requests rather than a snapshot.
                        return !GameWorld.party.pendingRequests.isEmpty();
                    }
                }
        );

        // Tab 5 — bạn bè (chỉ hiện khi có bạn)
        addConditionalTab(
                "Bạn bè",
                "icon/264",
                new FriendTab(renderer),
                null,
                new RingIndicator.Visibility() {
                    @Override
                    public boolean isVisible() {
                        // The condition argument above is null, so this friends-list check is the
                        // only test this tab is given.
                        return !GameWorld.friends.isEmpty();
                    }
                }
        );
    }

    /**
     * hasPendingTeam, hasNearbyTeam and hasTeam all run the same party-present test, so tabs two,
     * three and four pass or fail together.
     */
    private static boolean hasPendingTeam() {
        return GameWorld.party != null;
    }

    private static boolean hasNearbyTeam() {
        return GameWorld.party != null;
    }

    private static boolean hasTeam() {
        return GameWorld.party != null;
    }

    /**
     * This is the exact negation of hasTeam. For example, with party null, isNoTeam returns true
     * and hasTeam returns false, so only the first tab's condition holds.
     */
    private static boolean isNoTeam() {
        return GameWorld.party == null;
    }
}
