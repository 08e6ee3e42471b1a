package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;
import com.esotericsoftware.spine.AnimationState;

/**
 * Runs the owner's state: the State that the owner's AnimState maps to, swapped whenever the
 * owner's state changes (exit of the old one, enter of the new), updated each step.
 */
public abstract class EntityController<T extends GameObject> extends NoOpContactListener {
    private final T owner;
    private State<T> currentState;
    private AnimState lastAnimState;

    public EntityController(T c) {
        super(c.getActor());
        owner = c;
    }

    protected abstract State<T> getState(AnimState state);

    /**
     * Tells the state that the named animation has played. Does nothing until the first onStep
     * has picked a state.
     */
    public final void onAnimationEnd(String str) {
        State<T> entity = this.currentState;
        if (entity == null) {
            return;
        }
        // the owner has taken another state since: that one is entered on the next step
        if (lastAnimState != owner.getState()) return;
        entity.onAnimationEnd(owner,str);
    }

    public final void playAnimation(String title, AnimationState.AnimationStateListener listener) {
        State<T> entity = this.currentState;
        if (entity == null) {
            return;
        }
        entity.playAnimation(owner, title,listener);
    }

    /**
     * Hands the name of each animation of the animator that completes to onAnimationEnd; one that
     * is being mixed out into the next has given way already.
     */
    public final void listenTo(Animator animator) {
        animator.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getMixingTo() == null) onAnimationEnd(entry.getAnimation().getName());
            }
        });
    }

    @Override
    public void onStep(float elapsedTime) {
        AnimState loc = owner.getState();
        // Pick the state again when the owner's state changed or none was picked yet
        if (lastAnimState != loc || currentState == null) {
            State<T> entity = getState(owner.getState());
            // If getState returns the current state, nothing is exited or entered; lastAnimState
            // still follows the owner's state.
            lastAnimState = loc;
            if (currentState != entity) {
                // The old state is exited before the new one is entered.
                if (currentState != null) {
                    currentState.exit(owner);
                }
                currentState = entity;
                if (currentState != null) {
                    currentState.enter(owner);
                }
            }
        }
        if (currentState != null) {
            currentState.update(owner, elapsedTime);
        }
    }

    /**
     * The next onStep picks a state again without exiting the dropped one.
     */
    public final void clearReferences() {
        currentState = null;
        lastAnimState = null;
    }
}
