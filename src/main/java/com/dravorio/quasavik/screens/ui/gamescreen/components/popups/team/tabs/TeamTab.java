/*
 * Builds a two-column layout at construction, with a member panel on the left and a team panel on
 * the right, each 610 tall.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.MemberTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.TeamPanelTab;

public class TeamTab extends ScreenGroup {
    public TeamTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    private void initLayout() {
        final MemberTab memberTab = new MemberTab(renderer);
        memberTab.setSize(490, 610);
        addActor(memberTab);
        final TeamPanelTab teamPanelTab = new TeamPanelTab(renderer);
        teamPanelTab.setSize(742, 610);
        // An x of 505 leaves a 15-unit gap after the 490-wide member panel, so the right edge
        // falls at 505 + 742 = 1247.
        teamPanelTab.setPosition(505, 0);
        addActor(teamPanelTab);
    }
}
