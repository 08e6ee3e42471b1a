package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.esotericsoftware.spine.Skin;

/**
 * A spine skeleton shown in a page (the pet in its tab), standing where the widget is placed and
 * playing "idle", at the interface's size: 25 pixels to a world unit, as the class preview.
 */
public class SpineActorWidget extends BaseWidget {
    private SpineLoader.Parts parts;

    public SpineActorWidget(CanvasRenderer renderer) {
        super(renderer);
    }

    /**
     * Shows this skeleton in this skin; a null skeleton, or one whose files are missing, shows
     * nothing.
     */
    public void setSpine(String skeleton, String skin) {
        if (parts != null) SpineLoader.release(parts);
        parts = skeleton == null ? null : SpineLoader.load(skeleton, 25f, new SpineLoader.Options());
        if (parts == null) return;
        Skin found = skin == null ? null : parts.skeleton.getData().findSkin(skin);
        if (found != null) parts.skeleton.setSkin(found);
        parts.state.setAnimation(0, "idle", true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (parts != null) parts.state.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (parts == null) return;
        parts.state.apply(parts.skeleton);
        parts.skeleton.setPosition(getX(), getY());
        parts.skeleton.updateWorldTransform();
        renderer.drawSkeleton(parts.skeleton);
    }
}
