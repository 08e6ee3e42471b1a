/*
 * Runs the player's basic slingshot attack. Entering starts the body and weapon-effect animations
 * and a sound at the player's position. Updates launch one stone dart at the combat target once
 * the body animation passes 30% progress. The end of an animation returns the player to IDLE.
 */
package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.StoneDart;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AttackState extends State<Player> {
    /**
     * The single shared instance holds no per-player data, so every player uses it.
     */
    public static final AttackState INSTANCE = new AttackState();

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("slingshot/attack", false, 1f);
        entity.skillEffects.activateSlingshot();
        entity.skillEffects.playAnimation("attack", false, 1f);
        SoundManager.playSound("slingshot_attack", entity.getPosition());
    }


    @Override
    public void update(Player entity, float deltaTime) {
        // Launch a stone at the pending target once the slingshot track has progressed far enough
        if (entity.combat.target != null && entity.animator.getProgress() >= 0.3f) {
            StoneDart stone = StoneDart.create(entity.getPosition().x, entity.getPosition().y)
                .setTarget(entity.combat.target)
                .setPlayer(entity)
                .setName("hit1")
                .setFlag(false);
            stone.animator.playAnimation("rock_1", true, 1.5f);
            // Clearing the target stops later frames from firing again. A target set again while
            // progress is still at or above 0.3 fires on the next update.
            entity.combat.target = null;
        }
    }

    @Override
    public void onAnimationEnd(Player entity, String animationName) {
        // This reacts to the end of any animation, not only slingshot/attack.
        entity.setState(AnimState.IDLE);
        entity.skillEffects.deactivate();
    }
}
