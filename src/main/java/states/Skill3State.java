package states;

import com.dravorio.core.gdxUnBox2d.AnimationType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.Stone;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill3State extends State<Player> {

    public static final Skill3State INSTANCE = new Skill3State();

    @Override
    public void update(Player entity, float dt) {
        // Fires at 0.5, later than skill 4; clearing skill3 afterwards means later frames in this
        // state spawn no second stone.
        if (entity.skills.skill3 != null && ((entity.animator.getValue(0)) >= .5F)) {
            // Unlike skill 4, spawned at the player's position and already released.
            Stone stone = Stone.create(entity.getPosition().x, entity.getPosition().y)
                    .setSkill(entity.skills.skill3)
                    .setPlayer(entity)
                    .setAnimation("hit8")
                    .setReleased(true);
            stone.body.setTarget(entity.hand.position);
            stone.body.play("rock_2", true, 1.5F);
            entity.skills.skill3 = null;
        }
    }

    @Override
    public void exit(Player entity, String nextStateName) {
        entity.setState(AnimationType.IDLE);
        entity.stateMachine.onStart();
    }

    @Override
    public void enter(Player entity) {
        // Animator and state machine both run at 1.2.
        entity.animator.play("slingshot/skill3", false, 1.2F);
        entity.stateMachine.reset();
        entity.stateMachine.play("skill3", false, 1.2F);
        SoundManager.playSound("slingshot_skill_3", entity.getPosition());
    }

}
