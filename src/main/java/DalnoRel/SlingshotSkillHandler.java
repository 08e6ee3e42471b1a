/*
 * Player state for the first slingshot skill, advanced entirely by animation-end callbacks. An
 * intro track, then a looping shooting track that fires one stone at the next queued target per
 * reported end, then an outro that returns to idle. Targets are taken from the front of
 * player.combat.targets, and the outro starts as soon as that queue is found empty. Exit turns the
 * skill effects off however the state is left.
 */
package DalnoRel;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.StoneDart;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SlingshotSkillHandler extends State<Player> {

    public static final SlingshotSkillHandler INSTANCE = new SlingshotSkillHandler();

    // Fires a stone from the player's position at the next queued target
    private void shootStone(Player player) {
        StoneDart stone = StoneDart.create(player.getPosition().x, player.getPosition().y)
                .setTarget(player.combat.targets.removeIndex(0))
                .setPlayer(player)
                .setName("hit4")
                .setFlag(false);
        stone.animator.setSkin(player.info.weapon);
        stone.animator.playAnimation("rock_1", true, 1.5f);

    }

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String key) {
        String slingshot = key;
        // Keys not listed here are ignored.
        switch (slingshot) {
            case "slingshot/skill1_1":
                // With nothing queued when the intro ends, no stone fires and the outro plays
                // straight away.
                if (player.combat.targets.isEmpty()) {
                    player.animator.playAnimation("slingshot/skill1_3", false, 1.0f);
                    player.skillEffects.playAnimation("skill1_3", false, 1.0f);
                } else {
                    shootStone(player);
                    // With three targets queued, the intro end fires the first, the next two loop
                    // ends fire one each, and the fourth loop end finds the queue empty and starts
                    // the outro.
                    player.animator.playAnimation("slingshot/skill1_2", true, 2.0f);
                    player.skillEffects.playAnimation("skill1_2", true, 2.0f);
                }
                break;
            case "slingshot/skill1_2":
                if (player.combat.targets.isEmpty()) {
                    player.animator.playAnimation("slingshot/skill1_3", false, 1.0f);
                    player.skillEffects.playAnimation("skill1_3", false, 1.0f);
                } else {
                    // The loop is not restarted here; it keeps playing, and each further end fires
                    // again.
                    shootStone(player);

                }
                break;
            case "slingshot/skill1_3":
                player.setState(AnimState.IDLE);
                break;
        }

    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("slingshot/skill1_1", false, 1.3f);
        player.skillEffects.activateSlingshot();

        player.skillEffects.playAnimation("skill1_1", false, 1.3f);
        // The sound plays once at the player's position when the skill starts, not once per stone.
        SoundManager.playSound("slingshot_skill_1", player.getPosition());

    }

}
