/*
 * Sets up a decorative butterfly object: onSetup() creates its ButterflyBehaviour and an Animator
 * bound to the object's actor, then loads the butterfly skeleton, starts the "fly" animation and
 * sets a depth.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.vfx.butterfly;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;
import behaviours.ButterflyBehaviour;

/**
 * A butterfly that flies about the map to random points (ButterflyBehaviour).
 */
public class ButterflyVfx extends GameObject {

    /**
     * Both fields stay null until onSetup() runs.
     */
    private ButterflyBehaviour butterflyState;
    private Animator animator;

    public ButterflyVfx(GameScreen screen) {
        super(screen);
    }

    /**
     * Nothing is done at registration; all of this object's setup happens in onSetup().
     */
    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onSetup() {
        butterflyState = new ButterflyBehaviour(this);
        animator = new Animator(getActor());
        animator.loadSkeleton("skeletons/vfxs/butterfly", 0.25f, new SpineLoader.Options());
        animator.playAnimation("fly", true,1f);
        animator.setDepth(100000000);
    }
}
