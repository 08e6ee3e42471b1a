package MelsaFen;

import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.factories.FloatAwayFactory;
import com.dravorio.quasavik.screens.gamescreen.entities.floataway.FloatAway;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class BobbingActor extends NoOpContactListener {

    private final FloatAway target;
    private float previousValue;

    public float minX;

    public float moveSpeed = 0.5f;
    public float amplitude = 0.15f;
    public float frequency = 0.5f;

    private float time;

    public BobbingActor(FloatAway target) {
        super(target.getActor());
        this.target = target;
    }

    /**
     * Zero previousValue along with time, or the first delta after a reset jumps by the old
     * sample.
     */
    public void reset() {
        time = 0;
        previousValue = 0;
    }

    @Override
    public void onStep(float dt) {
        time += dt;

        // Vertical offset follows a sine wave; only its change since the last step is applied.
        float sample = (float) Math.sin(time * frequency) * amplitude;

        // Summed deltas equal the current sample, for example sin(1 * 0.5) * 0.15 ≈ 0.072 at time
        // 1.
        float delta = sample - previousValue;
        previousValue = sample;

        // X advances moveSpeed units per second: 0.5 * 0.016 = 0.008 per step.
        target.getPosition().add(moveSpeed * dt, delta);

        // Once removable and past minX, the entity is dropped from the list and released.
        if (target.done && Player.getInstance().getPosition().x >= minX) {
            GameWorld.bobbingActors.removeValue(target, true);
            FloatAwayFactory.release(target);
        }
    }
}
