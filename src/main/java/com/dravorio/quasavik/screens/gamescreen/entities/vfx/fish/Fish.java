package com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish;

import com.badlogic.gdx.math.Rectangle;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.bhs.BurstFish;

/**
 * A fish that swims in bursts within its bounds (or the map), with a random skin.
 */
public class Fish extends GameObject {

    private Animator animator;
    public BurstFish fishState;
    public Rectangle bounds;

    public Fish(GameScreen screen) {
        super(screen);
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onSetup() {
        fishState = new BurstFish(this);
        animator = new Animator(getActor());
        // Load first: "swim" must exist in this skeleton.
        animator.loadSkeleton("skeletons/vfxs/fish", 0.25f, new SpineLoader.Options());
        animator.playAnimation("swim", true,1f);
        animator.setDepth(8.999999E06F);
        chooseSkin();

    }

    protected void chooseSkin() {
        // animator is assigned only in onSetup(), so this must run after it or it throws
        // NullPointerException. The skin name is "fish" plus the number GameUtils.randomInt returns.
        animator.setSkin("fish" + GameUtils.randomInt(1, 5));
    }
}
