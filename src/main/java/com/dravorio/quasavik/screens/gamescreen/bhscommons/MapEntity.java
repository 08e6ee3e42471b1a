/*
 * Places a shadow under the owner actor on the nearest ground fixture and fades it with height.
 * Each onStep casts a ray through the owner's world from one unit above the actor to 500 units
 * below, keeps the closest hit on a GameMap.BodyKind fixture in position, and sets alpha from its
 * distance to the actor. onRender then draws the shadow texture there at twice its width. When
 * nothing is hit, position and alpha keep the values from the last hit.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;

/**
 * An entity's shadow on the ground under it, fading as the entity rises.
 */
public class MapEntity extends NoOpContactListener {
    private Vector2 position = new Vector2();

    private float alpha;

    public MapEntity(Actor2 c) {
        super(c);
        setDepth(3e6f);
    }

    @Override
    public void onStep(float elapsedTime) {
        Vector2 start = new Vector2(getActor().getPosition().cpy().add(0, 1.0f));
        Vector2 end = new Vector2(getActor().getPosition()).add(0,-500);

        // Cast a ray downwards and keep the ground hit closest to the owner
        final Vector2 nearest = new Vector2(-1,-1);
        ((GameObject) getActor().getOwner()).getScreen().getWorld().rayCast(new RayCastCallback() {
            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                if (fixture.getUserData() instanceof GameMap.BodyKind) {
                    if (nearest.x == -1 || point.dst2(start) < nearest.dst2(start)) {
                        position.set(point);
                        nearest.set(point);
                    }
                    // Returning the fraction clips the ray at this hit, so later reports can only
                    // be nearer; returning 1 lets the ray pass other fixtures unchanged.
                    return fraction;
                }
                return 1.0f;
            }
        }, start, end);

        if (nearest.x == -1 && nearest.y == -1) {
            return;
        }
        float dis = nearest.dst(getActor().getPosition());

        // The shadow fades out as the owner gets farther from the ground
        alpha = (1.8f - dis) / (1.8f);
        // For example a distance of 0.9 gives (1.8 - 0.9) / 1.8 = 0.5; from 1.8 on it is clamped
        // to 0.
        if (alpha < 0f) {
            alpha = 0.0f;
        }
    }

    @Override
    public void onRender(CanvasRenderer canvas) {
        canvas.setBatchColor(1.0f, 1.0f, 1.0f, alpha);
        CachedTexture shadow = CachedTexture.get("shadow");
        canvas.drawAssetSizedAt(shadow, position.x, position.y, shadow.getRegionWidth() * 2, shadow.getRegionHeight(), Alignment.A_5);
        canvas.resetColor();
        canvas.flush();
    }
}
