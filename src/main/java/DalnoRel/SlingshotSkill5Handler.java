/*
 * Player state for the fifth slingshot skill. Entering starts a one-shot body animation together
 * with the matching skill effect. Update launches a single stone dart at the current combat target
 * partway through that animation, and the animation end returns the player to idle and turns the
 * effects off. One shared instance serves every player, so all per-use state, such as
 * combat.target, lives on the Player.
 */
package DalnoRel;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.StoneDart;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SlingshotSkill5Handler extends State<Player> {

    /**
     * Stateless singleton reused by all players; it must not hold fields.
     */
    public static final SlingshotSkill5Handler INSTANCE = new SlingshotSkill5Handler();

    @Override
    public void update(Player player, float deltaTime) {
        // With no target set, update does nothing, so a second stone never fires in the same use.
        if (player.combat.target != null) {
            // The stone fires once the body track has played a tenth. Clearing the target
            // afterwards stops later frames from firing again at the same target.
            if (player.animator.getProgress() >= 0.1f) {
                StoneDart stone = StoneDart.create(player.getPosition().x, player
                        .getPosition().y)
                        .setTarget(player.combat.target)
                        .setPlayer(player)
                        .setName("hit5")
                        .setFlag(true);
                stone.animator.setSkin(player.info.weapon);
                stone.animator.playAnimation("rock_3", true, 1.5f);

                player.combat.target = null;
            }
        }
    }

    @Override
    public void onAnimationEnd(Player player, String key) {
        // The key is not checked, so whichever animation finishes first ends the skill.
        player.setState(AnimState.IDLE);
        player.skillEffects.deactivate();

    }

    @Override
    public void enter(Player player) {
        // Body and effect tracks start with the same speed and looping setting, so they play in
        // step.
        player.animator.playAnimation("slingshot/skill5_3", false, 1.1f);
        player.skillEffects.activateSlingshot();

        player.skillEffects.playAnimation("skill5_3", false, 1.1f);
    }
}
