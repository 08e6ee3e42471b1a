/*
 * Each physics step, onStep copies the holder's position and velocity into the steerable, lets the
 * SteeringBody steer it over the step time, then copies the result back onto the holder. The
 * create factory builds the default steerable: a SteeringAgent seeded from the holder, wrapped in
 * an adapter whose setters also write through to the holder. When the behaviour is disabled, or
 * the steerable or body is null, onStep does nothing.
 */
package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;

/**
 * Keeps an actor and its steerable in sync each physics step, so the body steers from the
 * holder's current position and velocity.
 */
public class SteeringBehaviour extends NoOpContactListener {

    private final SteeringBody body;
    private final Steerable steerable;
    /**
     * When false, onStep skips the push, steer and pull, so the holder keeps whatever its own
     * physics gives it.
     */
    private boolean enabled = true;

    public SteeringBehaviour(final Actor2 holder, final Steerable steerable, final SteeringBody body) {
        super(holder);
        this.steerable = steerable;
        this.body = body;
    }

    /**
     * The limits go on a fresh SteeringAgent that the returned behaviour's steerable wraps.
     */
    public static SteeringBehaviour create(final Actor2 holder, final SteeringBody body, final float maxRotation, final float maxAccel) {
        final SteeringAgent state = new SteeringAgent();
        state.setMaxRotation(maxRotation);
        state.setMaxAcceleration(maxAccel);
        // Seeds the agent from the holder's position and velocity so the steerable starts where
        // the holder is.
        state.copyStateFrom(holder.getPosition(), holder.getVelocity());
        final Steerable steerable = new SteeringAdapter(state, holder);

        // Trả về instance với JobHolder được liên kết
        return new SteeringBehaviour(holder, steerable, body);
    }

    public Steerable getSteerable() {
        return steerable;
    }

    @Override
    public void onStep(final float stepTime) {
        if (!enabled || steerable == null || body == null) {
            return;
        }
        // The push must come first so the body steers from the holder's latest state, and the pull
        // afterwards makes the steered result visible on the holder.
        pushToSteerable();
        body.steer(steerable, stepTime);
        pullFromSteerable();
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * With the built-in adapter, each setter here also writes back to the holder, so this push
     * copies the holder's own values onto itself.
     */
    protected void pushToSteerable() {
        final Actor2 holder = getActor();
        if (holder != null) {
            steerable.setPosition(holder.getPosition().x, holder.getPosition().y);
            steerable.setVelocity(holder.getVelocity().x, holder.getVelocity().y);
        }
    }

    public void setEnabled(final boolean flag) {
        enabled = flag;
    }

    protected void pullFromSteerable() {
        final Actor2 holder = getActor();
        if (holder != null) {
            holder.getPosition().set(steerable.getPosition());
            holder.getVelocity().set(steerable.getVelocity());
        }
    }

    public SteeringBody getBody() {
        return body;
    }

    //<editor-fold defaultstate="collapsed" desc="Builtin Adapters">
    private static class SteeringAdapter implements Steerable {

        /**
         * Supplies the limits and scales; the holder is only written by the setters, never read.
         */
        private final SteeringAgent state;
        private final Actor2 holder;

        SteeringAdapter(final SteeringAgent state, final Actor2 holder) {
            this.state = state;
            this.holder = holder;
        }

        @Override
        public void setVelocity(float x, float y) {
            // Writing the holder too means it sees steering changes during body.steer, before
            // pullFromSteerable runs.
            state.setVelocity(x, y);
            if (holder != null) {
                holder.getVelocity().set(x, y);
            }
        }

        @Override
        public float getMaxRotation() {
            return state.getMaxRotation();
        }

        @Override
        public float getSpeedScale() {
            return state.getSpeedScale();
        }

        @Override
        public void setPosition(float x, float y) {
            state.setPosition(x, y);
            if (holder != null) {
                holder.getPosition().set(x, y);
            }
        }

        @Override
        public float getMaxForce() {
            return state.getMaxForce();
        }

        @Override
        public float getMaxSpeed() {
            return state.getMaxSpeed();
        }

        @Override
        public float getMaxAngularAcceleration() {
            return state.getMaxAngularAcceleration();
        }

        @Override
        public float getTurnScale() {
            return state.getTurnScale();
        }

        @Override
        public Vector2 getVelocity() {
            // Read from the agent only, so this reflects the last setter call rather than any
            // later change made directly to the holder.
            return state.getVelocity();
        }

        @Override
        public Vector2 getPosition() {
            return state.getPosition();
        }
    }
    //</editor-fold>
}
