/*
 * Drives a player's axe skill as a shared state. On enter, it plays the attack animation and the
 * skill effect. It then attaches a hit effect to each player or mob target already collected in
 * the player's combat targets, clears that list, and plays the skill sound. When the attack
 * animation reports its end, the player returns to idle. On exit, the skill effects are turned
 * off.
 */
package talmeRio;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill extends State<Player> {

    /**
     * One shared instance serves every player, so the state keeps nothing per player and works
     * only through the Player argument.
     */
    public static final Skill INSTANCE = new Skill();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String event) {
        // The event is compared to the exact name played in enter, so both strings must change
        // together.
        if (event.equals("axe/skill3")) {
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player player) {

        player.animator.playAnimation("axe/skill3", false, 1.3f);

        player.skillEffects.activateAxe();
        player.skillEffects.playAnimation("skill3", false, 1.3f);
        // Targets must be gathered before this state is entered; an empty list skips the hit
        // effects and the clear.
        if (!player.combat.targets.isEmpty()) {
            // Spawn a hit effect on every target caught by the attack
            for (GameObject target : player.combat.targets) {
                if (target == null) continue;

                // Targets that are neither players nor mobs get no effect, but they are still
                // removed by the clear below.
                if (target.getType() == EntityType.PLAYER) {
                    Player targetPlayer = (Player) target;
                    // The effect comes from a shared pool and faces the attacker's direction, not
                    // the target's.
                    EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());

                    // The hit effect is placed at the attacker's position, even though it is added
                    // to the target's effect list.
                    effect.setPosition(player.getPosition());
                    effect.playAnimation("hit4", false, 1.0f);

                    targetPlayer.effects.add(effect);
                } else if (target.getType() == EntityType.MOB) {
                    Mob targetMob = (Mob) target;
                    EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());

                    effect.setPosition(player.getPosition());
                    effect.playAnimation("hit4", false, 1.0f);

                    targetMob.effects.add(effect);
                }
            }

            // Clearing the list stops the next entry from hitting these same targets again.
            player.combat.targets.clear();
        }

        SoundManager.playSound("axe_skill_3", player.getPosition());

    }

}
