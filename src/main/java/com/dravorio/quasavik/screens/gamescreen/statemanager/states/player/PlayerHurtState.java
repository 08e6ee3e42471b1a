/*
 * Plays the hit reaction once, then returns the player to idle, watching both the animation's
 * progress each frame and the animation-end callback.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerHurtState extends State<Player> {
    public static final PlayerHurtState INSTANCE = new PlayerHurtState();

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("hit", false, 1);
    }

    @Override
    public void update(Player player, float deltaTime) {
        // A progress of 1 or more means the hit clip has finished; whichever of this check and
        // onAnimationEnd runs first switches to IDLE.
        if (player.animator.getProgress() >= 1) {
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void onAnimationEnd(Player player, String name) {
        player.setState(AnimState.IDLE);
    }
}
