/*
 * Links a progress display to one entity: each update sets the running flag by comparing the
 * entity with the world's selected target, and render draws an image whose height follows a wave;
 * dispose drops the entity reference.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.utils.GameUtils;

/**
 * Shows the "ui/150" arrow only while its entity is the selected target.
 */
public class EntityInfoBar extends ProgressDisplay{
    private Entity entity;
    public EntityInfoBar(Entity entity) {
        super(new Vector2(0,40));
        this.entity = entity;
    }

    @Override
    public void dispose() {
        super.dispose();
        entity = null;
    }

    @Override
    public void update(float delta) {
        // The null check covers calls after dispose clears the entity, and equals decides the
        // match, so an equal but distinct entity also counts.
        setRunning(entity != null && entity.equals(GameWorld.selectedTarget));
    }

    @Override
    public void render(CanvasRenderer renderer, float x, float y) {
        renderer.drawAssetAt(CachedTexture.get("ui/150"),x,y + GameUtils.triangleWave(1.0f,0,10.0f) - 5, Alignment.A_5);

    }
}
