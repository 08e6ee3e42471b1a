/*
 * Draws a horizontal timing bar with a marker that sweeps back and forth across it. setup stores a
 * start time, a sweep period and two width-fraction ranges, then shows the group. Each draw layers
 * background, fill span, highlight span and frame. It then places the marker from a phase computed
 * from the wall clock, so update keeps no timing state.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import config.GameConfig;

public class JobHolder extends ScreenGroup {
    /**
     * Milliseconds for one sweep in one direction; phase divides by it, so a zero period throws
     * ArithmeticException.
     */
    private int period;
    private long startTime;

    private CachedTexture backgroundSprite = CachedTexture.get("ui/176");
    private CachedTexture frameSprite = CachedTexture.get("ui/175");

    private TextureSet fillSprite = TextureSet.create("ui/178", "ui/179", "ui/180", false);
    private TextureSet highlightSprite = TextureSet.create("ui/181", "ui/182", "ui/183", false);

    private CachedTexture markerSprite = CachedTexture.get("ui/177");

    /**
     * Index 0 is the begin and index 1 the end, each as a fraction of the bar width.
     */
    private final float[] barRange = new float[2];
    private final float[] markerRange = new float[2];

    public JobHolder(CanvasRenderer parent) {
        super(parent);
        this.setSize(504, 33);
        this.setPosition(GameConfig.SCREEN_WIDTH / 2f - this.getWidth() / 2, 164);

        this.setVisible(false);

    }

    // Moves back and forth between 0 and 1, one way per period
    private float phase() {
        long delta = System.currentTimeMillis() - startTime;
        // An even count of whole periods means the marker moves forward and an odd count means it
        // moves back. With period 1000 and delta 3250 the count is 3, so the time of 0.25 becomes
        // 0.75.
        boolean tick = (delta / period) % 2 == 0;
        float time = (float) (delta % period) / period;
        if (!tick) {
            time = 1 - time;
        }
        return time;
    }

    public void setup(long startTime, int period, float barBegin, float barEnd, float markerBegin, float markerEnd) {
        this.startTime = startTime;
        this.period = period;
        this.barRange[0] = barBegin;
        this.barRange[1] = barEnd;
        this.markerRange[0] = markerBegin;
        this.markerRange[1] = markerEnd;

        this.setVisible(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = this.getX();
        float y = this.getY();
        float w = this.getWidth();
        float h = this.getHeight();

        // render background

        this.renderer.drawAssetSizedAt(this.backgroundSprite, x, y, w, h, Alignment.A_7);
        // With w 504 and a range of 0.25 to 0.5, the fill starts at x + 126 and is 126 wide.
        this.renderer.drawTextureSet(this.fillSprite, x + (w * this.barRange[0]), y, w * (this.barRange[1] - this.barRange[0]), h, Alignment.A_7);
        this.renderer.drawTextureSet(this.highlightSprite, x + w * this.markerRange[0], y, w * (this.markerRange[1] - this.markerRange[0]), h, Alignment.A_7);
        // The frame is drawn after both spans so it sits on top of them.
        this.renderer.drawAssetSizedAt(this.frameSprite, x, y, w, h, Alignment.A_7);
        float phase = this.phase();
        this.renderer.drawAssetAt(this.markerSprite, x + w * phase, y, Alignment.A_8);

        super.draw(batch, parentAlpha);
    }

    public void hide() {
        this.setVisible(false);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }
}
