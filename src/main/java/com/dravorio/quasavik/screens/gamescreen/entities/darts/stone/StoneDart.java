/*
 * Keeps a pool of dart objects. create takes a dart from a shared pool, marks it active, records
 * it in a static list and sets its position. release and clearAll give darts back to the pool,
 * marking them inactive first. The setters return the dart itself, so target, player, name and
 * flag can be chained right after create.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.stone;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import slingshot.SlingshotBuff;
import telriVo.HomingDart;

public class StoneDart extends GameObject {

    private static final Array<StoneDart> instances = new Array<>();
    /**
     * obtain reuses a freed dart if one is free, or else calls newObject. Each dart it returns is
     * reactivated and added to instances. free marks the dart inactive before pooling it, but does
     * not remove it from instances.
     */
    private static final Pool<StoneDart> pool = new Pool<StoneDart>() {

        @Override
        public void free(StoneDart obj) {
            obj.setActive(false);
            super.free(obj);
        }

        @Override
        public StoneDart obtain() {
            final StoneDart dart = super.obtain();
            dart.setActive(true);
            getInstances().add(dart);
            return dart;
        }

        @Override
        protected StoneDart newObject() {
            // Each new dart is bound to the screen GameApp.instance returns at that moment, so
            // GameApp.instance must be set before the first obtain.
            return new StoneDart(GameApp.instance.getGameScreen());
        }
    };
    private String name;
    private GameObject target;
    private Player player;
    private boolean flag;
    private HomingDart homingDart;
    public SlingshotBuff animator;

    private StoneDart(GameScreen chatLogScreen) {
        super(chatLogScreen, EntityType.DART);
        // The depth is fixed at 6,500,000, which is 6500f * 1000.
        setDepth(6500f * 1000);
        homingDart = new HomingDart(this);
        animator = new SlingshotBuff(this);
    }

    public static StoneDart create(float x, float y) {
        final StoneDart dart = pool.obtain();
        dart.setPosition(x, y);
        return dart;
    }

    static Array getInstances() {
        return instances;
    }

    public static void release(StoneDart dart) {
        pool.free(dart);
    }

    /**
     * Every tracked dart is freed before instances is cleared, so the loop sees the full list and
     * the list ends up empty.
     */
    public static void clearAll() {
        for (final StoneDart dart : instances) {
            pool.free(dart);
        }
        instances.clear();

    }

    /**
     * Returns this, as the other setters do, so calls can be chained.
     */
    public StoneDart setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onSetup() {
        setDirection(Direction.LEFT);
    }

    public String getName() {
        return name;
    }

    public StoneDart setPlayer(Player player) {
        this.player = player;
        return this;
    }

    public GameObject getTarget() {
        return target;
    }

    public boolean isFlag() {
        return flag;
    }

    public Player getPlayer() {
        return player;
    }

    public StoneDart setTarget(GameObject target) {
        this.target = target;
        return this;
    }

    public StoneDart setName(String name) {
        this.name = name;
        return this;
    }
}
