package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Textures;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.utils.MathHelper;

/**
 * Shows the "ui/150" region only while its entity is the one held by GameWorld.
 */
public class EntityInfoBar extends ProgressDisplay{
    private Entity entity;
    public EntityInfoBar(Entity entity) {
        super(new Vector2(0,40));
        this.entity = entity;
    }

    @Override
    public void onStart() {
        entity = null;
    }

    @Override
    public void onStep(float delta) {
        // A null entity keeps the bar hidden.
        setActive(entity != null && entity.equals(GameWorld.entity));
    }

    @Override
    public void onRender(CanvasRenderer renderer, float x, float y) {
        renderer.drawRegion(Textures.loadRegion("ui/150"),x,y + MathHelper.triangleWave(1.0f,0,10.0f) - 5, Anchor.A_5);

    }
}
