package com.dravorio.quasavik.screens.gamescreen.entities.floataway;

import MelsaFen.BobbingActor;
import animation.EffectTemplate;

import com.badlogic.gdx.Gdx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;

/**
 * An effect that drifts across the map, bobbing, until the player has passed it.
 */
public class FloatAway extends com.dravorio.core.game.gameobjects.GameObject {
    private BobbingActor bobbingActor;
    private Animator effect;
    public boolean done;

    public FloatAway(com.dravorio.core.game.screens.GameScreen screen) {
        super(screen);
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onSetup() {
        effect = new Animator(getActor());
        bobbingActor = new BobbingActor(this);
    }

    @Override
    protected void onDestroy() {
        this.effect = null;
        this.bobbingActor = null;
    }


    public void startFloat(int index, float fromY, float targetY) { // chạy hiệu ứng rồi cho chuyển động từ fromY tới targetY
        // The work is posted to the render thread and runs later, so done is still false when
        // startFloat returns.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                EffectTemplate asset = EffectTemplate.find(index);
                // An index with no EffectTemplate leaves done false, and nothing loads or moves.
                if (asset == null) return;
                effect.loadSkeleton(asset.name, 0.175f,
                        new SpineLoader.Options());
                // The animation loops until something else replaces or stops it.
                effect.playAnimation("animation", true, 1.0f);
                setPosition(getPosition().x, fromY);
                bobbingActor.minX = targetY;
                bobbingActor.reset();
                // done turns true only after the effect and bobbingActor have been started.
                done = true;
            }
        });
    }
}
