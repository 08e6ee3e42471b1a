package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.gdxUnBox2d.GameObject;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextLayout;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

/**
 * Harvest bar drawn under the player. It fills over a duration and hides itself once that time has
 * passed.
 */
public class HarvestProgress extends GameObject {

    private Player player;
    public boolean active;

    private int duration; // milliseconds
    private long startTime;
    private float width = 1f;
    private float height = 0.1f;
    private float margin = 0.02f;

    public HarvestProgress(Player player) {
        super(player.getWorld());
        this.player = player;
        setDepth(1E08F);
        setEnabled(false);
    }

    /**
     * start must use the same clock as System.currentTimeMillis(), and duration is in
     * milliseconds.
     */
    public void start(long start, int duration) {
        this.startTime = start;
        this.duration = duration;
        this.active = true;
        setEnabled(true);
    }

    @Override
    public void onGraphicChanged(CanvasRenderer cbr) {
        // Example: start 1000, duration 2000, now 2500 gives 0.75. The fill is then (1 - 0.04) *
        // 0.75 = 0.72 wide.
        float progress = (System.currentTimeMillis() - startTime) * 1f / duration;
        // Completion is detected while drawing. Clearing active here lets callers poll it instead
        // of running their own timer.
        if (progress >= 1f) {
            setEnabled(false);
            active = false;
            return;
        }
        // A start time in the future shows an empty bar.
        if (progress < 0f) progress = 0f;
        ShapeDrawer drawer = cbr.getShapeDrawer();
        // background
        drawer.fillRectangle(
            player.getPosition().x - width / 2,
            player.getPosition().y - 0.3f,
            width,
            height,
            CanvasRenderer.parseColor("#2a0f00")
        );
        // border
        drawer.setColor(Color.WHITE);
        drawer.drawRectangle(
            player.getPosition().x - width / 2,
            player.getPosition().y - 0.3f,
            width,
            height,
            0.01f
        );
        // filled part, inset by the margin
        drawer.fillRectangle(
            player.getPosition().x - width / 2 + margin,
            player.getPosition().y + margin - 0.3f,
            (width - margin * 2) * progress,
            height - margin * 2,
            Color.GREEN
        );
        // The player's world position is projected before drawing the label.
        Vector3 pos = new Vector3(player.getPosition(), 0);
        cbr.project(pos);
        cbr.beginText();
        cbr.drawText(FontConfig.fontShadow, "Đang thu hoạch...", pos.x, pos.y, TextLayout.ALIGN, 22f, Color.WHITE);
        cbr.endText();
    }

    public void stop() {
        active = false;
        setEnabled(false);
    }
}
