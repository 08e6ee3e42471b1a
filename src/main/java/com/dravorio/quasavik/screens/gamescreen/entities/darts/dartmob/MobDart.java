/*
 * Pooled dart object: spawn takes an instance from a shared pool, marks it active, adds it to a
 * static active list and places it, while release and freeAll hand instances back to the pool with
 * their active flag cleared. New instances are built against the app's game screen, carry an
 * explosion animator and a homing helper, face left on setup and sit at a fixed depth.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.dartmob;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.dartmob.explosion.HomingDart;
import com.dravorio.quasavik.spine2d.SpineLoader;

import java.util.Iterator;

public class MobDart extends GameObject {
    private static final Array<MobDart> activeDarts = new Array<>();

    private static final Pool<MobDart> pool = new Pool<MobDart>() {
        @Override
        public MobDart obtain() {
            // super.obtain reuses a freed dart or calls newObject, and either way the dart is
            // added to the active list here.
            MobDart obtain = super.obtain();
            obtain.setActive(true);
            getActiveDarts().add(obtain);
            return obtain;
        }

        @Override
        protected MobDart newObject() {
            // Runs only when the pool has no free dart, and needs GameApp.instance and its game
            // screen to exist by then.
            return new MobDart(GameApp.instance.getGameScreen());
        }

        @Override
        public void free(MobDart object) {
            object.setActive(false);
            super.free(object);
        }
    };

    private GameObject target;

    /**
     * Field initializers run after the GameObject constructor returns, so getActor() is called on
     * an object whose superclass setup is done.
     */
    public Animator dartExplosion = new Animator(getActor()).loadSkeleton("skeletons/vfxs/mob", 0.25F, new SpineLoader.Options(0F));
    private HomingDart homingDart = new HomingDart(this);

    public MobDart(GameScreen dartScreen) {
        super(dartScreen, EntityType.DART);
        // 6500f * 1000f gives a depth of 6,500,000.
        setDepth(6500f * 1000f);
    }

    public static MobDart spawn(float x, float y) {
        MobDart obtain = pool.obtain();
        obtain.setPosition(x, y);
        return obtain;
    }

    /**
     * Package-private, so only classes in this package can read the list.
     */
    static Array<MobDart> getActiveDarts() {
        return activeDarts;
    }

    public static void release(MobDart dart) {
        pool.free(dart);
    }

    public static void freeAll(){
        Iterator<MobDart> iterator = activeDarts.iterator();
        while (iterator.hasNext()) {
            MobDart obj = iterator.next();
            pool.free(obj);
        }
        // The list is cleared once, after every listed dart has been freed, rather than changed
        // during the loop.
        activeDarts.clear();
    }


    @Override
    protected void onRegistered() {

    }

    @Override
    protected void onSetup() {
        setDirection(Direction.LEFT);
    }


    public GameObject getTarget() {
        return target;
    }

    /**
     * Returns this so the call can be chained after spawn, as in spawn(x, y).withTarget(target).
     */
    public MobDart withTarget(GameObject target) {
        this.target = target;
        return this;
    }
}
