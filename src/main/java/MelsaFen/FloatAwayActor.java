package MelsaFen;

import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.screens.gamescreen.entities.floataway.FloatAway;

/**
 * Draws a float-away effect over what is above it: the lower it is, the later it is drawn.
 */
public class FloatAwayActor extends NoOpContactListener {

    private FloatAway floatAway;

    public FloatAwayActor(FloatAway fa) {
        super(fa.getActor());
        this.floatAway = fa;
    }

    @Override
    public void onStep(float dt) {
        // Y is flipped and scaled by ten: position y 2 gives 9999999 - 20 = 9999979.
        setDepth(9999999 - floatAway.getPosition().y * 10);
    }
}
