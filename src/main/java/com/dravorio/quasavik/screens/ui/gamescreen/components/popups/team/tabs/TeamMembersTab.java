/*
 * Lays out the no-party team tab as two side-by-side children, both 610 high: a 490-wide member
 * list and a 742-wide nearby-team panel at x=505, which leaves a 15-unit gap between them.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.MemberTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.NearbyTeamTab;

public class TeamMembersTab extends ScreenGroup {

    public TeamMembersTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    private void initLayout() {
        // Bên trái: MemberList (w=490, h=610)
        MemberTab memberList = new MemberTab(renderer);
        memberList.setSize(490, 610);
        addActor(memberList);

        // Bên phải: TeamDetailPanel (x=505, y=0, w=742, h=610)
        NearbyTeamTab detailPanel = new NearbyTeamTab(renderer);
        detailPanel.setSize(742, 610);
        // 505 is the list width of 490 plus a 15 gap, so the panel's right edge lands at
        // 505+742=1247.
        detailPanel.setPosition(505, 0);
        addActor(detailPanel);
    }
}
