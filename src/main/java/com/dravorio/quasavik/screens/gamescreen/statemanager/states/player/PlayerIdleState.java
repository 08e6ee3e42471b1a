/*
 * Starts the player's idle animation, and on each update leaves idle for DIE, JUMP, FALL or MOVE
 * based on death and body velocity.
 */
package com.dravorio.quasavik.screens.gamescreen.statemanager.states.player;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerIdleState extends  State<Player> {
    public static final PlayerIdleState INSTANCE = new PlayerIdleState();

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("idle", true,1);
    }

    @Override
    public void update(Player player, float delta) {
        Vector2 v = player.getVelocity();
        // The checks run in priority order with a 0.5 dead zone: a velocity of (0.6, -0.7) gives
        // FALL, not MOVE, because vertical speed is tested first, while (0.3, 0.2) stays idle.
        if(player.isDead()) player.setState(AnimState.DIE);
        else if ( v.y > 0.5f) {
            player.setState(AnimState.JUMP);
        } else if (v.y < -0.5f) {
            player.setState(AnimState.FALL);
        } else if (Math.abs(v.x) >= 0.5f) {
            player.setState(AnimState.MOVE);
        }
    }
}
