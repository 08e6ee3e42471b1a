/*
 * Builds a row of six cards stacked at one spot and, on each new press of key code 47, deals them
 * out. Each card restarts from a common point and slides right in turn to its own slot.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.card;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.screens.ui.ScreenGroup;

public class CardRow extends ScreenGroup {

    private Card[] cards;

    public CardRow(CanvasRenderer renderer) {
        super(renderer);
        setSize(config.GameConfig.SCREEN_WIDTH, config.GameConfig.SCREEN_HEIGHT);
        initCards();
        center();
    }

    private void initCards(){
        cards = new Card[6];
        for(int i = 0; i < cards.length; i++){
            cards[i] = new Card(renderer);
            cards[i].setSize(200, 300);
            cards[i].setPosition(100, 100);
            addActor(cards[i]);
        }
    }

    @Override
    public void update(float delta) {
        // isKeyJustPressed fires once per press, so the deal starts only once per press.
        if(InputController.getInstance().isKeyJustPressed(47)){
            for(int i = 0; i < cards.length; i++){
                Actor a = cards[i];
                // Cards go to the front in index order, so the last card ends on top.
                a.toFront();
                // Clearing cancels any deal already in progress, so a new press restarts it.
                a.clearActions();
                // Card i waits i*0.2 s and then slides for 0.5 s to x=(i+1)*210+100. For example,
                // card 0 ends at x=310 and card 5 at x=1360.
                a.addAction(Actions.sequence(Actions.moveTo(100, 300),
                        Actions.delay(i * 0.2F),
                        Actions.moveTo((i + 1) * (a.getWidth() + 10) + 100, 300, 0.5F, Interpolation.sine)));

            }
        }
    }
}
