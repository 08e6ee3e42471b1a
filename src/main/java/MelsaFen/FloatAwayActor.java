package MelsaFen;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.BaseActor;
import com.dravorio.quasavik.screens.gamescreen.entities.floataway.FloatAwayEntity;

public class FloatAwayActor extends BaseActor {

    private FloatAwayEntity floatAway;

    public FloatAwayActor(FloatAwayEntity fa) {
        super(fa.getRegion());
        this.floatAway = fa;
    }

    @Override
    public void onStep(float dt) {
        // Y is flipped and scaled by ten: position y 2 gives 9999999 - 20 = 9999979.
        setY(9999999 - floatAway.getPosition().y * 10);
    }
}
