package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.JobHolder;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;

/**
 * Keeps a JobHolder and its SteeringTarget in sync each physics step, so the body steers from the
 * holder's current position and velocity.
 */
public class SteeringBehaviour extends NoOpContactListener {

    private final SteeringBody body;
    private final SteeringTarget steerable;
    private boolean enabled = true;

    public SteeringBehaviour(final JobHolder holder, final SteeringTarget steerable, final SteeringBody body) {
        super(holder);
        this.steerable = steerable;
        this.body = body;
    }

    /**
     * The limits go on a fresh SteeringState that the returned behaviour's steerable wraps.
     */
    public static SteeringBehaviour create(final JobHolder holder, final SteeringBody body, final float maxRotation, final float maxAccel) {
        final SteeringState state = new SteeringState();
        state.setMaxRotation(maxRotation);
        state.setMaxAcceleration(maxAccel);
        state.copyStateTo(holder.getPosition(), holder.getVelocity());
        final SteeringTarget steerable = new SteeringAdapter(state, holder);

        // Trả về instance với JobHolder được liên kết
        return new SteeringBehaviour(holder, steerable, body);
    }

    public SteeringTarget getSteerable() {
        return steerable;
    }

    /**
     * Order matters: push the holder's state in, steer, then copy the result back. Skipping the
     * push would steer from the previous step's values. When the behaviour is disabled or the
     * steerable or body is null, the step does nothing.
     */
    @Override
    public void onStep(final float stepTime) {
        if (!enabled || steerable == null || body == null) {
            return;
        }
        pushToSteerable();
        body.steer(steerable, stepTime);
        pullFromSteerable();
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * With no holder the copy is skipped, but steer still runs on the steerable's own state.
     */
    protected void pushToSteerable() {
        final JobHolder holder = getHolder();
        if (holder != null) {
            steerable.setPosition(holder.getPosition().x, holder.getPosition().y);
            steerable.setVelocity(holder.getVelocity().x, holder.getVelocity().y);
        }
    }

    public void setEnabled(final boolean flag) {
        enabled = flag;
    }

    /**
     * Writes into the holder's existing vectors with set(), so code holding those vector
     * references sees the new values.
     */
    protected void pullFromSteerable() {
        final JobHolder holder = getHolder();
        if (holder != null) {
            holder.getPosition().set(steerable.getPosition());
            holder.getVelocity().set(steerable.getVelocity());
        }
    }

    public SteeringBody getBody() {
        return body;
    }

    //<editor-fold defaultstate="collapsed" desc="Builtin Adapters">
    private static class SteeringAdapter implements SteeringTarget {

        private final SteeringState state;
        private final JobHolder holder;

        SteeringAdapter(final SteeringState state, final JobHolder holder) {
            this.state = state;
            this.holder = holder;
        }

        /**
         * Each setter writes to both the state and the holder, so the holder changes as soon as
         * steer sets a value.
         */
        @Override
        public void setVelocity(float x, float y) {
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
        public float getMaxAcceleration() {
            return state.getMaxAcceleration();
        }

        @Override
        public float getTurnScale() {
            return state.getTurnScale();
        }

        @Override
        public Vector2 getVelocity() {
            return state.getVelocity();
        }

        @Override
        public Vector2 getPosition() {
            return state.getPosition();
        }
    }
    //</editor-fold>
}
