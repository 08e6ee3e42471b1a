/*
 * Actor that draws one CachedTexture through the CanvasRenderer instead of the Batch scene2d
 * passes in. Chainable with* setters choose sprite, tint, scale and placement mode; draw picks one
 * of two renderer calls from the mode and flushes the renderer at once. With no sprite set the
 * actor draws nothing.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;

public class SpriteActor extends Actor {
    /**
     * Only read when anchorAtOrigin is false; (-1, -1) is passed to drawAsset as is unless
     * withScale replaces it.
     */
    private final Vector2 scale = new Vector2(-1, -1);
    protected CanvasRenderer renderer;
    /**
     * Stored by reference, so changing a Color passed to withTint later also changes what is
     * drawn.
     */
    private Color tint = Color.WHITE;
    private CachedTexture sprite;
    private boolean anchorAtOrigin = true;

    public SpriteActor(CanvasRenderer renderer) {
        this(renderer, null);
    }

    public SpriteActor(CanvasRenderer renderer, CachedTexture sprite) {
        this.renderer = renderer;
        this.sprite = sprite;
    }

    public SpriteActor withScale(float sx, float sy) {
        scale.set(sx, sy);
        return this;
    }

    public SpriteActor withSprite(CachedTexture sprite) {
        this.sprite = sprite;
        return this;
    }

    public SpriteActor withAnchorAtOrigin(boolean anchor) {
        this.anchorAtOrigin = anchor;
        return this;
    }

    public SpriteActor withTint(Color color) {
        this.tint = color;
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (sprite == null) {
            return;
        }

        // Set on every draw so each actor uses its own tint even when several share one renderer.
        renderer.setColor(tint);
        // Anchored mode draws at the actor's x, y sized to its width and height; otherwise it
        // draws at the actor's centre (x=10, width=40 gives 30) with the stored scale instead of
        // the actor size.
        if (anchorAtOrigin) {
            renderer.drawAssetSizedAt(
                    sprite,
                    getX(),
                    getY(),
                    getWidth(),
                    getHeight(),
                    Alignment.A_7
            );
        } else {
            renderer.drawAsset(
                    sprite,
                    getX() + getWidth() / 2,
                    getY() + getHeight() / 2,
                    Alignment.A_5,
                    scale.x,
                    scale.y
            );
        }
        // Flushed right away so this sprite is submitted within this actor's draw call rather than
        // left pending.
        renderer.flush();
    }
}
