/*
 * Moves a steerable body by blending several steering behaviours, each paired with a non-negative
 * weight kept in a parallel list. steer sums the weighted forces, caps the sum at the body's max
 * force, turns it into a new velocity capped at max speed, then moves the position by that
 * velocity and writes both back. computeSteering computes only the capped sum without moving
 * anything. Both methods reuse one shared accumulator vector.
 */
package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Steers a body by the weighted sum of its behaviours' forces.
 */
public class SteeringBlender implements SteeringBody {
   /**
    * Parallel to weights: index i here pairs with index i there, so add, remove and clear must
    * change both lists together.
    */
   private final Array<SteeringBehavior> behaviors = new Array();
   private final Array<Float> weights = new Array();
   private final Vector2 accumulated = new Vector2();
   private final Vector2 newVelocity = new Vector2();
   private final Vector2 newPosition = new Vector2();

   public int size() {
      return this.behaviors.size;
   }

   public void remove(SteeringBehavior behavior) {
      // Matches by identity, and only the first occurrence of the behaviour is removed.
      int idx = this.behaviors.indexOf(behavior, true);
      if (idx >= 0) {
         this.behaviors.removeIndex(idx);
         this.weights.removeIndex(idx);
      }

   }

   public void steer(Steerable steerable, float delta) {
      Vector2 position = steerable.getPosition();
      Vector2 velocity = steerable.getVelocity();
      float speed = steerable.getMaxSpeed();
      float maxForce = steerable.getMaxForce();
      float turnScale = steerable.getTurnScale();
      this.accumulated.set(0.0F, 0.0F);

      // Sum the weighted forces of all behaviors
      for(int i = 0; i < this.behaviors.size; ++i) {
         Vector2 force = this.behaviors.get(i).calculate(steerable, delta);
         float weight = this.weights.get(i);
         this.accumulated.mulAdd(force, weight);
      }

      SteeringMath.limit(this.accumulated, maxForce);
      // Force is scaled by delta / turnScale: force (10,0) with delta 0.1 and turnScale 2 adds
      // (0.5,0) to velocity.
      this.newVelocity.set(velocity).mulAdd(this.accumulated, delta / turnScale);
      SteeringMath.limit(this.newVelocity, speed);
      // Position moves by the already speed-capped velocity, not by the raw velocity.
      this.newPosition.set(position).mulAdd(this.newVelocity, delta);
      steerable.setVelocity(this.newVelocity.x, this.newVelocity.y);
      steerable.setPosition(this.newPosition.x, this.newPosition.y);
   }

   public void add(SteeringBehavior behavior, float weight) {
      if (behavior != null) {
         this.behaviors.add(behavior);
         // Negative weights become zero, so such a behaviour adds nothing to the sum.
         this.weights.add(Math.max(0.0F, weight));
      }

   }

   public void clear() {
      this.behaviors.clear();
      this.weights.clear();
   }

   public Vector2 computeSteering(Steerable out, float delta) {
      this.accumulated.set(0.0F, 0.0F);

      for(int i = 0; i < this.behaviors.size; ++i) {
         Vector2 force = this.behaviors.get(i).calculate(out, delta);
         float weight = this.weights.get(i);
         this.accumulated.mulAdd(force, weight);
      }

      SteeringMath.limit(this.accumulated, out.getMaxForce());
      // Returns the shared internal vector, which the next steer or computeSteering call
      // overwrites, so copy it if it must be kept.
      return this.accumulated;
   }
}
