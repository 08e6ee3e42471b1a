/*
 * Shows a clickable card that flips between a back and a front texture, and bobs while hovered.
 * Enter and exit listeners keep the hovered flag, and a click or held key code 62 calls startFlip.
 * Each draw call advances the flip by the frame delta in two halves, shrinking the drawn width to
 * zero, swapping the face, then growing it back.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.utils.GameUtils;

public class Card extends HoverButton {

    private float scale = 1;
    private boolean flipping;
    /**
     * True during the second, growing half of a flip, after the face has been swapped.
     */
    private boolean faceBack;
    private boolean hovered;
    private boolean showFront;
    private CachedTexture back;
    private CachedTexture front;

    private float elapsed;
    /**
     * Seconds for each half of a flip, so a full flip takes 0.2 s.
     */
    private float effect = 0.1F;

    public Card(CanvasRenderer renderer) {
        super(renderer);
        addListener(new InputListener(){
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                Card.this.hovered = true;
            }

            @Override
            public void exit (InputEvent event, float x, float y, int pointer, Actor toActor){
                Card.this.hovered = false;
            }
        });
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startFlip();
            }
        });

        back = CachedTexture.get("ui/back");
        front = CachedTexture.get("ui/front");
    }

    /**
     * Ignored while a flip is running, so repeated clicks cannot restart it mid-animation.
     */
    public void startFlip(){
        if(!flipping){
            elapsed = 0;
            faceBack = false;
            flipping = true;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // isKeyPressed is true on every frame while the key is held, so holding it chains flips
        // back to back.
        if(InputController.getInstance().isKeyPressed(62)){
            startFlip();
        }

        float oy = 0;

        // Flipping: shrink to zero width, swap the face, then grow back
        if(flipping){
            if(!faceBack){
                elapsed += Gdx.graphics.getDeltaTime();
                // Math.min clamps alpha to exactly 1, which makes the equality test below
                // reliable. For example, with elapsed 0.05 alpha is 0.5, and the sine curve gives
                // a scale of 0.5.
                float alpha = Math.min(1, elapsed / effect);
                scale = Interpolation.sine.apply(1, 0, alpha);
                if(alpha == 1){
                    faceBack = true;
                    // The face is swapped when the width has reached zero.
                    showFront = !showFront;
                    elapsed = 0;
                }
            }else{
                elapsed += Gdx.graphics.getDeltaTime();
                float alpha = Math.min(1, elapsed / effect);
                scale = Interpolation.sine.apply(0, 1, alpha);
                if(alpha == 1){
                    flipping = false;
                }
            }
        }
        // Only the width is scaled, so the card narrows about its center. The hover offset is
        // skipped while flipping.
        renderer.drawAssetSizedAt(showFront ? front : back, getX() + (getWidth() / 2), getY() + (getHeight() / 2) + ((hovered && !flipping) ? GameUtils.pingPongInterpolate(Interpolation.fastSlow,  0.5F, 0, 50) : oy), getWidth() * scale, getHeight(), Alignment.A_5);
    }
}
