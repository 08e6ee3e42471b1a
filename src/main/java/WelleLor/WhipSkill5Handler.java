package WelleLor;

import com.dravorio.quasavik.managers.SkillManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.EntityState;

public class WhipSkill5Handler extends EntityState<Player> {
    public static final WhipSkill5Handler INSTANCE;
    static {
        INSTANCE = new WhipSkill5Handler();
    }

    @Override
    public void begin(Player player) {
        player.stateMachine.onStart();
    }

    @Override
    public void onEvent(Player player, String event) {
        // When the one-shot intro ends, both tracks switch to the looping second phase; other
        // events change nothing.
        if (event.equals("whip/skill5_1")){
            player.animation.play("whip/skill5_2",true,1f);
            player.stateMachine.play("skill5_2",true,1f);
        }
    }

    @Override
    public void enter(Player player) {
        player.animation.play("whip/skill5_1",false,1f);
        player.stateMachine.register();
        player.stateMachine.play("skill5_1",false,1f);
        // Records the caster's current skill level under this key on every entry.
        SkillManager.setSkill("skill5_type1",player.getSkillLevel());
    }
}
