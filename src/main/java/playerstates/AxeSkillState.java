/*
 * Plays a player's two-phase axe skill. Enter starts skill2_1 on both the body and skill-effect
 * layers and plays its sound. When that animation ends, both layers switch to skill2_2, this time
 * with the flag set to true. Exit deactivates the effects that enter activated.
 */
package playerstates;

import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AxeSkillState extends State<Player> {
	public static final AxeSkillState INSTANCE = new AxeSkillState();

	@Override
	public void exit(Player entity) {
		entity.skillEffects.deactivate();
	}

	@Override
	public void onAnimationEnd(Player entity, String event) {
		// After the first skill animation, continue with the second one
		if (event.equals("axe/skill2_1")) {
			entity.animator.playAnimation("axe/skill2_2", true, 1f);
			entity.skillEffects.playAnimation("skill2_2", true, 1f);
		}
	}

	@Override
	public void enter(Player entity) {
		entity.animator.playAnimation("axe/skill2_1", false, 1f);
		entity.skillEffects.activateAxe();
		entity.skillEffects.playAnimation("skill2_1", false, 1f);
		SoundManager.playSound("axe_skill_2",entity.getPosition());
	}
}
