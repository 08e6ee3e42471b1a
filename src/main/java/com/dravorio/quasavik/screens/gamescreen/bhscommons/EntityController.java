package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.gdxUnBox2d.World;
import com.esotericsoftware.spine.QuasaVik75nEkLLllLLLlLlwhATDoyOuWanTHEreHIHihihAHAhahoHOhohEHEhegirlKUN75_2;
import com.dravorio.quasavik.screens.gamescreen.statemanager.StateMachine;

/**
 * Keeps one state machine for the owner and swaps it whenever the owner's world changes.
 */
public abstract class EntityController<T extends GameObject> extends NoOpContactListener {
    private final T owner;
    private StateMachine<T> holder;
    private World target;

    public EntityController(T c) {
        super(c.getWorldInfo());
        owner = c;
    }

    protected abstract StateMachine<T> createState(World world);

    /**
     * Does nothing until the first onStep has created a state machine.
     */
    public final void setCurrentName(String str) {
        StateMachine<T> entity = this.holder;
        if (entity == null) {
            return;
        }
        entity.setName(owner,str);
    }

    public final void changeState(String title, QuasaVik75nEkLLllLLLlLlwhATDoyOuWanTHEreHIHihihAHAhahoHOhohEHEhegirlKUN75_2 listener) {
        StateMachine<T> entity = this.holder;
        if (entity == null) {
            return;
        }
        entity.enterState(owner, title,listener);
    }

    @Override
    public void onStep(float elapsedTime) {
        World loc = owner.getWorld();
        // Rebuild the state machine when the owner moved to another world or none exists yet
        if (target != loc || holder == null) {
            StateMachine<T> entity = createState(owner.getWorld());
            // If createState returns the current machine, nothing is unbound or entered and target
            // stays as it was, so createState runs again on the next step.
            if (holder != entity) {
                // The old machine is unbound before the new one is entered.
                if (holder != null) {
                    holder.onUnbind(owner);
                }
                holder = entity;
                target = loc;
                if (holder != null) {
                    holder.enter(owner);
                }
            }
        }
        if (holder != null) {
            holder.step(owner, elapsedTime);
        }
    }

    /**
     * The next onStep builds a new machine without unbinding the dropped one.
     */
    public final void clearReferences() {
        holder = null;
        target = null;
    }
}
