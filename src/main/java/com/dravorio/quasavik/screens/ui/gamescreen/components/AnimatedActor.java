package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.graphics.CanvasRenderer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class AnimatedActor extends ScreenGroup {
    private AnimationState skeleton;
    private Skeleton animationState;

    public AnimatedActor(CanvasRenderer painter, String monterId, float scale) {
        super(painter);

        SpineLoader.Parts part = SpineLoader.load(monterId, scale, new SpineLoader.Options());
        if (part != null) {
            skeleton = part.state;
            animationState = part.skeleton;
        }
    }

    @Override
    public void tick(float delta) {
        if (animationState != null) {
            skeleton.update(delta);
            skeleton.apply(animationState);
            animationState.update(Gdx.graphics.getDeltaTime());
            animationState.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
            animationState.setScale(25, 25);
            animationState.updateWorldTransform();
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (this.animationState != null) {
            renderer.drawSkeleton(this.animationState);
        }
    }

    public void playAnimation(String animation, boolean loop) {
        if (skeleton != null) {
            skeleton.setAnimation(0, animation, loop);
        }
    }
}
