/*
 * Draws the patch background across the panel's full bounds, then text lines read from
 * GameWorld.party on every draw, so the panel keeps no party state of its own.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import party.MemberData;

/**
 * The side menu's panel (SideMenu slides it out of view and back): the team's members, one line
 * each, or a line saying there is no team.
 */
public class MiniMenu extends ScreenGroup {
    private final Patch background = Patch.load("ui/13", 20);

    public MiniMenu(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // The first line sits 30 units below the top edge and each later one drops 40, so the
        // third member is drawn 110 units below the top.
        float y = getY() + getHeight() - 30;
        if (GameWorld.party == null) {
            renderer.drawText(FontConfig.fontShadow, "Chưa có tổ đội", getX() + 20, y, Alignment.A_4, 20, Color.WHITE);
            return;
        }
        for (MemberData member : GameWorld.party.members) {
            // A member's line is gold only when its id equals the party's leaderId; every other
            // member is white.
            renderer.drawText(FontConfig.fontShadow, member.name + " (Lv" + member.level + ")", getX() + 20, y, Alignment.A_4, 20,
                    member.id == GameWorld.party.leaderId ? Color.GOLD : Color.WHITE);
            y -= 40;
        }
    }
}
