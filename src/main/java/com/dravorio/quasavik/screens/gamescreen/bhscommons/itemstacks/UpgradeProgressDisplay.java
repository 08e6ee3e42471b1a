/*
 * Draws an NPC's labels centred on the given point, choosing each frame between an upgrade readout
 * and a plain status by the template's kind. The upgrade path reads the shared
 * GameWorld.upgradeData and the system clock on every call, so its text changes from frame to
 * frame without any update step. Both paths resize barSize.y, which sets how far above and below
 * the point the two lines sit.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.utils.GameUtils;

/**
 * An NPC's name under it, with its title above; an upgrading NPC (kind 18) shows the upgrade's
 * countdown or what can be harvested instead of the title.
 */
public class UpgradeProgressDisplay extends ProgressDisplay {

    private Npc owner;

    public UpgradeProgressDisplay(Npc owner) {
        super(new Vector2(0, 52f));
        this.owner = owner;
    }

    @Override
    public void dispose() {
        super.dispose();
        owner = null;
    }

    @Override
    public void render(CanvasRenderer canvas, float baseX, float baseY) {
        // Giá trị 18 hiển thị tiến trình nâng cấp thay cho trạng thái thường
        if (owner.template != null && owner.template.kind == 18) {
            renderUpgrading(canvas, baseX, baseY);
        } else {
            renderStatus(canvas, baseX, baseY);
        }
    }

    private void renderUpgrading(CanvasRenderer canvas, float baseX, float baseY) {
        barSize.y = 70f;
        UpgradeState.UpgradeData ud = GameWorld.upgradeData;
        String st = "";
        if (ud.active) {
            // Remaining time adds the bonus on top of the end time and is clamped at zero, so an
            // overdue upgrade shows a zero duration rather than a negative one.
            long remain = ud.endTime + ud.bonusTime - System.currentTimeMillis();
            if (remain < 0) remain = 0;
            st += "Đang n\u00e2ng cấp (" + GameUtils.formatDuration((int) (remain / 1000)) + ")";
        } else {
            long time = System.currentTimeMillis() - ud.startTime;
            // Each full timePerItem elapsed since startTime yields one harvestable item, capped at
            // retries; for example, timePerItem 60000, 150000 ms elapsed and retries 5 give 2/5
            // with 30 s until the next.
            int times = (int) (time / ud.timePerItem);
            if (times > ud.retries) times = ud.retries;
            // At the cap no countdown is appended, since no further item accrues.
            if (times == ud.retries) {
                st += "Có thể thu ho\u1EA1ch (" + times + "/" + ud.retries + ")";
            } else {
                st += "Có thể thu ho\u1EA1ch (" + times + "/" + ud.retries + ") " + GameUtils.formatDuration((int) ((ud.timePerItem - time % ud.timePerItem) / 1000));
            }
        }
        BitmapFont f = FontConfig.fontShadow;
        canvas.drawTextLine(f, st, baseX, baseY + barSize.y / 2f, Alignment.A_2, 30f, "#fff600");
        canvas.drawText(f, owner.getText() + " cấp " + ud.level, baseX, baseY - barSize.y / 2f, Alignment.A_8, 26f, Color.WHITE);
    }

    private void renderStatus(CanvasRenderer canvas, float baseX, float baseY) {
        // A missing template or a blank title collapses the height to 26 and centres the name
        // alone on the point.
        boolean isEmpty = owner.template == null || owner.template.text == null || owner.template.text.isEmpty();
        barSize.y = isEmpty ? 26f : 70f;
        BitmapFont f = FontConfig.fontShadow;
        if (isEmpty) {
            canvas.drawText(f, owner.getText(), baseX, baseY, Alignment.A_5, 26f, Color.WHITE);
        } else {
            canvas.drawText(f, owner.template.text, baseX, baseY + barSize.y / 2f, Alignment.A_2, 32f, Color.YELLOW);
            canvas.drawText(f, owner.getText(), baseX, baseY - barSize.y / 2f, Alignment.A_8, 26f, Color.WHITE);
        }
    }
}
