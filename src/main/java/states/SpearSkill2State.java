/*
 * Runs a player's second spear skill as a state: entering starts the attack animation, spear skill
 * effects and sound, and each update waits for the hit moment before attaching a pooled hit effect
 * to the current combat target. Clearing the target afterwards limits this to one hit per target
 * assignment. Animation end moves the player to idle, and exit turns the skill effects off.
 */
package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SpearSkill2State extends State<Player> {
    /**
     * Single shared instance, so the state keeps no per-player data; everything lives on the
     * Player passed in.
     */
    public static final SpearSkill2State INSTANCE = new SpearSkill2State();

    @Override
    public void exit(Player player) {
        // Undoes the skill effects activated in enter.
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String animationName) {
        player.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("spear/skill2", false, 1.5f);
        player.skillEffects.activateSpear();
        player.skillEffects.playAnimation("skill2", false, 1.5f);
        SoundManager.playSound("spear_skill_2", player.getPosition());
    }

    @Override
    public void update(Player player, float delta) {
        if (player.combat.target != null) {
            // The hit lands once the weapon animation's first track reaches 0.3.
            if(player.animator.getProgress() >= 0.3f) {
                if (player.combat.target.getType() == EntityType.PLAYER) {
                    Player targetPlayer = (Player) player.combat.target;
                    // The effect comes from a shared pool and copies the attacker's direction and
                    // position, not the target's.
                    EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effect.setPosition(player.getPosition());
                    effect.playAnimation("hit2", false, 1.0f);
                    targetPlayer.effects.add(effect);
                } else if (player.combat.target.getType() == EntityType.MOB) {
                    Mob targetMob = (Mob) player.combat.target;
                    EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effect.setPosition(player.getPosition());
                    effect.playAnimation("hit2", false, 1.0f);
                    targetMob.effects.add(effect);
                }
                // Cleared for any target type, so a later update cannot add a second hit effect.
                player.combat.target = null;
            }
        }
    }
}
