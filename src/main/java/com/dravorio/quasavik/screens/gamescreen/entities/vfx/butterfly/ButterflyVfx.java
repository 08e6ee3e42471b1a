package com.dravorio.quasavik.screens.gamescreen.entities.vfx.butterfly;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineSupport;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.butterfly.bhs.ButterflyState;

public class ButterflyVfx extends GameObject {

    /**
     * Both fields stay null until create() runs.
     */
    private ButterflyState butterflyState;
    private Animator animator;

    public ButterflyVfx(GameScreen screen) {
        super(screen);
    }

    @Override
    protected void update2() {
    }

    @Override
    protected void create() {
        butterflyState = new ButterflyState(this);
        animator = new Animator(getAssetManager());
        // The skeleton must be loaded before setAnimation, since "fly" is looked up in the
        // skeleton loaded here.
        animator.loadSkeleton("skeletons/vfxs/butterfly", 0.25f, new SpineSupport.LoadOptions());
        animator.setAnimation("fly", true,1f);
        animator.setSpeedScale(100000000);
    }
}
