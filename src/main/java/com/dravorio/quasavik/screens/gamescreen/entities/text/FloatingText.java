/*
 * Shows a short text that rises from a world point, scales and fades, then returns itself to a
 * shared pool. Callers take an instance from POOL, which reactivates it, and call setup with the
 * text, kind and start point; setup picks the font, a random end point above the start, and the
 * first phase's duration. Each tick then eases the world position stored in origin from position
 * to target and grows the scale, then fades alpha over a second phase before recycling. onDraw
 * reads origin, scale and alpha as the tick left them, converting to stage coordinates each frame.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.text;

import static com.badlogic.gdx.math.Interpolation.fastSlow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.utils.GameUtils;

/**
 * A pooled text that rises from a point and fades: damage, critical damage, a miss or experience.
 */
public class FloatingText extends GameObject {

    /**
     * Recycled instances were deactivated in recycle, so obtain switches them back on before
     * handing them out.
     */
    public static final Pool<FloatingText> POOL
            = new Pool<FloatingText>() {

        @Override
        protected FloatingText newObject() {
            // Every new instance is bound to the game screen current when the pool first needs to
            // create one.
            return new FloatingText(GameApp.instance.getGameScreen());
        }

        @Override
        public FloatingText obtain() {
            FloatingText obj = super.obtain();
            if (!obj.isActive()) {
                obj.setActive(true);
            }
            return obj;
        }
    };
    private String text;
    private float elapsed;
    private float duration;
    private float scale;
    private float alpha;
    private BitmapFont font;
    /**
     * Zero while moving towards target, one while fading at target.
     */
    private byte phase;
    private TextType type;
    private Color color;
    private final Vector2 position;
    private final Vector2 target;
    /**
     * World-space draw point written by onTick and read by onDraw; z is kept at zero.
     */
    private final Vector3 origin;

    private FloatingText(GameScreen screen) {
        super(screen, EntityType.TEXT);
        this.type = TextType.DEFAULT;
        this.color = Color.WHITE;
        this.position = new Vector2();
        this.target = new Vector2();
        this.origin = new Vector3();
        // Base depth; setup later adds a time-based offset to it.
        setDepth(1.1E7F);
    }

