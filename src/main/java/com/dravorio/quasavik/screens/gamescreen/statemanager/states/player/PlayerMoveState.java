/*
 * Loops the move clip on entry, then each frame picks the next state from the player's velocity,
 * staying in move when no check matches.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

/**
 * Walking on the ground: PlayerIdleState's checks in the same order, with stopping (under 0.5
 * sideways) going back to IDLE.
 */
public class PlayerMoveState extends State<Player> {
    public static final PlayerMoveState INSTANCE = new PlayerMoveState();

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("move", true, 1);
    }

    @Override
    public void update(Player player, float delta) {
        Vector2 v = player.getVelocity();
        // Death wins first, then vertical speed beyond 0.5 either way, then a horizontal stop:
        // velocity (0.3, 0.6) jumps rather than idling.
        if (player.isDead()) player.setState(AnimState.DIE);
        else if (v.y > 0.5f) {
            player.setState(AnimState.JUMP);
        } else if (v.y < -0.5f) {
            player.setState(AnimState.FALL);
        } else if (Math.abs(v.x) < 0.5f) {
            player.setState(AnimState.IDLE);
        }
    }
}
