/*
 * Ties an NPC to the shared state objects its controller switches between, mapping each animation
 * state to one.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.npc;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.EntityController;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class NpcState extends EntityController<Npc> {

    public NpcState(Npc owner) {
        super(owner);
    }

    @Override
    protected State<Npc> getState(AnimState state) {
        switch (state) {
            // NPC_IDLE is the only case mapped, to the shared NpcIdleState.
            case NPC_IDLE:
                return NpcIdleState.INSTANCE;
        }
        // Any other AnimState, including the mob states, yields null.
        return null;
    }
}
