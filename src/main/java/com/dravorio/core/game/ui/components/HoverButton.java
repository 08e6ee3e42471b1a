/*
 * Draws a button as a filled rectangle, tinted by its state, with a white outline of width 2. The
 * default ButtonStyle has no drawables, so this shape, drawn through the renderer's shape drawer,
 * serves as the background before scene2d draws the button's children.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;

public class HoverButton extends Button
{
    protected CanvasRenderer renderer;

    public HoverButton(  CanvasRenderer renderer )
    {
        super( new ButtonStyle() );
        this.renderer = renderer;
    }


    protected void drawBackground()
    {
        ShapeDrawer shapeHelper = renderer.getShapeDrawer();

        Color backgroundColor = Color.LIGHT_GRAY;

        // The checks run in order: disabled wins over pressed, pressed wins over hover, and light
        // gray is left only when none applies.
        if (isDisabled())
        {
            backgroundColor = Color.DARK_GRAY;
        }
        else if (isPressed())
        {
            backgroundColor = Color.DARK_GRAY;
        } else if (isOver())
        {
            backgroundColor = Color.GRAY;
        }

        shapeHelper.fillRect(getX(), getY(), getWidth(), getHeight(), backgroundColor);
        shapeHelper.drawRect(getX(), getY(), getWidth(), getHeight(), Color.WHITE, 2.0F);
    }

    @Override
    public void draw( Batch batch, float parentAlpha )
    {
        // DRAW BACKGROUND
        drawBackground();
        // The background is drawn first so that the children the superclass draws appear on top of
        // it.
        super.draw( batch, parentAlpha );
    }
}
