package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.utils.TimeFormat;
import com.dravorio.quasavik.utils.Utils;
import gamedata.AnimalInfo;
import gamedata.AnimalStage;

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
    public void draw(CanvasRenderer canvas, float x, float y) {
        AnimalInfo info = animal.info;
        AnimalStage stage = info.stage;
        String text;
        // Without a stage the text stays empty, but drawText is still called.
        if (stage != null) {
            // When Utils.matches holds for startTime and duration, the ready text replaces the
            // countdown.
            if (Utils.matches(info.startTime, stage.duration)) {
                text = animal.info.stage.readyText;
            } else {
                long now = System.currentTimeMillis();
                // time left until the stage ends, never below zero
                long eatTime = (animal.info.startTime + animal.info.stage.duration - now);
                if(eatTime < 0) eatTime = 0;
                text = animal.info.stage.waitingText + " ("
                        + TimeFormat.formatCountdown(eatTime) + ")";
            }
        } else text = "";
        // Drawn half of offset.y below y, with a 24f size and white color.
        canvas.drawText(FontManager.mainFont, text, x,
                y - offset.y/2f, Anchor.A_8, 24f,
                Color.WHITE);
    }
}
