package com.dravorio.quasavik.screens.gamescreen.entities.floataway;

import MelsaFen.BobbingActor;
import actors.SpineEffect;
import assets.EffectAsset;

import com.badlogic.gdx.Gdx;
import com.dravorio.quasavik.spine2d.SpineSetup;

public class FloatAway extends com.dravorio.core.game.gameobjects.GameObject {
    private BobbingActor bobbingActor;
    private SpineEffect effect;
    public boolean done;

    public FloatAway(com.dravorio.core.game.screens.GameScreen screen) {
        super(screen);
    }

    @Override
    protected void init() {
        effect = new SpineEffect(this);
        bobbingActor = new BobbingActor(this);
    }

    @Override
    protected void destroy() {
        this.effect = null;
        this.bobbingActor = null;
    }


    public void startFloat(int index, float fromY, float targetY) { // chạy hiệu ứng rồi cho chuyển động từ fromY tới targetY
        // The work is posted to the render thread and runs later, so done is still false when
        // startFloat returns.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                EffectAsset asset = EffectAsset.get(index);
                // An index with no EffectAsset leaves done false, and nothing loads or moves.
                if (asset == null) return;
                effect.load(asset.data, 0.175f,
                        new SpineSetup.Defaults());
                // The animation loops until something else replaces or stops it.
                effect.setAnimation("animation", true, 1.0f);
                bobbingActor.activeDialog = fromY;
                bobbingActor.targetY = targetY;
                bobbingActor.start();
                // done turns true only after the effect and bobbingActor have been started.
                done = true;
            }
        });
    }
}
