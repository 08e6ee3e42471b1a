/*
 * Puts an NPC into its looping "idle" animation; the shared INSTANCE has no fields, so one object
 * serves every NPC.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.npc;

import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class NpcIdleState extends State<Npc> {

    public static final NpcIdleState INSTANCE = new NpcIdleState();

    @Override
    public void enter(Npc npc) {
        npc.sprite.playAnimation("idle", true, 1.0f);
    }

}
