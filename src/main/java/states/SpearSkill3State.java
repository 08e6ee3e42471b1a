package states;

import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

/**
 * One shared instance serves every player, so per-cast data such as hitTarget is kept on the
 * Player rather than in this class.
 */
public class SpearSkill3State extends State<Player> {
    public static final SpearSkill3State INSTANCE = new SpearSkill3State();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String animation) {
        // The end of any animation, whatever its name, returns the player to idle.
        player.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player player) {
        // Body and skill object play at the same 1.25 speed so they stay in step.
        player.animator.playAnimation("spear/skill3", false, 1.25f);
        player.skillEffects.activateSpear();
        player.skillEffects.playAnimation("skill3", false, 1.25f);
        SoundManager.playSound("spear_skill_3", player.getPosition());
    }


    @Override
    public void update(Player player, float delta) {
        // Shake the camera once, when the animation reaches the strike
        if (player.combat.shake && player.animator.getProgress() >= 0.2f) {
            // The flag is cleared first so the shake fires once per cast, although progress stays
            // at or above 0.2 on later frames.
            player.combat.shake = false;
            GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
        }

        // Attach a hit effect to the struck target, then clear it
        if (player.combat.target != null && player.animator.getProgress() >= 0.3f) {
            if (player.combat.target.getType() == EntityType.PLAYER) {
                Player targetPlayer = (Player) player.combat.target;

                EffectGroup effectGroup = EffectGroup.pool.obtain().setPosition(player.getPosition());
                effectGroup.setDirection(player.getDirection());
                effectGroup.playAnimation("hit1", false, 1.0f);

                targetPlayer.effects.add(effectGroup);
            } else if (player.combat.target.getType() == EntityType.MOB) {
                Mob targetMob = (Mob) player.combat.target;

                EffectGroup effectGroup = EffectGroup.pool.obtain().setPosition(player.getPosition());
                effectGroup.setDirection(player.getDirection());
                effectGroup.playAnimation("hit1", false, 1);

                targetMob.effects.add(effectGroup);
            }
            // The target is cleared for any type, so one that is neither player nor mob gets no
            // effect and is not retried.
            player.combat.target = null;
        }
    }
}
