/*
 * Draws a card that spins about its vertical axis as a fake-3D quad. Each draw first advances the
 * angle by frame time, then uses the angle's cosine to squash the width, make one edge shorter
 * than the other and stretch the height slightly. It writes four textured vertices straight to the
 * batch and traces a black outline with the renderer's shape drawer. The back texture shows
 * outside 90–270 degrees and the front inside; play and stop control the animation.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.shapedrawer.ShapeKind;

public class CardFlip extends CanvasTable {
    private CachedTexture background = CachedTexture.get("ui/back");
    private CachedTexture effect = CachedTexture.get("ui/front");
    private float flipDuration = 2.5f;
    private float angle = 0;
    private float angleOffset = 0;
    private boolean playing = true;
    private float tint = 0.15f;
    private float depthScale = 1.1f;


    public CardFlip(CanvasRenderer renderer) {
        super(renderer);
    }

    private void update() {
        if (!playing) return;
        float deltaTime = Gdx.graphics.getDeltaTime();
        // One full turn takes flipDuration seconds, so at 60 fps and 2.5 s the angle grows 2.4
        // degrees per frame; the checks below keep it in [0, 360).
        angle += deltaTime * 360f / flipDuration;
        if (angle >= 360f) angle -= 360f;
        if (angle < 0f) angle += 360f;
    }

    public CardFlip setAngleOffset(float angleOffset) {
        // Java's % keeps the sign, so a negative offset stays negative here; draw wraps the sum
        // again.
        this.angleOffset = (angleOffset) % 360f;
        return this;
    }

    public void setDepthScale(float depthScale) {
        // Clamping at 1 means the card can only grow taller when seen edge-on, never shrink.
        this.depthScale = Math.max(1.0f, depthScale);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        update();

        float currentAngle = (angle + angleOffset) % 360f;
        if (currentAngle < 0) currentAngle += 360f;

        final float cos = MathUtils.cos(currentAngle * MathUtils.degreesToRadians);
        final float groundCos = Math.abs(cos);
        final float cw = groundCos * getWidth();

// Mức độ lệch góc (0 → 1)
        final float skew = 1 - groundCos;

// Hệ số co về phía bên kia (0.35 → 1.0)
        final float shrink = 0.35f + groundCos * 0.65f;

// Dịch biên sang trái
        float leftInset = getWidth() / 2f * groundCos * (1f + skew * 0.5f);

// Dịch biên sang phải
        float rightInset = getWidth() / 2f * groundCos * shrink;
        // Skew is 0 face-on and 1 edge-on, so the height scale runs from 1 up to depthScale.
        final float freeDepthScale = 1.0f + (depthScale - 1.0f) * skew;
        final float ch = getHeight() * freeDepthScale;
        final float edgeChHidden = getHeight() * freeDepthScale * shrink;
        // When the cosine is negative the insets are swapped, moving the shorter far edge to the
        // opposite side.
        final boolean flip = cos >= 0;
        if (!flip) {
            float t = rightInset;
            rightInset = leftInset;
            leftInset = t;
        }
        // Half the height lost on the short edge, e.g. height 100, depthScale 1.1, cos 0.5 gives
        // ch 105, edge 70.875 and yOffset 17.0625.
        float yOffset = (ch - edgeChHidden) * 0.5f;
        // Centers the stretched quad vertically over the actor's bounds.
        float baseY = getY() - (ch - getHeight()) * 0.5f;

        float topLY, topRY, botLY, botRY;

        if (flip) {
            botLY = baseY;
            botRY = baseY + yOffset;
            topLY = baseY + ch;
            topRY = topLY - yOffset;
        } else {
            botLY = baseY + yOffset;
            botRY = baseY;
            topRY = baseY + ch;
            topLY = topRY - yOffset;
        }

        // Near 90 and 270 degrees the quad is under a pixel wide, so nothing is drawn.
        if (cw < 1) return;

        CachedTexture source = currentAngle >= 90 && currentAngle < 270 ? effect : background;
        TextureRegion region = source.loadRegion();
        if (region == null) return;

        final float x = getX() + getWidth() / 2;
        final float u = region.getU();
        final float v = region.getV();
        final float u2 = region.getU2();
        final float v2 = region.getV2();

        final float colorBits = Color.WHITE.toFloatBits();

        // Each vertex is x, y, packed color, u, v, ordered bottom-left, bottom-right, top-right,
        // top-left; v2 sits on the bottom edge.
        final float als[] = new float[]{
                x - leftInset, botLY, colorBits, u, v2,
                x + rightInset, botRY, colorBits, u2, v2,
                x + rightInset, topRY, colorBits, u2, v,
                x - leftInset, topLY, colorBits, u, v
        };

        batch.draw(region.getTexture(), als, 0, als.length);
        // The same corners as bare x, y pairs for the outline polygon.
        float als2[] = new float[8];
        als2[0] = x - leftInset;
        als2[1] = botLY;
        als2[2] = x + rightInset;
        als2[3] = botRY;
        als2[4] = x + rightInset;
        als2[5] = topRY;
        als2[6] = x - leftInset;
        als2[7] = topLY;
        renderer.getShapeDrawer().setColor(Color.BLACK);
        renderer.getShapeDrawer().polygon(als2, 2, ShapeKind.POINTY);
        // Restores white so later shape drawing is not left black.
        renderer.getShapeDrawer().setColor(Color.WHITE);


    }

    public void setFlipDuration(float flipDuration) {
        // The 0.1 s floor keeps the per-frame step in update finite.
        this.flipDuration = Math.max(0.1f, flipDuration);
    }

    public void setTint(float tint) {
        this.tint = MathUtils.clamp(tint, 0.0f, 1.0f);
    }

    public void play() {
        // Restarts from angle 0 instead of resuming.
        this.angle = 0;
        this.playing = true;
    }

    public void stop() {
        this.playing = false;
    }
}
