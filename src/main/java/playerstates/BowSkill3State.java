/*
 * Drives the player's third bow skill as a state. Entering starts the body animation, a matching
 * skill-effect animation and a sound, both animations at speed 1.2. Each update waits until the
 * animator reports half progress, then fires a tracking arrow at the main target and one at each
 * extra target, clearing both so later frames have nothing new to shoot. When the 'bow/skill3'
 * clip finishes, the player returns to idle, and leaving the state switches the effects off.
 */
package playerstates;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

import java.util.Iterator;

public class BowSkill3State
        extends State<Player> {

    /**
     * One instance with no fields of its own is shared, so all per-player data lives on the Player
     * passed into each call.
     */
    public static final BowSkill3State
            INSTANCE =
            new BowSkill3State();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String currentAnimationName) {
        // Any other clip name is ignored, so only the end of 'bow/skill3' leaves the skill.
        if (currentAnimationName.equals("bow/skill3")) {
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player player) {

        player.animator.playAnimation(
                "bow/skill3", false, 1.2f);
        player.skillEffects.activateBow();
        player.skillEffects.playAnimation(
                "skill3", false, 1.2f);
        SoundManager.playSound("bow_skill_3",
                player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // This test stays true on every frame after the halfway point, for example at progress 0.6
        // and again at 0.7; the shots still happen once because target and targets are emptied
        // below.
        if (player.animator.getProgress() >= 0.5f) {

            if (player.combat.target
                    != null) {

                Arrow arrow = Arrow.shoot(
                        player.getPosition().x,
                        player.getPosition().y)
                        .setTarget(
                                player.combat.target)
                        .setPlayer(player)
                        .setLabel("hit2")
                        .setFlag(false);

                arrow.animator.setSkin(
                        player.info.weapon);

                arrow.animator.playAnimation(
                        "arrow_2", true, 1.5f);

                // it heads the targets too; the extra targets below are the others
                player.combat.targets.removeValue(player.combat.target, true);
                // Nulling the main target stops the next frame from firing a second 'hit2' arrow.
                player.combat.target = null;

            }

            if (!player.combat.targets.isEmpty()) {

                // bắn thêm một mũi tên vào mỗi mục tiêu phụ, sau đó xóa danh sách
                Iterator<Entity> iterator = player.combat.targets.iterator();
                while (iterator.hasNext()) {

                    GameObject gameObject = iterator.next();

                    Arrow arrow = Arrow.shoot(
                            player.getPosition().x,
                            player.getPosition().y)
                            .setTarget(gameObject)
                            .setPlayer(player)
                            .setLabel("hit4")
                            .setFlag(false);

                    arrow.animator.setSkin(
                            player.info.weapon);

                    arrow.animator.playAnimation(
                            "arrow_1", true, 1.5f);

                    player.combat.target = null;

                }

                // The list is cleared after the loop rather than having items removed during
                // iteration, which leaves the iterator undisturbed.
                player.combat.targets.clear();

            }

        }

    }

}
