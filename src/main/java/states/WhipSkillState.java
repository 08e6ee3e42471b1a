/*
 * Plays a player's two-stage whip skill through one shared stateless state. enter starts the first
 * stage on both the player animator and its skill effects, adds a hit effect to a current player
 * or mob target, and plays the skill sound. When that animation ends, onAnimationEnd starts the
 * second stage, adds another hit effect and clears the target. Any other finished animation
 * returns the player to idle, and exit deactivates the skill effects.
 */
package states;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class WhipSkillState extends State<Player> {

    /**
     * The state has no fields, so all per-player data comes from the Player passed to each call.
     */
    public static final WhipSkillState INSTANCE = new WhipSkillState();

    @Override
    public void exit(Player player) {
        // Undoes the activateWhip call made in enter.
        player.skillEffects.deactivate();
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("whip/skill1_1", false, 1.3f);
        player.skillEffects.activateWhip();
        player.skillEffects.playAnimation("skill1_1", false, 1.3f);
        GameObject target = player.combat.target;
        // A null target only skips the hit effect; the sound below still plays.
        if (target != null) {
            if (target.getType() == EntityType.PLAYER) {
                Player targetPlayer = (Player) player.combat.target;
                // Pooled effect facing the player's direction, placed at the attacker's position
                // rather than the target's, then added to the target's own effects.
                EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effectGroup.setPosition(player.getPosition());
                effectGroup.playAnimation("hit1", false, 1);
                targetPlayer.effects.add(effectGroup);
            } else if (target.getType() == EntityType.MOB) {
                Mob targetMob = (Mob) player.combat.target;
                EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effectGroup.setPosition(player.getPosition());
                effectGroup.playAnimation("hit1", false, 1);
                targetMob.effects.add(effectGroup);
            }
        }
        SoundManager.playSound("whip_skill_1", player.getPosition());
    }

    @Override
    public void onAnimationEnd(Player player, String event) {
        // continue with the second part of the skill
        if (event.equals("whip/skill1_1")) {
            // Only the first stage's end chains here, so the end of whip/skill1_2 falls to the
            // else branch.
            player.animator.playAnimation("whip/skill1_2", false, 1.3f);
            player.skillEffects.playAnimation("skill1_2", false, 1.3f);
            GameObject target = player.combat.target;
            if (target != null) {
                if (target.getType() == EntityType.PLAYER) {
                    Player targetPlayer = (Player) player.combat.target;
                    EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effectGroup.setPosition(player.getPosition());
                    effectGroup.playAnimation("hit1", false, 1);
                    targetPlayer.effects.add(effectGroup);
                } else if (target.getType() == EntityType.MOB) {
                    Mob targetMob = (Mob) player.combat.target;
                    EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effectGroup.setPosition(player.getPosition());
                    effectGroup.playAnimation("hit1", false, 1);
                    targetMob.effects.add(effectGroup);
                }
                // Cleared after the second hit so the same target is not hit again.
                player.combat.target = null;
            }
        } else {
            // Reached by the end of the second stage or any other animation, which ends the skill.
            player.setState(AnimState.IDLE);
        }
    }
}
