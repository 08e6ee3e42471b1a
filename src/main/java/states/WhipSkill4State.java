/*
 * Runs a player's whip skill. Entering starts a non-looping weapon animation at speed 1.4, with
 * matching skill effects and a positional sound. Each update waits until the animation is at least
 * 70% done, then attaches one pooled hit effect to the current combat target if it is a player or
 * mob. The animation's end returns the player to idle, and exit turns the skill effects off.
 */
package states;

import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class WhipSkill4State extends State<Player> {
    /**
     * Shared single instance with no fields, so all per-player progress lives on the Player.
     */
    public static final WhipSkill4State INSTANCE = new WhipSkill4State();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String key) {
        player.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("whip/skill4", false, 1.4f);
        player.skillEffects.activateWhip();
        player.skillEffects.playAnimation("skill4", false, 1.4f);

        SoundManager.playSound("whip_skill_4", player.getPosition());
    }

    @Override
    public void update(Player player, float delta) {
        // Hit the target once the weapon animation on track 0 is 70% through
        if (player.combat.target != null && player.animator.getProgress() >= 0.7f) {
            if (player.combat.target.getType() == EntityType.PLAYER) {
                Player other = (Player) (player.combat.target);
                // The effect faces and sits where the attacker is, then belongs to the target's
                // effect list.
                EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effectGroup.setPosition(player.getPosition());
                effectGroup.playAnimation("hit1", false, 1.0f);
                other.effects.add(effectGroup);
            } else if (player.combat.target.getType() == EntityType.MOB) {
                Mob other = (Mob) (player.combat.target);
                EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effectGroup.setPosition(player.getPosition());
                effectGroup.playAnimation("hit1", false, 1.0f);
                other.effects.add(effectGroup);
            }

            // Clearing the target stops later updates from hitting again, and drops targets of
            // other types unhit.
            player.combat.target = null;
        }
    }
}
