/*
 * Drives a player's axe attack, which comes in two variants. Enter picks the variant from getState
 * and starts the matching body animation, skill-effect animation and sound. Update attaches a hit
 * effect to a PLAYER or MOB combat target once the swing reaches 30% progress. When the attack
 * animation ends, the player returns to IDLE, and exit deactivates the skill effects.
 */
package playerstates;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.EntityStateManager;

public class AxeAttackState extends EntityStateManager<Player> {
	/**
	 * Shared instance; the class holds no per-player fields, so all state lives on the Player.
	 */
	public static final AxeAttackState INSTANCE = new AxeAttackState();
	@Override
	public void update(Player entity, float dt) {
		// Once the swing is 30% through, put a hit effect on the entity it collided with
		if (entity.combat.target != null && entity.animator.getProgress() >= 0.3f) {
			// Same getState call as in enter but with false as the last argument; its index picks
			// the hit effect name, so index 0 gives "hit1" and index 1 gives "hit2".
			EntityStateManager.Entry info = getState(entity,
				2, 2000, false);
			if (entity.combat.target.getType() == EntityType.PLAYER) {
				Player target = (Player) entity.combat.target;
				EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
				effect.setPosition(entity.getPosition());
				int e = info.index;
				effect.playAnimation("hit" + (e + 1), false, 1f);
				target.effects.add(effect);
			} else if (entity.combat.target.getType() == EntityType.MOB) {
				Mob target = (Mob) entity.combat.target;
				EffectGroup effect = EffectGroup.pool.obtain().setDirection(entity.getDirection());
				effect.setPosition(entity.getPosition());
				int e = info.index;
				effect.playAnimation("hit" + (e + 1), false, 1f);
				target.effects.add(effect);
			}
			// Clearing the target makes the check fail on later frames, so each assigned target
			// gets one effect; a target of any other type is cleared without an effect.
			entity.combat.target = null;
		}
	}

	@Override
	public void enter(Player entity) {
		EntityStateManager.Entry info = getState(entity,
			2, 2000, true);
		// Index 0 selects attack_1 for the body animation, effect and sound; any other index
		// selects attack_2, so the three always match.
		entity.animator.playAnimation(info.index == 0? "axe/attack_1" : "axe/attack_2", false, 1f);
		entity.skillEffects.activateAxe();
		entity.skillEffects.playAnimation(info.index == 0? "attack_1": "attack_2", false, 1f);
		SoundManager.playSound(info.index == 0? "axe_attack_1": "axe_attack_2",entity.getPosition());
	}

	@Override
	public void onAnimationEnd(Player entity, String event) {
		// Only the two axe attack animations end the state; other events are ignored.
		if (event.equals("axe/attack_1") || event.equals("axe/attack_2")) {
			entity.setState(AnimState.IDLE);
		}
	}

	@Override
	public void exit(Player entity) {
		// Undoes the activateAxe call made in enter.
		entity.skillEffects.deactivate();
	}
}
