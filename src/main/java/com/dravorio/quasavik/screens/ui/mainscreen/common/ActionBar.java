package com.dravorio.quasavik.screens.ui.mainscreen.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.utils.SkeletonActor;

/**
 * The character-creation preview: the chosen class's skeleton in the given skins, playing its
 * "idle" animation. Nothing is drawn before a class is chosen or when its skeleton is missing.
 */
public class ActionBar extends SkeletonActor {
    private SpineLoader.Parts parts;

    public ActionBar(CanvasRenderer renderer) {
        setRenderer(renderer.getSkeletonRenderer());
    }

    public void setTitle(String skeleton, String[] skins) {
        if (parts != null) SpineLoader.release(parts);
        // the world's skeletons are read at 0.25 m a unit; the stage counts pixels (100 a metre)
        parts = SpineLoader.load(skeleton, 25, new SpineLoader.Options());
        if (parts == null) return;
        Skin skin = new Skin(String.join("+", skins));
        for (String name : skins) {
            Skin part = parts.skeleton.getData().findSkin(name);
            if (part != null) skin.addSkin(part);
        }
        parts.skeleton.setSkin(skin);
        parts.skeleton.setSlotsToSetupPose();
        if (parts.skeleton.getData().findAnimation("idle") != null) parts.state.setAnimation(0, "idle", true);
        setSkeleton(parts.skeleton);
        setAnimationState(parts.state);
    }

    @Override
    public void act(float delta) {
        if (parts != null) super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (parts != null) super.draw(batch, parentAlpha);
    }
}
