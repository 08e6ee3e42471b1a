package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.AutoAcceptPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs.MemberPanel;

public class MembersTab extends ScreenGroup {

    public MembersTab(CanvasRenderer renderer) {
        super(renderer);
        buildPanels();
    }

    private void buildPanels() {

        Actor memberPanel = new MemberPanel(renderer);
        memberPanel.setSize(490, 610);
        addActor(memberPanel);

        Actor autoAcceptPanel = new AutoAcceptPanel(renderer);
        autoAcceptPanel.setSize(742, 610);
        // The 15px gap after the 490-wide member panel gives 505 + 742 = 1247, the same width as
        // TeamTab's content frame.
        autoAcceptPanel.setPosition(505, 0);
        addActor(autoAcceptPanel);

    }

}
