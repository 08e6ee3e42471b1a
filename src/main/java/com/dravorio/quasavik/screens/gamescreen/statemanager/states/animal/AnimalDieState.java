/*
 * Plays a one-shot die animation when an animal enters this state, and when that animation ends it
 * returns the animal to idle and hands it to AnimalFactory.release.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.animal;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.factories.AnimalFactory;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AnimalDieState extends State<Animal> {
    /**
     * One shared instance serves every animal, since the class keeps no per-animal fields.
     */
    public static final AnimalDieState INSTANCE = new AnimalDieState();

    @Override
    public void onAnimationEnd(Animal object, String animationName) {
        // This runs for any animation ending in this state, whatever its name; idle is set before
        // the release.
        object.setState(AnimState.ANIMAL_IDLE);
        AnimalFactory.release(object);
    }

    @Override
    public void enter(Animal object) {
        object.animationState.playAnimation("die", false, 1.0F);
    }
}
