package com.dravorio.quasavik.screens.gamescreen.statemanager;

import com.dravorio.core.game.gameobjects.GameObject;
import com.esotericsoftware.spine.AnimationState;

/**
 * Represents a state of an entity.
 * <p>
 * Extend from this class to create the states and
 * execute some actions while the entities get into
 * these states.
 * </p>
 *
 * @param <T> The type of the entities associated to the states
 */
public abstract class State<T extends GameObject> {
    /**
     * Called when the entity enters the state.
     *
     * @param object The entity that is entering the state
     */
    public void enter(T object) {
    }

    /**
     * Called while the entity is in the state.
     *
     * @param object The entity that is executing the state
     * @param delta The time passed between frames
     */
    public void update(T object, float delta) {
    }

    /**
     * Called when the entity leaves the state.
     *
     * @param object The entity that is exiting the state
     */
    public void exit(T object) {
    }

    /**
     * Executed when the current animation for the entity has finished reproducing.
     *
     * @param object The entity which animation has been completed
     * @param animationName The animation that has been completed
     */
    public void onAnimationEnd(T object, String animationName) {
    }

    /**
     * Set the entity to play the given animationName.
     *
     * @param object The entity to associate with the animation
     * @param animationName The name of the animation
     * @param listener Spine object passed along with the animation
     */
    public void playAnimation(T object, String animationName,
            AnimationState.AnimationStateListener listener) {
    }
}
