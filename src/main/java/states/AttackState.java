package states;

import com.dravorio.core.gdxUnBox2d.PlayerState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.Stone;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

/**
 * A single attack that launches at most one stone per pending target, then returns to IDLE.
 */
public class AttackState extends State<Player> {
    public static final AttackState INSTANCE = new AttackState();

    @Override
    public void enter(Player entity) {
        entity.slingshot.play("slingshot/attack", false, 1f);
        entity.animation.reset();
        entity.animation.play("attack", false, 1f);
        SoundManager.playSound("slingshot_attack", entity.getPosition());
    }


    @Override
    public void update(Player entity, float deltaTime) {
        // Launch a stone at the pending target once the slingshot track has progressed far enough
        if (entity.hitTarget.body != null && entity.slingshot.getCharge(0) >= 0.3f) {
            Stone stone = Stone.create(entity.getPosition().x, entity.getPosition().y)
                .setTarget(entity.hitTarget.body)
                .setPlayer(entity)
                .setAnimation("hit1")
                .setLooping(false);
            // The stone's body is created at the player position, but its sprite is drawn from the
            // hitbox center.
            stone.sprite.setPosition(entity.hitbox.center);
            stone.sprite.play("rock_1", true, 1.5f);
            // Clearing the target stops later updates in this state from launching another stone.
            entity.hitTarget.body = null;
        }
    }

    @Override
    public void onAnimationEnd(Player entity, String animationName) {
        // The end of any animation returns to IDLE; unlike Skill5State, the name is not checked.
        entity.setState(PlayerState.IDLE);
        entity.animation.onStart();
    }
}
