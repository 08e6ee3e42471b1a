/*
 * Loops the move animation, and returns the animal to idle once both velocity components fall
 * below 0.5 in size.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.animal;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AnimalMoveState extends State<Animal> {

    public static final AnimalMoveState INSTANCE = new AnimalMoveState();

    @Override
    public void enter(Animal object) {
        object.animationState.playAnimation("move", true, 1.0F);
    }

    @Override
    public void update(Animal object, float delta) {
        // Both axes must be under 0.5, the opposite of the idle test, so no speed leaves neither
        // state switching; (0.4, 0.49) goes idle.
        if (Math.abs(object.getVelocity().x) < 0.5F && Math.abs(object.getVelocity().y) < 0.5F)
            object.setState(AnimState.ANIMAL_IDLE);
    }
}
