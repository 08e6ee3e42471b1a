/*
 * Pools homing spear objects: create takes a spear from a static pool, whose obtain enables it and
 * adds it to the active list, then places it, and setPlayer and setTarget chain off the result.
 * Each spear builds a HomingMover bound to itself and a spine skeleton animator on its actor only
 * once, at construction, so reuse through the pool keeps them. release frees one spear and
 * disables it, while releaseAll frees every tracked spear and then empties the active list. When
 * nothing is free, obtain constructs a spear on the app's current game screen.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.spear;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class Spear extends GameObject {
    private static final Pool<Spear> spearPool;
    private static final Array<Spear> activeSpears;

    private GameObject target;
    private com.dravorio.quasavik.screens.gamescreen.entities.player.Player player;
    private SpearParts.HomingMover mover;
    public Animator collider;

    private Spear(GameScreen screen) {
        super(screen, EntityType.DART);

        setDepth(6.5E06F);

        mover = new SpearParts.HomingMover(this);
        collider = new Animator(getActor()).loadSkeleton("skeletons/vfxs/spear", 0.25F, new SpineLoader.Options(0F));
    }

    public static Spear create(float x, float y) {
        Spear spear = spearPool.obtain();
        spear.setPosition(x, y);
        return spear;
    }

    /**
     * Package-private so the pool's obtain override can register spears; it hands out the live
     * list itself.
     */
    static Array<Spear> getActiveSpears() {
        return activeSpears;
    }

    public static void release(Spear spear) {
        spearPool.free(spear);
    }

    public static void releaseAll() {
        // Each spear goes through the pool's free override and is disabled, and the list is
        // cleared only after the loop so it is not changed while being iterated.
        for (Spear spear : activeSpears) {
            spearPool.free(spear);
        }
        activeSpears.clear();
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onSetup() {
        setDirection(Direction.LEFT);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Returns this so setPlayer and setTarget chain after create.
     */
    public Spear setPlayer(Player player) {
        this.player = player;
        return this;
    }

    public Spear setTarget(GameObject target) {
        this.target = target;
        return this;
    }

    public GameObject getTarget() {
        return target;
    }

    static {
        activeSpears = new Array<Spear>();
        spearPool = new Pool<Spear>() {
            @Override
            protected Spear newObject() {
                return new Spear(GameApp.instance.getGameScreen());
            }

            @Override
            public void free(Spear object) {
                // A spear is disabled before it returns to the pool, so it stays inactive until
                // obtained again.
                object.setActive(false);
                super.free(object);
            }

            // Obtained spears are enabled and tracked as active.
            @Override
            public Spear obtain() {
                Spear spear = super.obtain();
                spear.setActive(true);
                Spear.getActiveSpears().add(spear);
                return spear;
            }
        };
    }
}
