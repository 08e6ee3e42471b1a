/*
 * Pooled arrow game objects. shoot() takes an arrow from a static pool, which switches it on and
 * records it in a shared list, then places it at the given point. Callers chain the setters to
 * attach label, target, player and flag. releaseAll() frees every tracked arrow and empties the
 * list. Each new arrow loads a bow skeleton into its animator and owns an ArrowProjectile.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;
import app.arrow.ArrowProjectile;

public class Arrow
        extends GameObject {
    /**
     * Shared by all arrows. Only the pool's obtain() adds to it, and only releaseAll() empties it.
     */
    private static final Array<Arrow> activeArrows = new Array<>();
    // Every arrow handed out by the pool is tracked so releaseAll() can return them.
    private static final Pool<Arrow> arrowPool = new Pool<Arrow>() {
        @Override
        public void free(Arrow arrow) {
            // The override turns the arrow off only. Label, target, player and active keep
            // their last values until set again.
            arrow.setActive(false);
            super.free(arrow);
        }

        @Override
        public Arrow obtain() {
            // super.obtain() reuses a freed arrow, or calls newObject() when none is free.
            Arrow arrow = super.obtain();
            arrow.setActive(true);
            getActiveArrows().add(arrow);
            return arrow;
        }

        @Override
        protected Arrow newObject() {
            // The screen is read from GameApp.instance when each arrow is built, so it must be set
            // before the first shoot().
            return new Arrow(GameApp.instance.getGameScreen());
        }
    };
    private String label;
    private GameObject target;
    private Player player;
    /** Whether its hit shakes the camera. */
    private boolean flag;
    public Animator animator;
    private ArrowProjectile projectile;

    public Arrow(GameScreen screen) {
        super(screen, EntityType.DART);
        this.animator = new Animator(getActor()).loadSkeleton("skeletons/vfxs/bow", 0.25F, new SpineLoader.Options(0F));
        this.projectile = new ArrowProjectile(this);
        this.setDepth(6.5E6f);
    }

    public static Arrow shoot(float x, float y) {
        Arrow arrow = arrowPool.obtain();
        // Only the position is reset here, so a reused arrow keeps its earlier label, target,
        // player and flag until the caller sets them.
        arrow.setPosition(x, y);
        return arrow;
    }

    static Array getActiveArrows() {
        return activeArrows;
    }

    public static void release(Arrow arrow) {
        arrowPool.free(arrow);
    }

    public static void releaseAll() {
        for (Arrow arrow : activeArrows) {
            Arrow.arrowPool.free(arrow);
        }
        // free() does not remove entries from this list, so it is emptied here once every tracked
        // arrow has gone back.
        activeArrows.clear();
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onSetup() {
        // Every setup points the arrow left.
        this.setDirection(Direction.LEFT);
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Setters return this so they can chain straight off shoot().
     */
    public Arrow setLabel(String label) {
        this.label = label;
        return this;
    }

    public Arrow setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public boolean isFlag() {
        return flag;
    }

    public Arrow setPlayer(Player player) {
        this.player = player;
        return this;
    }

    public GameObject getTarget() {
        return this.target;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Arrow setTarget(GameObject target) {
        this.target = target;
        return this;
    }
}
