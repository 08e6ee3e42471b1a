/*
 * Lays out the in-party team tab with the same geometry as the no-party tab: a 490-by-610 member
 * list on the left, and a 742-by-610 team detail view at x=505, which leaves a 15-unit gap.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.MemberTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.TeamDetailView;

public class TeamOverviewTab extends ScreenGroup {

    public TeamOverviewTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    private void initLayout() {
        // Bên trái: MemberList (w=490, h=610)
        MemberTab memberList = new MemberTab(renderer);
        memberList.setSize(490, 610);
        addActor(memberList);

        // Bên phải: TeamDetailView (x=505, y=0, w=742, h=610)
        TeamDetailView detailView = new TeamDetailView(renderer);
        detailView.setSize(742, 610);
        // 505 is the list width of 490 plus a 15 gap, so the view's right edge lands at 1247.
        detailView.setPosition(505, 0);
        addActor(detailView);
    }
}
