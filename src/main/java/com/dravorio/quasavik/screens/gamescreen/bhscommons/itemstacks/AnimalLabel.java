package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.utils.GameUtils;
import solvaRix.Registry;
import solvaRix.Slot;

/**
 * The animal's growth under it: a countdown to the end of its stage, then the stage's ready text.
 */
public class AnimalLabel extends ProgressDisplay {
    private Animal animal;

    public AnimalLabel(Animal animal) {
        super(new Vector2(0, 52));
        this.animal = animal;
    }

    @Override
    public void dispose() {
        super.dispose();
        animal = null;
    }

    @Override
    public void render(CanvasRenderer canvas, float x, float y) {
        Slot info = animal.slot;
        Registry.Entry stage = info.registry == null ? null : info.registry.slots[info.index];
        String text;
        // Without a stage the text stays empty, but drawText is still called.
        if (stage != null) {
            // Once the stage's time has passed, the ready text replaces the countdown.
            if (GameUtils.hasElapsed(info.startTime, (int) info.duration)) {
                text = stage.value;
            } else {
                long now = System.currentTimeMillis();
                // time left until the stage ends, never below zero
                long eatTime = (info.startTime + info.duration - now);
                if(eatTime < 0) eatTime = 0;
                text = stage.label + " ("
                        + GameUtils.formatDuration((int) (eatTime / 1000)) + ")";
            }
        } else text = "";
        // Drawn half of offset.y below y, with a 24f size and white color.
        canvas.drawText(FontConfig.fontShadow, text, x,
                y - barSize.y/2f, Alignment.A_8, 24f,
                Color.WHITE);
    }
}
