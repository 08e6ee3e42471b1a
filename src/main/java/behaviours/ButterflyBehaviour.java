/*
 * Moves a butterfly effect around the game map on every step using a simple steering scheme. When
 * it has no target, or is within 0.3 of its current one, it picks a random target inside the map.
 * Each step blends three headings: one toward the target, the current heading and a randomly
 * jittered wander vector. The change in velocity is capped by maxForce scaled by stepTime, and the
 * speed is capped at maxSpeed. The new position is written back to the effect, and the sprite is
 * turned to face its horizontal motion. The fields target, velocity and wanderDirection carry over
 * between steps.
 */
package behaviours;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.butterfly.ButterflyVfx;
import com.dravorio.quasavik.utils.GameUtils;

public class ButterflyBehaviour extends NoOpContactListener {

    private ButterflyVfx vfx;

    private Vector2 target     = new Vector2();

    private Vector2 velocity   = new Vector2();

    private Vector2 wanderDirection = new Vector2(
                                                  1.0F,
                                                  0.0F);

    private float   maxSpeed        = 1.0F;

    private float   maxForce        = 1.0F;

    private float   wanderStrength  = 1.5F;

    private float   velocityWeight  = 2.0F;

    private float   wanderJitter    = 0.8F;

    public ButterflyBehaviour(ButterflyVfx butterfly) {
        super(butterfly.getActor());
        vfx = butterfly;
    }

    @Override
    public void onStep(float stepTime) {
        var myPos = vfx.getPosition().cpy();

        // pick a new random target when none is set yet or the current one has been reached
        if (target.isZero() || myPos.epsilonEquals(target, 0.3F)) {
            var playerEntity = GameApp.instance
                .getGameScreen().gameMap;
            // Coordinates are drawn from 0 up to the map size divided by 100; for example, a map
            // 1600 wide gives an x between 0 and 16.
            target.set(
                GameUtils.randomFloat(
                                   0F,
                                   playerEntity
                                       .getWidth()
                                     / 100F),
                GameUtils.randomFloat(
                                   0F,
                                   playerEntity
                                       .getHeight()
                                     / 100F));

        }

        // jitter the wander vector randomly
        wanderDirection
            .add(GameUtils.randomFloat(
                                    -1F,
                                    1F)
                * wanderJitter,
                GameUtils.randomFloat(
                                   -1F,
                                   1F)
                    * wanderJitter);

        // Normalising and rescaling keeps the wander vector's length at wanderStrength (1.5),
        // however much jitter was added to it.
        wanderDirection.nor().scl(
            wanderStrength);

        var vCurrentVelocity = new Vector2(velocity);

        // A zero velocity, as on the first step, cannot be normalised into a heading, so a
        // rightward heading is used instead.
        if (vCurrentVelocity.isZero()) {
            vCurrentVelocity.set(1F, 0F);
        }

        vCurrentVelocity.nor().scl(velocityWeight);

        // The current heading gets weight 2 and the wander vector 1.5, so the butterfly keeps its
        // heading more strongly than it wanders.
        var vAlignment = new Vector2(vCurrentVelocity)
            .add(wanderDirection);

        // steer towards the target, blended with the current heading and the wander vector
        var vForce = new Vector2(target).sub(myPos).nor().scl(maxSpeed);
        // The pull toward the target has length maxSpeed (1) before blending, and the sum is
        // rescaled so the desired velocity also has length maxSpeed.
        vForce.add(vAlignment).nor().scl(maxSpeed);

        // sub changes vForce in place, so from here it holds the desired velocity minus the
        // current one.
        var vDeltaVelocity = vForce.sub(velocity);

        // This caps the change per step; with maxForce 1 and a step of 1/60, velocity moves by at
        // most about 0.0167.
        vDeltaVelocity.limit(maxForce * stepTime);

        velocity.add(vDeltaVelocity);

        velocity.limit(maxSpeed);

        // The velocity is copied first so that scaling by stepTime does not shrink the stored
        // velocity.
        myPos.add(new Vector2(velocity).scl(stepTime));

        vfx.setPosition(myPos);

        // face the direction of horizontal movement
        if (Math.abs(velocity.x) > 0.01F) {
            if (velocity.x > 0F) {
                vfx.setDirection(Direction.RIGHT);
            } else {
                vfx.setDirection(Direction.LEFT);
            }
        }
    }

}
