/*
 * Draws a timed progress bar just below the player, with a text label at the player's position,
 * and switches itself off when the time runs out. start stores the start timestamp and duration
 * and enables the object. Each onDraw derives the elapsed fraction from the system clock, and stop
 * ends the bar early. The public active flag is kept in step with setActive in start, stop and the
 * finish path of onDraw.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class HarvestProgress extends GameObject {

    private Player player;
    public boolean active;

    private int duration; // milliseconds
    private long startTime;
    private float width = 1f;
    private float height = 0.1f;
    private float margin = 0.02f;

    public HarvestProgress(Player player) {
        super(player.getScreen());
        this.player = player;
        setDepth(1E08F);
        setActive(false);
    }

    public void start(long start, int duration) {
        this.startTime = start;
        this.duration = duration;
        this.active = true;
        setActive(true);
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onDraw(CanvasRenderer cbr) {
        // Elapsed milliseconds divided by the duration: a bar started at 1000, drawn at 1750 with
        // a duration of 1500, gives 0.5.
        float progress = (System.currentTimeMillis() - startTime) * 1f / duration;
        // Once the full duration has passed, the bar hides itself and draws nothing this frame.
        if (progress >= 1f) {
            setActive(false);
            active = false;
            return;
        }
        // A start time later than the current time would give a negative fill width, so the
        // progress is clamped to zero.
        if (progress < 0f) progress = 0f;
        ShapeDrawer drawer = cbr.getShapeDrawer();
        // background
        drawer.fillRect(
            player.getPosition().x - width / 2,
            player.getPosition().y - 0.3f,
            width,
            height,
            CanvasRenderer.parseColor("#2a0f00")
        );
        // border
        drawer.setColor(Color.WHITE);
        // The fill is inset by the margin on every side, so at 0.5 progress it is (1 - 0.04) * 0.5
        // = 0.48 wide.
        drawer.drawRect(
            player.getPosition().x - width / 2,
            player.getPosition().y - 0.3f,
            width,
            height,
            0.01f
        );
        // filled part, inset by the margin
        drawer.fillRect(
            player.getPosition().x - width / 2 + margin,
            player.getPosition().y + margin - 0.3f,
            (width - margin * 2) * progress,
            height - margin * 2,
            Color.GREEN
        );
        // The world position is converted to stage coordinates because the label is drawn with the
        // stage batch.
        Vector3 pos = new Vector3(player.getPosition(), 0);
        cbr.convertWorldToStage(pos);
        cbr.resetStageBatch();
        cbr.drawText(FontConfig.fontShadow, "Đang thu hoạch...", pos.x, pos.y, Alignment.A_5, 22f, Color.WHITE);
        cbr.resetBatch();
    }

    public void stop() {
        active = false;
        setActive(false);
    }
}
