/*
 * Runs a player's spear skill: entering starts the weapon animation at 1.25 speed, turns on the
 * spear skill effects, plays their matching animation and a sound. On each update, once animator
 * progress reaches 0.3, it consumes the combat shake flag to shake the camera, then consumes the
 * pending combat target by attaching a pooled hit effect and playing a hit sound. When the
 * animation ends the player returns to idle, and exiting turns the skill effects off.
 */
package skills;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SpearSkillState
        extends State<Player> {

    /**
     * The class has no per-player fields, so one shared instance serves every player and all state
     * lives on the Player passed in.
     */
    public static final SpearSkillState INSTANCE = new SpearSkillState();

    @Override
    public void exit(Player player) {
        // Turning effects off here, not in onAnimationEnd, also covers leaving the state before
        // the animation finishes.
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String prevAnim) {
        player.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("spear/skill4", false, 1.25f);
        player.skillEffects.activateSpear();
        player.skillEffects.playAnimation("skill4", false, 1.25f);
        SoundManager.playSound("spear_skill_4", player.getPosition());
    }

    @Override
    public void update(Player player, float delta) {
        // Effects fire once the weapon animation reaches 0.3s
        if (player.combat.shake
                && player.animator.getProgress() >= 0.3f) {

            // Clearing the flag limits the shake to once per cast, because update keeps running
            // while progress stays at or above 0.3.
            player.combat.shake = false;

            GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
        }

        if (player.combat.target != null &&
                player.animator.getProgress() >= 0.3f) {

            if (player.combat.target.getType() == EntityType.PLAYER) {

                Player target = (Player) player.combat.target;
                // The pooled effect takes the attacker's position and direction, not the target's.
                EffectGroup hitEffect = EffectGroup.pool.obtain()
                        .setDirection(player.getDirection());
                hitEffect.setPosition(player.getPosition());

                hitEffect.playAnimation("hit4", false, 1f);

                target.effects.add(hitEffect);

            } else if (player.combat.target.getType() == EntityType.MOB) {
                Mob mob = (Mob) player.combat.target;
                EffectGroup hitEffect = EffectGroup.pool.obtain()
                        .setDirection(player.getDirection());
                hitEffect.setPosition(player.getPosition());

                hitEffect.playAnimation("hit4", false, 1f);

                mob.effects.add(hitEffect);
            }

            // A target of any other type is still cleared and still plays the hit sound.
            player.combat.target = null;
            SoundManager.playSound("spear_skill_4_hit", player.getPosition());
        }
    }

}
