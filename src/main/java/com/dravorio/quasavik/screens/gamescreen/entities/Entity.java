package com.dravorio.quasavik.screens.gamescreen.entities;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.text.FloatingText;

/**
 * Something of the world that the server sends and the player can select: a player, mob, NPC,
 * animal, plant or map item. Entities come from the factories' pools, so each is reused.
 */
public abstract class Entity extends GameObject implements Pool.Poolable {
    public Entity(GameScreen gameScreen, int id, EntityType type) {
        super(id, gameScreen, type);
    }

    @Override
    protected void onRegistered() {
    }

    /**
     * An entity that starts without a state takes its idle one.
     */
    @Override
    protected void onActivate() {
        if (getState() == AnimState.DEFAULT) setIdleState();
    }

    protected void setIdleState() {
    }

    /**
     * Shows the target marker when the entity becomes the selected target.
     */
    public void select() {
        // The effect plays only if this body has a TargetVfx component. Otherwise selecting shows
        // nothing.
        TargetVfx vfx = getActor().find(TargetVfx.class);
        if (vfx != null) {
            vfx.play();
        }
    }

    public void deselect() {
        TargetVfx vfx = getActor().find(TargetVfx.class);
        if (vfx != null) {
            vfx.stop();
        }
    }

    @Override
    public void reset() {
    }

    public abstract String getText();

    public float getOffsetX() {
        return 0.0f;
    }

    public float getOffsetY() {
        return 0.0f;
    }

    public boolean isOneShot() {
        return false;
    }

    public boolean isDead() {
        return false;
    }

    /**
     * A hit from the server: hp left, the damage (0 is a miss) and whether it was critical.
     */
    public void showDamage(Entity floatingText, long amount, long damage, boolean critical) {
        // The attacker turns to the hit entity only when one is passed.
        if (floatingText != null) {
            floatingText.faceTowards(getPosition());
        }
        // Nonzero damage shows a minus sign and the value, so 25 becomes "-25", styled CRIT when
        // critical. Zero shows a miss text instead.
        if (damage != 0) {
            FloatingText.POOL.obtain().setup("-" + damage, critical ? FloatingText.TextType.CRIT : FloatingText.TextType.DAMAGE, getCenter());
        } else {
            FloatingText.POOL.obtain().setup(this == Player.getInstance() ? "né" : "hụt", FloatingText.TextType.MISS, getCenter());
        }
    }
}
