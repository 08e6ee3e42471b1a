/*
 * Draws the clan information panel each frame straight from GameWorld.clan, keeping no state of
 * its own apart from the background patch. It paints the background and title, then, only when a
 * clan is set, the leader entry's animated tag icon and four text lines. With no clan, only the
 * background and title appear.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.subtabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.clan.Clan;
import com.dravorio.quasavik.models.clan.ClanEntry;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.utils.GameUtils;

/**
 * The left panel of the clan's tabs (the members, requests, chest, notice and skill tabs call it
 * ClanHeader, InfoPanel and ClanSubTab): the clan's icon, name, leader, level and members.
 */
public class ClanSubTab extends ScreenGroup {
    private final Patch background = Patch.load("ui/100", 50);

    public ClanSubTab(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background fills the actor's own bounds, so the size the caller sets (616 by 610 in
        // the clan skill tab) decides the panel's size.
        renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        renderer.drawText(FontConfig.fontShadow, "Thông tin Bộ lạc", getX() + getWidth() / 2, getY() + 576, Alignment.A_8, 30, Color.WHITE);
        Clan clan = GameWorld.clan;
        if (clan != null) {
            ClanEntry entry = clan.leader.entry;
            // The icon is skipped when there are no tags, so the tags array is never indexed while
            // empty.
            if (entry.tags.length != 0) {
                renderer.drawAssetAt(CachedTexture.get(entry.tags[GameUtils.frameIndex(entry.tags.length, entry.frameRate)]),
                        getX() + getWidth() / 2, getY() + 450, Alignment.A_5);
            }
            String[] lines = {"Bộ lạc: " + entry.name, "Tù trưởng: " + entry.leader, "Cấp: " + entry.level,
                    "Thành viên: " + clan.members.size + "/" + entry.maxMembers};
            for (int i = 0; i < lines.length; i++) {
                // The lines step down 50 at a time from y 330, landing at 330, 280, 230 and 180.
                renderer.drawText(FontConfig.fontShadow, lines[i], getX() + 40, getY() + 330 - 50 * i, Alignment.A_4, 24, Color.WHITE);
            }
        }
        super.draw(batch, parentAlpha);
    }
}
