package DalnoRel;

import com.dravorio.core.gdxUnBox2d.ObjectState;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.Stone;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SlingshotSkill5Handler extends State<Player> {

    public static final SlingshotSkill5Handler INSTANCE = new SlingshotSkill5Handler();

    @Override
    public void update(Player player, float deltaTime) {
        if (player.targeting.pendingTarget != null) {
            // The stone fires once the body track has played 0.1 seconds. Clearing pendingTarget
            // afterwards stops later frames from firing again at the same target.
            if (player.animation.getTrackTime(0) >= 0.1f) {
                Stone stone = Stone.create(player.getPosition().x, player
                        .getPosition().y)
                        .setTarget(player.targeting.pendingTarget)
                        .setPlayer(player)
                        .setHitEffect("hit5")
                        .setSpecial(true);
                stone.animation.setSkin(player.appearance.skin);
                stone.animation.playAnimation("rock_3", true, 1.5f);

                player.targeting.pendingTarget = null;
            }
        }
    }

    @Override
    public void onAnimationComplete(Player player, String key) {
        // There is no key check, so any completion reaching this state returns the player to idle.
        player.setState(ObjectState.IDLE);
        player.effectAnimation.onStart();

    }

    @Override
    public void enter(Player player) {
        player.animation.playAnimation("slingshot/skill5_3", false, 1.1f);
        player.effectAnimation.reset();

        player.effectAnimation.playAnimation("skill5_3", false, 1.1f);
    }
}
