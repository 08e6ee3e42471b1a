/*
 * Gives EntityController the state object for each animal AnimState, mapping idle, move and die to
 * their shared singletons, which hold no per-animal data and so serve every animal.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.animal;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AnimalStateManager extends EntityController<Animal> {

    /**
     * The controller is bound to this one animal through EntityController.
     */
    public AnimalStateManager(Animal object) {
        super(object);
    }

    @Override
    protected State<Animal> getState(AnimState type) {
        switch (type) {
            case ANIMAL_IDLE:
                return AnimalIdleState.INSTANCE;
            case ANIMAL_MOVE:
                return AnimalMoveState.INSTANCE;
            case ANIMAL_DIE:
                return AnimalDieState.INSTANCE;
            default:
                // Any other AnimState value gets no state, only null.
                return null;
        }
    }

}
