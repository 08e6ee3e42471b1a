/*
 * Player state for the axe skill5_3 move, with the same enter, end and exit flow as the skill2
 * state plus a timed hit in update. Each frame it checks the one-shot flag player.combat.shake.
 * Once the animation passes 30%, it shakes the camera and, if there is a target, attaches a pooled
 * hit5 effect group to that player or mob, then clears player.combat.target. The flag and the
 * target live on the player, so the shared INSTANCE holds no state of its own.
 */
package galnoTia;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AxeSkill5Handler extends State<Player> {
    public static final AxeSkill5Handler INSTANCE = new AxeSkill5Handler();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player,
                                 String event) {
        if (event.equals("axe/skill5_3")) {
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("axe/skill5_3", false, 1f);
        player.skillEffects.activateAxe();
        player.skillEffects.playAnimation("skill5_3", false, 1f);
    }

    @Override
    public void update(Player player, float delta) {
        // The hit lands once, when the skill animation is 30% through
        if (player.combat.shake && player.animator.getCurrentAnimation().equals("axe/skill5_3") && player.animator.getProgress() >= 0.3f) {
            // Clearing the flag first stops later frames above 30% from shaking or hitting again.
            player.combat.shake = false;
            GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);

            GameObject target = player.combat.target;

            // With no target the camera still shakes, but no effect is spawned.
            if (target != null) {
                if (target.getType() == EntityType.PLAYER) {
                    Player thePlayer = (Player) player.combat.target;
                    EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effectGroup.setPosition(player.getPosition());
                    effectGroup.playAnimation("hit5", false, 1f);
                    thePlayer.effects.add(effectGroup);

                } else if (target.getType() == EntityType.MOB) {
                    Mob mob = (Mob) player.combat.target;
                    EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    // The effect sits at the attacker's position and faces the attacker's
                    // direction, yet it goes into the mob's effect list.
                    effectGroup.setPosition(player.getPosition());
                    effectGroup.playAnimation("hit5", false, 1f);
                    mob.effects.add(effectGroup);

                }
                // A target of any other type is also cleared, without an effect.
                player.combat.target = null;
            }
        }

    }

}
