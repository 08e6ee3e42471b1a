package com.dravorio.quasavik.screens.gamescreen.entities.vfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;

/**
 * The mark of a tap on the world that nothing else took (the game screen's touchDown): a ring
 * that shrinks and fades at the point for a third of a second, then goes back to the pool.
 */
public class TouchEffect extends GameObject {
    public static final Pool<TouchEffect> pool = new Pool<TouchEffect>() {
        @Override
        protected TouchEffect newObject() {
            return new TouchEffect();
        }
    };
    private static final float DURATION = 0.3f;
    private final Color color = new Color(Color.WHITE);
    private float elapsed;

    private TouchEffect() {
        super(GameApp.instance.getGameScreen(), EntityType.POINTER);
        setDepth(1E7F);
    }

    @Override
    protected void onRegistered() {
    }

    /** Shows the ring at this world point (metres). */
    public void show(float x, float y) {
        setPosition(x, y);
        elapsed = 0;
        setActive(true);
    }

    @Override
    protected void onTick(float delta) {
        elapsed += delta;
        if (elapsed >= DURATION) {
            setActive(false);
            pool.free(this);
        }
    }

    @Override
    protected void onDraw(CanvasRenderer renderer) {
        float left = 1 - elapsed / DURATION;
        renderer.getShapeDrawer().setColor(color.set(1, 1, 1, left));
        renderer.getShapeDrawer().drawCircle(getPosition().x, getPosition().y, 0.1f + 0.2f * left, 0.03f);
    }
}
