package pririTro;

import com.dravorio.core.gdxUnBox2d.ActorState;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.spear.Spear;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.BaseState;

public class SpearSkillTwoState extends BaseState<Player> {
    public static final SpearSkillTwoState INSTANCE = new SpearSkillTwoState();


    @Override
    public void init(Player player) {
        player.gameObject.onStart();
    }

    @Override
    public void onAnimationEnd(Player player, String name) {
        // There is no name check, so whichever animation started in onSkillStart ends first
        // returns the player to IDLE.
        player.setState(ActorState.IDLE);
    }

    @Override
    public void onSkillStart(Player player) {
        player.skillSet.playAnimation("spear/skill5_3", false, 1);
        player.gameObject.register();
        player.gameObject.playAnimation("skill5_3", false, 1);
    }

    @Override
    public void update(Player player, float delta) {
        // Launch a single spear at the skill target once the animation has progressed enough
        if (player.target.skillTarget != null && player.skillSet.getCharge(0) >= 0.1f) {
            Spear spear = Spear.create(player.getPosition().x, player.getPosition().y)
                    .setTarget(player.target.skillTarget)
                    .setOwner(player);
            spear.body.setSource(player.info.source);
            spear.body.playAnimation("spear2", true, 1);
            // Clearing skillTarget keeps this to one spear. Otherwise a new spear would be created
            // every frame once charge reaches 0.1.
            player.target.skillTarget = null;
        }
    }
}
