package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class BowSkill5EndState extends State<Player> {
    public static final BowSkill5EndState INSTANCE = new BowSkill5EndState();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String event) {
        // Only the bow clip's skill5_3 event returns to IDLE; other events are ignored.
        if (event.equals("bow/skill5_3")) {
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter( Player player) {
        // Bow and body play skill5_3 at the same speed, 1.15.
        player.animator.playAnimation("bow/skill5_3",false, 1.15f);
        player.skillEffects.activateBow();
        player.skillEffects.playAnimation("skill5_3",false, 1.15f);
    }

    @Override
    public void update (Player player, float delta){

        // Fires once the bow clip is at least 10% through; clearing target afterwards stops a new
        // arrow spawning every frame.
        if(player.combat.target != null && (player.animator.getProgress() >= 0.1f)) {
            Arrow arrow = Arrow.shoot(player.getPosition().x, player.getPosition().y)
                .setTarget(player.combat.target)
                .setPlayer(player)
                .setLabel("hit5")
                .setFlag(true);

            arrow.animator.playAnimation("arrow_3", true, 1.5f);
            player.combat.target = null;
        }


    }
}
