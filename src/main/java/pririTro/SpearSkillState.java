package pririTro;

import com.dravorio.core.gdxUnBox2d.ActorState;
import com.dravorio.core.gdxUnBox2d.ActorType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.BaseState;

/**
 * This is a shared instance with no fields of its own. All per-use data lives on the Player passed
 * in.
 */
public class SpearSkillState extends BaseState<Player> {
    public static final SpearSkillState INSTANCE = new SpearSkillState();

    @Override
    public void init(Player player) {
        player.gameObject.onStart();
    }

    @Override
    public void onAnimationEnd(Player player, String name) {
        // This chains skill1_1, skill1_2, skill1_3 and then IDLE. Any other name is ignored, so
        // only the skillSet's "spear/" names advance the chain.
        switch (name) {
            case "spear/skill1_1":
                player.skillSet.playAnimation("spear/skill1_2", false, 1);
                player.gameObject.playAnimation("skill1_2", false, 1);
                break;
            case "spear/skill1_2":
                player.skillSet.playAnimation("spear/skill1_3", false, 1.5f);
                player.gameObject.playAnimation("skill1_3", false, 1.5f);
                break;
            case "spear/skill1_3":
                player.setState(ActorState.IDLE);
                break;
        }
    }

    @Override
    public void onSkillStart(Player player) {
        player.skillSet.playAnimation("spear/skill1_1", false, 1);
        player.gameObject.register();
        player.gameObject.playAnimation("skill1_1", false, 1);
        SoundManager.playSound("spear_skill_1", player.getPosition());
    }

    @Override
    public void update(Player player, float delta) {
        // Once the skill animation is far enough along, attach a hit effect to the target once
        if (player.target.entity != null && player.skillSet.getCharge(0) >= 0.3f) {
            // Targets that are neither PLAYER nor MOB get no effect, but are still cleared below.
            if (player.target.entity.getType() == ActorType.PLAYER) {
                Player targetPlayer = (Player) player.target.entity;
                EffectGroup group = EffectGroup.POOL.obtain()
                        .setPosition(player.getEffectPosition());
                group.setSource(player.info.source);
                group.playAnimation("hit4", false, 1);
                targetPlayer.effects.addEffect(group);
            } else if (player.target.entity.getType() == ActorType.MOB) {
                Mob mob = (Mob) player.target.entity;
                EffectGroup group = EffectGroup.POOL.obtain()
                        .setPosition(player.getEffectPosition());
                group.setSource(player.info.source);
                group.playAnimation("hit4", false, 1);
                mob.effects.addEffect(group);
            }
            // Clearing the target is what limits this to one hit effect. Without it, every frame
            // with charge at or above 0.3 would add another.
            player.target.entity = null;
        }
    }
}
