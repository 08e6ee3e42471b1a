/*
 * Builds a fixed two-column layout at construction: a 490-wide member panel at the group's origin
 * and a 742-wide second panel to its right, both 610 tall and added as child actors.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.MemberTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.TeamSubTab;

public class MembersTab extends ScreenGroup {

    public MembersTab(CanvasRenderer renderer) {
        super(renderer);
        buildPanels();
    }

    private void buildPanels() {

        Actor memberPanel = new MemberTab(renderer);
        memberPanel.setSize(490, 610);
        addActor(memberPanel);

        Actor autoAcceptPanel = new TeamSubTab(renderer);
        autoAcceptPanel.setSize(742, 610);
        // The x of 505 is the left panel's 490 width plus a 15-unit gap, so the two panels sit
        // side by side without overlapping.
        autoAcceptPanel.setPosition(505, 0);
        addActor(autoAcceptPanel);

    }

}
