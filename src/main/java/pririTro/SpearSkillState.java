/*
 * Runs a three-stage spear skill for a player. Entering starts the first stage on both the body
 * animator and the skill-effect layer and plays a sound; each animation end chains to the next
 * stage, and the third stage's end returns the player to idle. While active, update waits until
 * animation progress reaches 0.3, then attaches a pooled hit effect to the current combat target
 * if it is a player or mob, and clears the target. Exit deactivates the skill effects.
 */
package pririTro;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SpearSkillState extends State<Player> {
    /**
     * One shared instance serves every player, so all per-player data lives on the Player passed
     * into each method.
     */
    public static final SpearSkillState INSTANCE = new SpearSkillState();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String name) {
        // Body and effect animations are advanced together so the two layers stay in step; any
        // name not listed here is ignored and the state does not change.
        switch (name) {
            case "spear/skill1_1":
                player.animator.playAnimation("spear/skill1_2", false, 1);
                player.skillEffects.playAnimation("skill1_2", false, 1);
                break;
            case "spear/skill1_2":
                // The last stage passes 1.5f rather than 1 to both layers, keeping them matched.
                player.animator.playAnimation("spear/skill1_3", false, 1.5f);
                player.skillEffects.playAnimation("skill1_3", false, 1.5f);
                break;
            case "spear/skill1_3":
                player.setState(AnimState.IDLE);
                break;
        }
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("spear/skill1_1", false, 1);
        // The effect layer is activated here and deactivated in exit, so it is only live while
        // this state is current.
        player.skillEffects.activateSpear();
        player.skillEffects.playAnimation("skill1_1", false, 1);
        SoundManager.playSound("spear_skill_1", player.getPosition());
    }

    @Override
    public void update(Player player, float delta) {
        // Once the skill animation is far enough along, attach a hit effect to the target once
        if (player.combat.target != null && player.animator.getProgress() >= 0.3f) {
            // A target of any other entity type gets no effect, but it is still cleared below.
            if (player.combat.target.getType() == EntityType.PLAYER) {
                Player targetPlayer = (Player) player.combat.target;
                EffectGroup group = EffectGroup.pool.obtain()
                        .setPosition(player.getPosition());
                group.setDirection(player.getDirection());
                group.playAnimation("hit4", false, 1);
                targetPlayer.effects.add(group);
            } else if (player.combat.target.getType() == EntityType.MOB) {
                Mob mob = (Mob) player.combat.target;
                EffectGroup group = EffectGroup.pool.obtain()
                        .setPosition(player.getPosition());
                group.setDirection(player.getDirection());
                group.playAnimation("hit4", false, 1);
                mob.effects.add(group);
            }
            // Clearing the target makes the hit effect attach only once; otherwise every later
            // frame past 0.3 progress would add another pooled group.
            player.combat.target = null;
        }
    }
}
