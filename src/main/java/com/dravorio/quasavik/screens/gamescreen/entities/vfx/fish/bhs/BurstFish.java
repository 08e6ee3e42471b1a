/*
 * Moves a Fish in a horizontal swim with periodic speed bursts, advanced once per step through
 * onStep. A timer alternates IDLE (2 to 5 seconds) with BURST (0.4 to 1.1 seconds), and the state
 * picks the target speed that velocity.x eases toward. A sine of elapsed time gives the vertical
 * wobble, and the position is clamped to the fish's bounds or the map area before being written
 * back with a facing direction.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.bhs;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.Fish;
import com.dravorio.quasavik.utils.GameUtils;

public class BurstFish extends NoOpContactListener {

	private enum State {
		IDLE, BURST
	}

	private final float cruiseSpeed;
	private final float burstSpeed;
	private final float acceleration;
	private final float wobbleAmplitude;
	private final float wobbleFrequency;

	private final Vector2 velocity = new Vector2();

	private State state = State.IDLE;
	private float timer;
	private float elapsed;
	private final Fish physics;

	public BurstFish(Fish fish) {
		super(fish.getActor());
		this.physics = fish;

		this.cruiseSpeed = GameUtils.randomFloat(0.25f, 0.45f);
		this.burstSpeed = cruiseSpeed * GameUtils.randomFloat(2.5f, 3.5f);
		this.acceleration = GameUtils.randomFloat(1.5f, 3.0f);

		this.wobbleAmplitude = GameUtils.randomFloat(0.15f, 0.35f);
		this.wobbleFrequency = GameUtils.randomFloat(2.5f, 4.5f);

		// A random phase offset, so the sine wobble differs between fish.
		this.elapsed = GameUtils.randomFloat(0f, 100f);

		velocity
				.set(GameUtils.chanceRoll(1, 2) ? 1 : -1, 0)
				.scl(cruiseSpeed);

		resetTimer();
	}

	private void resetTimer() {
		timer = GameUtils.randomFloat(2.0f, 5.0f);
	}

	@Override
	public void onStep(float delta) {
		Vector2 pos = physics.getPosition().cpy();
		elapsed += delta;

		timer -= delta;
		if (timer <= 0f) {
			if (state == State.IDLE) {
				state = State.BURST;
				timer = GameUtils.randomFloat(0.4f, 1.1f);
				// Each burst has a 30 percent chance to reverse heading; the sign of velocity.x is
				// the only heading state, and the target speed reuses it.
				if (GameUtils.chanceRoll(30, 100)) {
					velocity.x *= -1;
				}
			} else {
				state = State.IDLE;
				resetTimer();
			}
		}

		float targetSpeed = (state == State.BURST ? burstSpeed : cruiseSpeed) * Math.signum(velocity.x);
		float deltaSpeed = targetSpeed - velocity.x;
		float accel = acceleration;
		// limit the speed change per step to the acceleration
		deltaSpeed = Math.max(-accel * delta, Math.min(accel * delta, deltaSpeed));
		velocity.x += deltaSpeed;

		velocity.y = (float) Math.sin(elapsed * wobbleFrequency) * wobbleAmplitude;
		pos.mulAdd(velocity, delta);

		Rectangle bounds = physics.bounds;
		float minX, maxX, minY, maxY;

		if (bounds != null) {
			minX = bounds.x;
			maxX = bounds.x + bounds.width;
			minY = bounds.y;
			maxY = bounds.y + bounds.height;
		} else {
			GameMap map = GameApp.instance
					.getGameScreen().gameMap;

			minX = 0f;
			minY = 0f;
			maxX = map.getWidth() / 100f;
			maxY = map.getHeight() / 100f;
		}

		if (pos.x < minX) {
			pos.x = minX;
			// Hitting a side keeps the speed but points it inward; the y limits only clamp, since
			// y velocity comes from the wobble alone.
			velocity.x = Math.abs(velocity.x);
		} else if (pos.x > maxX) {
			pos.x = maxX;
			velocity.x = -Math.abs(velocity.x);
		}

		if (pos.y < minY) pos.y = minY;
		if (pos.y > maxY) pos.y = maxY;

		physics.setPosition(pos);
		physics.setDirection(velocity.x > 0 ? Direction.RIGHT : Direction.LEFT);
	}
}
