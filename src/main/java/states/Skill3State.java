/*
 * Runs a player's third slingshot skill through one shared stateless instance: enter starts the
 * non-looping body and effect animations at speed 1.2 with a sound, update fires a single stone
 * dart at the combat target once the animation is halfway done, and onAnimationEnd returns the
 * player to idle and turns the effects off.
 */
package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.StoneDart;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill3State extends State<Player> {

    public static final Skill3State INSTANCE = new Skill3State();

    @Override
    public void update(Player entity, float dt) {
        if (entity.combat.target != null && ((entity.animator.getProgress()) >= .5F)) {
            StoneDart stone = StoneDart.create(entity.getPosition().x, entity.getPosition().y)
                    .setTarget(entity.combat.target)
                    .setPlayer(entity)
                    .setName("hit8")
                    .setFlag(true);
            stone.animator.playAnimation("rock_2", true, 1.5F);
            // Clearing the target limits each cast to one dart; without it, every frame past the
            // halfway point would launch another.
            entity.combat.target = null;
        }
    }

    @Override
    public void onAnimationEnd(Player entity, String nextStateName) {
        entity.setState(AnimState.IDLE);
        entity.skillEffects.deactivate();
    }

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("slingshot/skill3", false, 1.2F);
        entity.skillEffects.activateSlingshot();
        entity.skillEffects.playAnimation("skill3", false, 1.2F);
        SoundManager.playSound("slingshot_skill_3", entity.getPosition());
    }

}
