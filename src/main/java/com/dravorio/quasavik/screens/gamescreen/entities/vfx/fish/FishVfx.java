package com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish;

import com.badlogic.gdx.math.Rectangle;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineSupport;
import com.dravorio.quasavik.utils.Utils;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.bhs.FishState;

public class FishVfx extends GameObject {

    private Animator animator;
    public FishState fishState;
    public Rectangle bounds;

    public FishVfx(GameScreen screen) {
        super(screen);
    }

    @Override
    protected void update2() {
    }

    @Override
    protected void create() {
        fishState = new FishState(this);
        animator = new Animator(getAssetManager());
        // Load first: "swim" must exist in this skeleton.
        animator.loadSkeleton("skeletons/vfxs/fish", 0.25f, new SpineSupport.LoadOptions());
        animator.setAnimation("swim", true,1f);
        animator.setSpeedScale(8.999999E06F);

    }

    @Override
    protected void chooseSkin() {
        // animator is assigned only in create(), so this must run after create() or it throws
        // NullPointerException. The skin name is "fish" plus the number Utils.randomInt returns.
        animator.setSkin("fish" + Utils.randomInt(1, 5));
    }
}
