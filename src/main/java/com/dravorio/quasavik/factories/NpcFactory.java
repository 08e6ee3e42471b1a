/*
 * Recycles Npc objects through one static libGDX pool. create reactivates a pooled or new npc and
 * sets its id and position, and release deactivates it and returns it to the pool.
 */
package com.dravorio.quasavik.factories;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;

public class NpcFactory {

    private static final Pool<Npc> NPC_POOL = new Pool<Npc>() {

        @Override
        public void free(Npc npc) {
            npc.setActive(false);
            super.free(npc);
        }

        @Override
        public Npc obtain() {
            Npc npc = super.obtain();
            npc.setActive(true);
            return npc;
        }

        @Override
        protected Npc newObject() {
            // Runs only when no freed npc is waiting, so the game screen must exist by then. The
            // id and position are set afterwards by create.
            return new Npc(GameApp.instance.getGameScreen(), 0, 0, 0);
        }

    };

    public static void release(Npc npc) {
        NPC_POOL.free(npc);
    }

    public static Npc create(int id, float x, float y) {
        Npc npc = NPC_POOL.obtain();
        npc.setId(id);
        npc.setPosition(x, y);
        return npc;
    }

}
