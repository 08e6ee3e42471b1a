/*
 * Pools thunderbolt darts for reuse and keeps a shared list of the ones handed out. create takes a
 * dart from the pool, which marks it active and adds it to that list, then places it; setTarget is
 * then chained on to aim it. free returns one dart to the pool, deactivating it, and freeAll
 * returns every listed dart and empties the list. Each dart builds its own animator and homing
 * helper once, when the pool first constructs it.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.thunderbolt;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.thunderbolt.homing.HomingDart;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class ThunderboltDart extends GameObject {
    private static final Array<ThunderboltDart> activeDarts = new Array<>();
    private static final Pool<ThunderboltDart> pool = new Pool<ThunderboltDart>() {

        @Override
        public void free(ThunderboltDart object) {
            // Deactivating before handing back means a pooled dart stays inactive until the next
            // obtain.
            object.setActive(false);
            super.free(object);
        }

        @Override
        public ThunderboltDart obtain() {
            final ThunderboltDart object = super.obtain();
            object.setActive(true);
            // Listing the dart here is what lets freeAll reach it later.
            activeDarts.add(object);
            return object;
        }

        @Override
        protected ThunderboltDart newObject() {
            // New darts read GameApp.instance, so the pool needs that game screen to exist before
            // it grows.
            return new ThunderboltDart(GameApp.instance.getGameScreen());
        }
    };
    private GameObject target;
    public Animator homingState = new Animator(getActor()).loadSkeleton("skeletons/vfxs/mob", 0.25F, new SpineLoader.Options(0F));
    private HomingDart homingDart = new HomingDart(this);

    public ThunderboltDart(GameScreen screen) {
        super(screen, EntityType.DART);
        setDepth(6.5E06F);
    }

    /**
     * Only the position is reset; a reused dart keeps its previous target until setTarget is called.
     */
    public static ThunderboltDart create(float px, float py) {
        ThunderboltDart dart = pool.obtain();
        dart.setPosition(px, py);
        return dart;
    }

    /**
     * Returns the live shared list itself, so changes made through it affect the pool's
     * bookkeeping.
     */
    static Array getActiveDarts() {
        return activeDarts;
    }

    public static void free(ThunderboltDart object) {
        pool.free(object);
    }

    public static void freeAll() {
        for (ThunderboltDart dart : activeDarts) {
            pool.free(dart);
        }
        // The list is cleared once after the loop, so it is not changed while being iterated.
        activeDarts.clear();
    }

    @Override
    protected void onRegistered() {

    }

    @Override
    protected void onSetup() {
        // Each setup points the dart left.
        setDirection(Direction.LEFT);
    }

    public GameObject getTarget() {
        return target;
    }

    /**
     * Returns this for chaining, as in create(x, y).setTarget(o).
     */
    public ThunderboltDart setTarget(GameObject target) {
        this.target = target;
        return this;
    }
}
