package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.subtabs.ClanSubTab;

/**
 * The clan's skills tab ("Kỹ năng"): the clan's panel; no clan skills are known to the client.
 */
public class SkillTab extends ScreenGroup {
    public SkillTab(CanvasRenderer renderer) {
        super(renderer);
        ClanSubTab header = new ClanSubTab(renderer);
        header.setSize(616, 610);
        addActor(header);
    }
}
