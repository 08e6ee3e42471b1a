package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.esotericsoftware.spine.AnimationState;

/**
 * A status effect over an entity, on the pattern of AuraVfx: hidden until play, shown at the given
 * share of the target's height (0 the feet, 1 over the head), looping until stop; an effect that
 * does not loop hides itself when its animation ends.
 */
public class EntityVfx extends Animator {
    private final GameObject target;
    private final float heightShare;
    private final boolean loop;

    public EntityVfx(GameObject target, String skeleton, float heightShare, boolean loop) {
        super(target.getActor());
        this.target = target;
        this.heightShare = heightShare;
        this.loop = loop;
        loadSkeleton(skeleton, 0.25F, new SpineLoader.Options(0.2F));
        setEnabled(false);
        addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (!EntityVfx.this.loop) stop();
            }
        });
    }

    public void play() {
        setOffset(0, target.getHeight() * heightShare);
        playAnimation("animation", loop, 1f);
        setEnabled(true);
    }

    public void stop() {
        setEnabled(false);
    }
}
