/*
 * Plays a player's third whip skill as one shared state. Entering starts the player's animation,
 * the whip skill effect and a sound. Update, keyed to animation progress, shakes the camera at 20%
 * and, from 30%, attaches a hit effect to the pending combat target. An animation end returns the
 * player to idle, and exit switches the skill effects off.
 */
package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class WhipSkill3State extends State<Player> {
    /**
     * One shared instance serves every player, so all per-use data lives on the Player.
     */
    public static final WhipSkill3State INSTANCE = new WhipSkill3State();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player entity, String animationName) {
        // The animation name is not checked, so any animation that ends returns the player to
        // idle.
        entity.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player entity) {
        // Runs at the same 1.3 speed as the skill effect's animation below.
        entity.animator.playAnimation("whip/skill3", false, 1.3f);
        entity.skillEffects.activateWhip();
        entity.skillEffects.playAnimation("skill3", false, 1.3f);
        SoundManager.playSound("whip_skill_3", entity.getPosition());
    }

    @Override
    public void update(Player entity, float delta) {
        // Clearing shake makes the camera shake only once per use, even though update keeps
        // running past 0.2.
        if (entity.combat.shake && entity.animator.getProgress() >= 0.2f) {
            entity.combat.shake = false;
            GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
        }
        if (entity.combat.target != null && entity.animator.getProgress() >= 0.3f) {
            if (entity.combat.target.getType() == EntityType.PLAYER) {
                Player target = (Player) entity.combat.target;
                // The effect comes from a shared pool, faces the attacker's direction and is
                // placed at the attacker's position rather than the target's.
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
                effect.setPosition(entity.getPosition());
                effect.playAnimation("hit4", false, 1f);
                target.effects.add(effect);
            } else if (entity.combat.target.getType() == EntityType.MOB) {
                Mob target = (Mob) entity.combat.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
                effect.setPosition(entity.getPosition());
                effect.playAnimation("hit4", false, 1f);
                target.effects.add(effect);
            }
            // Clearing the target makes the hit effect play only once per use. A target of any
            // other type is also cleared, with no effect.
            entity.combat.target = null;
        }
    }
}
