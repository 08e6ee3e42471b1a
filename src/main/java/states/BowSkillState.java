/*
 * Runs a player's bow skill as three animation phases. enter starts the wind-up animation, skill
 * effects and sound; onAnimationEnd then moves between phases. After wind-up, and at each end of
 * the looping shot animation, one arrow is fired at the next queued target until the queue
 * empties. The finish animation then plays, and its end returns the player to idle; exit switches
 * the effects off.
 */
package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class BowSkillState extends State<Player> {
    /**
     * A single shared instance with no fields, so all per-use state lives on the Player.
     */
    public static final BowSkillState INSTANCE = new BowSkillState();

    /**
     * Takes and removes the first queued target, so each call uses up one target; callers check
     * isEmpty first.
     */
    private void fireArrow(Player player) {
        Arrow arrow = Arrow.shoot(player.getPosition().x, player.getPosition().y)
            .setTarget(player.combat.targets.removeIndex(0))
            .setPlayer(player)
            .setLabel("hit4")
            .setFlag(false);

        arrow.animator.playAnimation("arrow_1", true, 1.5f);
    }

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String event) {
        switch (event) {
            case "bow/skill1_1":
                // With no targets, the shot phase is skipped and the finish phase plays directly.
                if(player.combat.targets.isEmpty()) {
                    player.animator.playAnimation("bow/skill1_3", false, 1);
                    player.skillEffects.playAnimation("skill1_3", false, 1);
                }else{
                    fireArrow(player);
                    // Looping animation whose end events come back to the case below, firing one
                    // arrow per loop.
                    player.animator.playAnimation("bow/skill1_2", true, 2);
                    player.skillEffects.playAnimation("skill1_2", true, 2);
                }
                break;
            case "bow/skill1_2":
                if(player.combat.targets.isEmpty()) {
                    player.animator.playAnimation("bow/skill1_3", false, 1);
                    player.skillEffects.playAnimation("skill1_3", false, 1);
                }else{
                    fireArrow(player);
                }
                break;
            case "bow/skill1_3":
                player.setState(AnimState.IDLE);
                break;
        }
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("bow/skill1_1", false, 1.3f);
        player.skillEffects.activateBow();
        player.skillEffects.playAnimation("skill1_1", false, 1.3f);
        SoundManager.playSound("bow_skill_1",  player.getPosition());
    }
}
