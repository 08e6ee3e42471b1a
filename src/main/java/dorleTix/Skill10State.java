package dorleTix;

import com.dravorio.core.gdxUnBox2d.PlayerState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.thunderbolt.Thunderbolt;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.FloatAnimator;

public class Skill10State extends FloatAnimator<Player> {
    /**
     * One shared instance serves every player, so per-cast data such as the target lives on the
     * player.
     */
    public static final Skill10State INSTANCE = new Skill10State();

    @Override
    public void clear(Player player) {
        player.animation.reset();
    }

    @Override
    public void onAnimation(Player player, String animation) {
        // Any animation callback ends the skill.
        player.setState(PlayerState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.effects.playSkillEffects("stick/skill10", false, 1f);
        SoundManager.playSound("axe_skill_4",player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // launch a thunderbolt at the pending target once, part way through the skill
        if(player.skillState.target!=null && player.effects.getValue(0)>=0.7f){
            Thunderbolt.spawn(player.getPosition().x,player.getPosition().y).setTarget(player.skillState.target).skillEffects.playSkillEffects("project",true, 1f);
            // Clearing the target makes the check above false on later frames, so each cast spawns
            // only one thunderbolt even though update runs every frame.
            player.skillState.target = null;
        }
    }
}
