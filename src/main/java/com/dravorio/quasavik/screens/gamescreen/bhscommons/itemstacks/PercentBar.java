/*
 * Draws a player's health as a horizontal bar centred on the given point: a black background, a
 * red fill sized by the health ratio, and a black outline 2 units thick. Update shows the bar only
 * while the player's info has showHealthBar set.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class PercentBar extends ProgressDisplay {
    /**
     * With this size, the bar spans x ± 67.5 and y ± 8.5 around the draw point.
     */
    private float barWidth = 135f;
    private float barHeight = 17f;

    private Player player;

    public PercentBar(Player player){
        super(new Vector2(0, 20));
        this.player = player;
    }

    @Override
    public void update(float e) {
        this.setRunning(player.info.showHealthBar);
    }

    @Override
    public void render(CanvasRenderer canvas, float x, float y) {
        // Clamping to 0..1 keeps the fill inside the frame. For example, a ratio of 0.4 gives a
        // red fill 54 units wide, and a negative ratio gives no fill.
        float p = Math.max(0f, Math.min(1f, player.getHealthRatio()));
        ShapeDrawer shapeDrawer = canvas.getShapeDrawer();
        Color curColor = new Color(1 - p, p, 0f, 1f);
        shapeDrawer.fillRect(
                x - barWidth/2f,
                y - barHeight/2f,
                barWidth,
                barHeight, Color.BLACK);

        shapeDrawer.fillRect(
                x - barWidth/2f,
                y - barHeight/2f,
                barWidth*p,
                barHeight, Color.valueOf("E31300"));

        // The outline is drawn last so it covers the fill's edges.
        shapeDrawer.drawRect(
                x - barWidth/2f,
                y - barHeight/2f,
                barWidth,
                barHeight,
                Color.BLACK, 2f);

    }
}
