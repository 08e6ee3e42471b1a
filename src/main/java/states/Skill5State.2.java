package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill5State extends State<Player> {
    public static final Skill5State INSTANCE = new Skill5State();

    @Override
    public void start(Player player) {
        player.animator.onStart();
    }

    @Override
    public void onEvent(Player player, String event) {
        // Only the bow clip's skill5_3 event returns to IDLE; other events are ignored.
        if (event.equals("bow/skill5_3")) {
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void prepare( Player player) {
        // Bow and body play skill5_3 at the same speed, 1.15.
        player.bowAnimator.playAnimation("bow/skill5_3",false, 1.15f);
        player.animator.reset();
        player.animator.playAnimation("skill5_3",false, 1.15f);
    }

    @Override
    public void update (Player player, float delta){

        // Fires once the bow clip is at least 10% through; clearing target afterwards stops a new
        // arrow spawning every frame.
        if(player.arrowState.target != null && (player.bowAnimator.getProgress(0) >= 0.1f)) {
            Arrow arrow = Arrow.create(player.getPosition().x, player.getPosition().y)
                .setTarget(player.arrowState.target)
                .setPlayer(player)
                .toggleFlag("hit5")
                .setVisible(true);

            arrow.animation.setPosition(player.body.position);
            arrow.animation.playAnimation("arrow_3", true, 1.5f);
            player.arrowState.target = null;
        }


    }
}
