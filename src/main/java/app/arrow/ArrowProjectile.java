package app.arrow;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

/**
 * Steps a pooled Arrow toward its target's aim at maxSpeed each frame. On arrival it plays the
 * hit effect and sound, then frees the shooter.
 */
public class ArrowProjectile extends NoOpContactListener {

	private Arrow shooter;

	private float maxSpeed = 25f;

	public ArrowProjectile(Arrow shooter) {
		super(shooter.getActor());
		this.shooter = shooter;
	}

	@Override
	public void onStep(float delta) {
		if (shooter.getTarget() == null) {
			return;
		}
		// cpy() keeps the target's aim vector from being changed by sub, nor and scl below.
		Vector2 v2 = shooter.getTarget().getPosition().cpy().sub(shooter.getPosition());
		float dis = v2.len();
		if (v2.x != 0) {
			shooter.animator.setRotation(v2.angleDeg() + 180);
		}
		// the next step would pass the target, so the arrow hits
		if (v2.nor().scl(maxSpeed).scl(delta).len() > dis) {
			EntityType type = shooter.getTarget().getType();
			if (type == EntityType.PLAYER) {
				Player player = (Player) shooter.getTarget();
				EffectGroup effect = EffectGroup.pool.obtain()
						.setPosition(shooter.getPosition());
				effect.setDirection(shooter.getPlayer().getDirection());
				effect.playAnimation(shooter.getLabel(), false, 1f);
				player.effects.add(effect);
			} else if (type == EntityType.MOB) {
				Mob mob = (Mob) shooter.getTarget();
				EffectGroup effect = EffectGroup.pool.obtain()
						.setPosition(shooter.getPosition());
				effect.setDirection(shooter.getPlayer().getDirection());
				effect.playAnimation(shooter.getLabel(), false, 1f);
				mob.effects.add(effect);
			}
			if (shooter.isFlag()) {
				GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
			}
			switch (shooter.animator.getCurrentAnimation()) {
			case "arrow_1":
				SoundManager.playSound("hit_1", shooter.getPosition());
				break;
			case "arrow_2":
				SoundManager.playSound("hit_2", shooter.getPosition());
				break;
			case "arrow_3":
				SoundManager.playSound("skill5_type2_hit", shooter.getPosition());
				break;
			}
			// Returns the shooter to its pool, so nothing after this may use it.
			Arrow.release(shooter);
		} else {
			shooter.getPosition().add(v2);
		}
	}

}
