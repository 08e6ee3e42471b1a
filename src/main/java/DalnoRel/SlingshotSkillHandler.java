package DalnoRel;

import com.dravorio.core.gdxUnBox2d.ObjectState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.Stone;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SlingshotSkillHandler extends State<Player> {

    public static final SlingshotSkillHandler INSTANCE = new SlingshotSkillHandler();

    // Fires a stone from the player's position at the next queued target
    private void shootStone(Player player) {
        // Takes the first queued target off the queue, so callers must check that the queue is
        // non-empty. Each call uses up one target and fires one stone.
        Stone stone = Stone.create(player.getPosition().x, player.getPosition().y)
                .setTarget(player.targeting.targetQueue.removeIndex(0))
                .setPlayer(player)
                .setHitEffect("hit4")
                .setSpecial(false);
        stone.animation.setSkin(player.appearance.skin);
        stone.animation.playAnimation("rock_1", true, 1.5f);

    }

    @Override
    public void exit(Player player) {
        player.effectAnimation.onStart();
    }

    @Override
    public void onAnimationComplete(Player player, String key) {
        String slingshot = key;
        switch (slingshot) {
            case "slingshot/skill1_1":
                // When the opening animation ends with an empty queue, the skill goes straight to
                // the closing animation. Otherwise the first stone fires and the looping skill1_2
                // starts.
                if (player.targeting.targetQueue.isEmpty()) {
                    player.animation.playAnimation("slingshot/skill1_3", false, 1.0f);
                    player.effectAnimation.playAnimation("skill1_3", false, 1.0f);
                } else {
                    shootStone(player);
                    player.animation.playAnimation("slingshot/skill1_2", true, 2.0f);
                    player.effectAnimation.playAnimation("skill1_2", true, 2.0f);
                }
                break;
            // skill1_2 loops, so each completion fires one more stone until the queue is empty.
            // Then the closing animation plays.
            case "slingshot/skill1_2":
                if (player.targeting.targetQueue.isEmpty()) {
                    player.animation.playAnimation("slingshot/skill1_3", false, 1.0f);
                    player.effectAnimation.playAnimation("skill1_3", false, 1.0f);
                } else {
                    shootStone(player);

                }
                break;
            case "slingshot/skill1_3":
                // Only the end of the closing animation hands the player back to idle.
                player.setState(ObjectState.IDLE);
                break;
        }

    }

    @Override
    public void enter(Player player) {
        player.animation.playAnimation("slingshot/skill1_1", false, 1.3f);
        player.effectAnimation.reset();

        player.effectAnimation.playAnimation("skill1_1", false, 1.3f);
        SoundManager.playSound("slingshot_skill_1", player.getPosition());

    }

}
