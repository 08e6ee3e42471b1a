package states;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.ObjectType;
import com.dravorio.core.gdxUnBox2d.PlayerState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.StateManager;

public class WhipSkillState extends StateManager<Player> {

    /**
     * Shared instance, so per-use state lives on the Player.
     */
    public static final WhipSkillState INSTANCE = new WhipSkillState();

    @Override
    public void start(Player player) {
        player.animation.onStart();
    }

    @Override
    public void enter(Player player) {
        player.whipAnimation.play("whip/skill1_1", false, 1.3f);
        player.animation.reset();
        player.animation.play("skill1_1", false, 1.3f);
        GameObject target = player.combat.target;
        if (target != null) {
            if (target.getType() == ObjectType.PLAYER) {
                // The cast relies on getType agreeing with the target's class.
                Player targetPlayer = (Player) player.combat.target;
                // The pooled effect is placed at the attacker's position but handed to the
                // target's hitEffects list.
                EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effectGroup.setPosition(player.body.position);
                effectGroup.play("hit1", false, 1);
                targetPlayer.hitEffects.add(effectGroup);
            } else if (target.getType() == ObjectType.MOB) {
                Mob targetMob = (Mob) player.combat.target;
                EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                effectGroup.setPosition(player.body.position);
                effectGroup.play("hit1", false, 1);
                targetMob.hitEffects.add(effectGroup);
            }
        }
        SoundManager.playSound("whip_skill_1", player.getPosition());
    }

    @Override
    public void onEvent(Player player, String event) {
        // continue with the second part of the skill
        if (event.equals("whip/skill1_1")) {
            player.whipAnimation.play("whip/skill1_2", false, 1.3f);
            player.animation.play("skill1_2", false, 1.3f);
            GameObject target = player.combat.target;
            if (target != null) {
                if (target.getType() == ObjectType.PLAYER) {
                    Player targetPlayer = (Player) player.combat.target;
                    EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effectGroup.setPosition(player.body.position);
                    effectGroup.play("hit1", false, 1);
                    targetPlayer.hitEffects.add(effectGroup);
                } else if (target.getType() == ObjectType.MOB) {
                    Mob targetMob = (Mob) player.combat.target;
                    EffectGroup effectGroup = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effectGroup.setPosition(player.body.position);
                    effectGroup.play("hit1", false, 1);
                    targetMob.hitEffects.add(effectGroup);
                }
                // The target is cleared only after the second hit, so both hits land on the same
                // target and a later event finds none.
                player.combat.target = null;
            }
        } else {
            // Any event other than the end of the first whip part sends the player back to IDLE.
            player.setState(PlayerState.IDLE);
        }
    }
}
