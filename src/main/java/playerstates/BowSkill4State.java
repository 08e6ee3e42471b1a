/*
 * Runs the fourth bow skill as a state. Entering plays the 'bow/skill4' body animation, the
 * 'skill4' effect and a positional sound. Once the animator passes 30% progress, update fires one
 * tracking arrow at the current target from the player's mid-height, then clears the target so
 * later frames skip firing. When the body clip ends, the player goes back to idle, and exit turns
 * the effects off.
 */
package playerstates;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class BowSkill4State
        extends State<Player> {

    public static final BowSkill4State
            INSTANCE =
            new BowSkill4State();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String currentAnimationName) {
        // Only the body clip's name ends the state; other clip names leave it running.
        if (currentAnimationName.equals("bow/skill4")) {
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player player) {

        player.animator.playAnimation(
                "bow/skill4", false, 1.2f);
        player.skillEffects.activateBow();
        player.skillEffects.playAnimation(
                "skill4", false, 1.2f);
        SoundManager.playSound("bow_skill_4",
                player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // chỉ bắn một lần khi còn mục tiêu và track 0 đã chạy được 0.3
        if (player.combat.target != null
                && player.animator.getProgress() >= 0.3f) {

            // The launch point is raised by half the player's height, so y=10 with height 4 gives
            // y=12. Skill 3 instead shoots from the unraised position.
            Arrow arrow = Arrow.shoot(
                    player.getPosition().x,
                    player.getPosition().y +
                            player.getHeight() / 2.0f)
                    .setTarget(
                            player.combat.target)
                    .setPlayer(player)
                    .setLabel("hit4")
                    .setFlag(false);

            arrow.animator.setSkin(
                    player.info.weapon);

            arrow.animator.playAnimation(
                    "arrow_2", true, 1.5f);


            player.combat.target = null;

        }

    }

}