    /**
     * Deactivates before freeing so the instance stops ticking and drawing until obtain turns it
     * back on.
     */
    private void recycle() {
        setActive(false);
        POOL.free(this);
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onDraw(CanvasRenderer r) {
        // Converts a copy so that the world-space origin used by onTick is not overwritten with
        // stage coordinates.
        Vector3 origin = new Vector3(this.origin);
        r.convertWorldToStage(origin);
        r.resetStageBatch();
        // Text height is 32 scaled by the current scale, so a damage text at scale 1.75 draws at
        // 56.
        r.drawText(font, text, origin.x, origin.y, Alignment.A_5, 32f * scale, color.r, color.g, color.b, alpha);
        r.resetBatch();
    }

    public void setup(String text, TextType type, Vector2 position) {
        // The offset is the wall-clock seconds modulo 100, so depths fall between the base and the
        // base plus 100, letting newer texts differ in depth from older ones.
        this.setDepth(System.currentTimeMillis() / 1000.0F % 100f + 1.1E7F);
        this.text = text;
        this.type = type;
        this.position.set(position);
        // Resetting phase and elapsed matters because pooled instances keep the values from their
        // last use.
        phase = 0;
        elapsed = 0;
        switch (this.type) {
            case EXP:
                font = FontConfig.expFont;
                // Target lies straight above the start by a random rise drawn between the two
                // bounds; only the rise bounds, font, first duration and starting scale differ
                // between the four kinds.
                target.set(this.position).add(0, GameUtils.randomFloat(1f, 1f));
                duration = .8f;
                scale = 1F;
                alpha = 1f;
                break;

            case DAMAGE:
                font = FontConfig.dameFont;
                target.set(this.position).add(0, GameUtils.randomFloat(1f, 1.3f));
                duration = 0.5f;
                scale = 1F;
                alpha = 1f;
                break;

            case CRIT:
                font = FontConfig.critFont;
                target.set(this.position).add(0, GameUtils.randomFloat(1f, 1.3f));
                duration = 0.5f;
                scale = 1.5F;
                alpha = 1;
                break;

            case MISS:
                font = FontConfig.missFont;
                target.set(this.position).add(0, GameUtils.randomFloat(.7f, 1f));
                duration = 0.5f;
                scale = 1F;
                alpha = 1F;
                break;
        }
    }

    // Phase 0 moves the text towards its target while scaling it; phase 1 fades it out and returns it to the pool.
    @Override
    protected void onTick(float delta) {
        // Both phases measure progress r as elapsed over duration, so r runs from 0 to 1.
        elapsed += delta;
        switch (type) {
            case EXP:
                if (phase == 0) {
                    float r = (elapsed / duration);
                    // On the tick that reaches r of 1 nothing is redrawn differently; elapsed
                    // restarts and the fade phase gets half a second.
                    if (r >= 1) {
                        elapsed = 0;
                        duration = .5f;
                        phase++;
                    } else {
                        // fastSlow eases out, so movement and growth are quick at first and slow
                        // near the end.
                        scale = fastSlow.apply(.7f, 1.2f, r);
                        origin.set(fastSlow.apply(position.x, target.x, r), fastSlow.apply(position.y, target.y, r), 0);
                    }
                } else if (phase == 1) {
                    float r = (elapsed / duration);
                    // Pinning origin to target keeps the text still during the fade.
                    origin.set(target, 0);
                    if (r >= 1) {
                        // At 60 ticks per second an EXP text spends about 48 ticks moving and
                        // about 30 fading before it returns to the pool.
                        recycle();
                    } else {
                        scale = fastSlow.apply(1.2f, .7f, r);
                        alpha = fastSlow.apply(1, 0, r);
                    }
                }
                break;
            case DAMAGE:
                if (phase == 0) {
                    float r = (elapsed / duration);
                    if (r >= 1) {
                        elapsed = 0;
                        duration = .5f;
                        phase++;
                    } else {
                        // Damage text grows from 1 to 2 while rising; at r of 0.5 fastSlow gives
                        // 0.75 of the way, so scale is 1.75.
                        scale = fastSlow.apply(1, 2, r);
                        origin.set(fastSlow.apply(position.x, target.x, r), fastSlow.apply(position.y, target.y, r), 0);
                    }
                } else if (phase == 1) {
                    float r = (elapsed / duration);
                    origin.set(target, 0);
                    if (r >= 1) {
                        recycle();
                    } else {
                        // The fade reverses the growth, shrinking back to 1 while alpha goes from
                        // 1 to 0.
                        scale = fastSlow.apply(2, 1, r);
                        alpha = fastSlow.apply(1, 0, r);
                    }
                }
                break;
            case CRIT:
                if (phase == 0) {
                    float r = (elapsed / duration);
                    if (r >= 1) {
                        elapsed = 0;
                        duration = .5f;
                        phase++;
                    } else {
                        // Critical text grows further, to 2.2, than plain damage.
                        scale = fastSlow.apply(1, 2.2f, r);
                        origin.set(fastSlow.apply(position.x, target.x, r), fastSlow.apply(position.y, target.y, r), 0);
                    }
                } else if (phase == 1) {
                    float r = (elapsed / duration);
                    origin.set(target, 0);
                    if (r >= 1) {
                        recycle();
                    } else {
                        scale = fastSlow.apply(2.2f, 1, r);
                        alpha = fastSlow.apply(1, 0, r);
                    }
                }
                break;
            case MISS:
                if (phase == 0) {
                    float r = (elapsed / duration);
                    if (r >= 1) {
                        elapsed = 0;
                        duration = .5f;
                        phase++;
                    } else {
                        // Miss text starts smaller, at 0.5, and shrinks back to it while fading.
                        scale = fastSlow.apply(.5f, 1.2f, r);
                        origin.set(fastSlow.apply(position.x, target.x, r), fastSlow.apply(position.y, target.y, r), 0);
                    }
                } else if (phase == 1) {
                    float r = (elapsed / duration);
                    origin.set(target, 0);
                    if (r >= 1) {
                        recycle();
                    } else {
                        scale = fastSlow.apply(1.2f, .5f, r);
                        alpha = fastSlow.apply(1, 0, r);
                    }
                }
                break;
        }
    }

    /**
     * Picks the font, rise range and scale curve used by setup and onTick.
     */
    public enum TextType {
        DEFAULT, EXP, DAMAGE, CRIT, MISS
    }

}
