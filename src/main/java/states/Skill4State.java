package states;

import com.dravorio.core.gdxUnBox2d.AnimationType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.Stone;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill4State extends State<Player> {

    public static final Skill4State INSTANCE = new Skill4State();

    @Override
    public void update(Player entity, float dt) {
        // Fires once the animator's first value reaches 0.3; skill4 is cleared below so later
        // frames in this state spawn no second stone.
        if (entity.skills.skill4 != null && ((entity.animator.getValue(0)) >= .3F)) {
            // Spawned at half the player's height and not yet released.
            Stone stone = Stone.create(entity.getPosition().x, entity.getPosition().y + (entity.getHeight() / 2))
                    .setSkill(entity.skills.skill4)
                    .setPlayer(entity)
                    .setAnimation("hit2")
                    .setReleased(false);
            stone.body.setTarget(entity.hand.position);
            stone.body.play("rock_2", true, 1.5F);
            entity.skills.skill4 = null;
        }
    }

    @Override
    public void exit(Player entity, String nextStateName) {
        entity.setState(AnimationType.IDLE);
        entity.stateMachine.onStart();
    }

    @Override
    public void enter(Player entity) {
        // Animator and state machine both run at 1.15.
        entity.animator.play("slingshot/skill4", false, 1.15F);
        entity.stateMachine.reset();
        entity.stateMachine.play("skill4", false, 1.15F);
        SoundManager.playSound("slingshot_skill_4", entity.getPosition());
    }

}
