/*
 * Hands out players in two ways. create draws from a pool that releaseAll refills. obtain keeps
 * one shared local player that is built once and then reused, and release only deactivates a
 * player without returning it to the pool.
 */
package com.dravorio.quasavik.factories;

import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class PlayerFactory {

    private static Player localPlayer;
    private static final Pool<Player> PlayerPool = new Pool<Player>() {

        @Override
        public void free(Player player) {
            // Clears the main-player flag before pooling, so a recycled player never comes back
            // still marked as main.
            player.setMainPlayer(false);
            player.setActive(false);
            super.free(player);
        }

        @Override
        public Player obtain() {
            Player player = super.obtain();
            player.setActive(true);
            return player;
        }

        @Override
        protected Player newObject() {
            return new Player(GameApp.instance.getGameScreen(), 0, 0, 0);
        }

    };

    public static Player create(int id, float x, float y) {
        Player player = PlayerPool.obtain();
        player.setId(id);
        player.setPosition(x, y);
        return player;
    }

    // Deactivates the player (the shared own one) without pooling it.
    public static void release(Player player) {
        player.setActive(false);
    }

    // Returns the shared player instance, creating it on first use.
    public static Player obtain(int id, float x, float y) {
        // Later calls reuse the same object: obtain(3, 10, 20) followed by obtain(4, 0, 0) returns
        // one instance with id 4 at 0,0.
        if (localPlayer == null) {
            localPlayer = create(id, x, y);
        }
        localPlayer.setId(id);
        localPlayer.setPosition(x, y);
        localPlayer.setActive(true);
        return localPlayer;
    }

    public static void releaseAll(Player player) {
        PlayerPool.free(player);
    }

}
