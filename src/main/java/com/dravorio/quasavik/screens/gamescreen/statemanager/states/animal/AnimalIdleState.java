/*
 * Loops the idle animation, and switches the animal to moving once its speed on either axis
 * reaches 0.5.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.animal;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AnimalIdleState extends State<Animal> {
    public static final AnimalIdleState INSTANCE = new AnimalIdleState();

    @Override
    public void enter(Animal object) {
        object.animationState.playAnimation("idle", true, 1.0F);
    }

    @Override
    public void update(Animal object, float delta) {
        // This is the exact opposite of AnimalMoveState's test; for example, velocity (0.3, -0.6)
        // has |y| ≥ 0.5, so the animal moves.
        if (Math.abs(object.getVelocity().x) >= 0.5F || Math.abs(object.getVelocity().y) >= 0.5F)
            object.setState(AnimState.ANIMAL_MOVE);
    }
}
