package galnoTia;

import com.dravorio.quasavik.managers.SkillManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.StateHandler;

public class AxeSkill5 extends StateHandler<Player> {

    /**
     * Shared across players; holds no state.
     */
    public static final AxeSkill5 INSTANCE = new AxeSkill5();

    @Override
    public void exit(Player data) {
        data.animation.onStart();
    }

    @Override
    public void onEvent(Player data, String event) {
        // Once the one-shot opening part signals, switch to the looping second part at normal
        // speed; this handler itself never leaves it.
        if (event.equals("axe/skill5_1")) {
            data.skeleton.play("axe/skill5_2", true, 1f);
            data.animation.play("skill5_2", true, 1f);
        }
    }

    @Override
    public void enter(Player data) {
        data.skeleton.play("axe/skill5_1", false, 1.5f);
        data.animation.resetAnimation();
        data.animation.play("skill5_1", false, 1.5f);
        SkillManager.play("skill5_type1", data.getPosition());
    }
}
