package states;

import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SpearSkill5StartState extends State<Player> {
    public static final SpearSkill5StartState INSTANCE = new SpearSkill5StartState();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String animation) {
        // Only the end of the first part chains into the looping second part. Nothing in this
        // class returns the player to idle.
        if (animation.equals("spear/skill5_1")) {
            player.animator.playAnimation("spear/skill5_2", true, 1.1f);
            player.skillEffects.playAnimation("skill5_2", true, 1.1f);
        }
    }

    @Override
    public void enter(Player player) {
        // The 1.1 speed matches the skill object and the skill5_2 loop, keeping them in step.
        player.animator.playAnimation("spear/skill5_1", false, 1.1f);
        player.skillEffects.activateSpear();
        player.skillEffects.playAnimation("skill5_1", false, 1.1f);
        SoundManager.playSound("skill5_type2", player.getPosition());
    }
}
