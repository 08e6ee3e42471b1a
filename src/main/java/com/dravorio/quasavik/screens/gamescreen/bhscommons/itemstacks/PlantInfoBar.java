/*
 * Draws one plant's text in white with a shadow font, shifted from the given point by half of
 * barSize.y; dispose clears the plant reference.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;

public class PlantInfoBar extends ProgressDisplay{
    private Plant plant;
    public PlantInfoBar(Plant plant) {
        super(new Vector2(0,52));
        this.plant = plant;
    }

    @Override
    public void dispose() {
        super.dispose();
        plant = null;
    }

    @Override
    public void render(CanvasRenderer renderer, float x, float y) {
        // The text is fetched from the plant on every render call, so any change to it shows on
        // the next frame.
        renderer.drawText(FontConfig.fontShadow,plant.getText(),x,y-barSize.y/2,Alignment.A_8,24,Color.WHITE);
    }
}
