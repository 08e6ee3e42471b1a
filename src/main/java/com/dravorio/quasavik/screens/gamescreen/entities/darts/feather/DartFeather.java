/*
 * Pools dart game objects and tracks the ones handed out. spawn takes a dart from the pool, marks
 * it active, adds it to a shared static list and places it at the given point. free marks a dart
 * inactive and returns it to the pool, and freeAll returns every listed dart and empties the list.
 * Each dart builds its animator and homing projectile once, in its constructor.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.feather;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.feather.projectiles.HomingFeather;

public class DartFeather extends GameObject {

    public Animator projectile;
    private HomingFeather homingFeather;

    private static final Array<DartFeather> activeDarts = new Array<>();

    /**
     * newObject builds darts on the app's current game screen, so GameApp.instance must already
     * hold one when the pool first needs a new dart.
     */
    private static final Pool<DartFeather> pool = new Pool<DartFeather>() {
        @Override
        protected DartFeather newObject() {
            return new DartFeather(GameApp.instance.getGameScreen());
        }

        @Override
        public DartFeather obtain() {
            DartFeather dart = super.obtain();
            dart.setActive(true);
            // Recording the dart here is what lets freeAll find it later.
            getActiveDarts().add(dart);

            return dart;
        }

        @Override
        public void free(DartFeather dart) {
            dart.setActive(false);

            super.free(dart);
        }
    };

    private GameObject target;

    public DartFeather(final GameScreen screen) {
        super(screen, EntityType.DART);

        this.projectile = new Animator(getActor());
        this.homingFeather = new HomingFeather(this);

        setDepth(6.5E06F);
    }

    public static DartFeather spawn(final float x, final float y) {
        final DartFeather dart = pool.obtain();
        dart.setPosition(x, y);

        return dart;
    }

    static Array<DartFeather> getActiveDarts() {
        return activeDarts;
    }

    public static void free(final DartFeather dart) {
        pool.free(dart);
    }

    public static void freeAll() {
        for (final DartFeather dart : activeDarts) {
            pool.free(dart);
        }

        // The list is cleared once, after the loop, so it is not changed while being iterated.
        activeDarts.clear();
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onSetup() {
        // onSetup sets the dart's direction to LEFT.
        setDirection(Direction.LEFT);
    }

    public GameObject getTarget() {
        return target;
    }

    /**
     * Returning this lets the call chain after spawn, as in spawn(x, y).setTarget(target).
     */
    public DartFeather setTarget(final GameObject target) {
        this.target = target;

        return this;
    }
}
