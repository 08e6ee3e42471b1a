package states;

import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.CharacterState;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.PlayerState;

/**
 * One shared instance serves every player, so per-cast data such as hitTarget is kept on the
 * Player rather than in this class.
 */
public class Skill3State extends PlayerState<Player> {
    public static final Skill3State INSTANCE = new Skill3State();

    @Override
    public void onStart(Player player) {
        player.gameObject.onStart();
    }

    @Override
    public void onAnimationEnd(Player player, String animation) {
        // The end of any animation, whatever its name, returns the player to idle.
        player.setState(CharacterState.IDLE);
    }

    @Override
    public void onSkillCast(Player player) {
        // Body and skill object play at the same 1.25 speed so they stay in step.
        player.animator.playAnimation("spear/skill3", false, 1.25f);
        player.gameObject.register();
        player.gameObject.playAnimation("skill3", false, 1.25f);
        SoundManager.playSound("spear_skill_3", player.getDirection());
    }


    @Override
    public void update(Player player, float delta) {
        // Shake the camera once, when the animation reaches the strike
        if (player.hitTarget.ready && player.animator.getProgress(0) >= 0.2f) {
            // The flag is cleared first so the shake fires once per cast, although progress stays
            // at or above 0.2 on later frames.
            player.hitTarget.ready = false;
            Game.instance.getWorld().camera.shake(0.5f, 0.05f);
        }

        // Attach a hit effect to the struck target, then clear it
        if (player.hitTarget.entity != null && player.animator.getProgress(0) >= 0.3f) {
            if (player.hitTarget.entity.getType() == EntityType.PLAYER) {
                Player targetPlayer = (Player) player.hitTarget.entity;

                EffectGroup effectGroup = EffectGroup.pool.obtain().setPosition(player.getPosition());
                effectGroup.setDirection(player.attack.direction);
                effectGroup.playAnimation("hit1", false, 1.0f);

                targetPlayer.effectManager.add(effectGroup);
            } else if (player.hitTarget.entity.getType() == EntityType.MOB) {
                Mob targetMob = (Mob) player.hitTarget.entity;

                EffectGroup effectGroup = EffectGroup.pool.obtain().setPosition(player.getPosition());
                effectGroup.setDirection(player.attack.direction);
                effectGroup.playAnimation("hit1", false, 1);

                targetMob.effectManager.add(effectGroup);
            }
            // The target is cleared for any type, so one that is neither player nor mob gets no
            // effect and is not retried.
            player.hitTarget.entity = null;
        }
    }
}
