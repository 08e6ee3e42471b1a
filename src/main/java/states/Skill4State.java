/*
 * Runs a player's fourth slingshot skill through one shared stateless instance: enter starts the
 * non-looping body and effect animations at speed 1.15 with a sound, update fires a single stone
 * dart at the combat target once the animation reaches 30 percent, and onAnimationEnd returns the
 * player to idle and turns the effects off.
 */
package states;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.StoneDart;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill4State extends State<Player> {

    public static final Skill4State INSTANCE = new Skill4State();

    @Override
    public void update(Player entity, float dt) {
        if (entity.combat.target != null && ((entity.animator.getProgress()) >= .3F)) {
            // The dart starts half the player's height above its position, where the third skill
            // launches from the position itself.
            StoneDart stone = StoneDart.create(entity.getPosition().x, entity.getPosition().y + (entity.getHeight() / 2))
                    .setTarget(entity.combat.target)
                    .setPlayer(entity)
                    .setName("hit2")
                    .setFlag(false);
            stone.animator.playAnimation("rock_2", true, 1.5F);
            // Clearing the target stops repeat launches on later frames past the 0.3 threshold.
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
        entity.animator.playAnimation("slingshot/skill4", false, 1.15F);
        entity.skillEffects.activateSlingshot();
        entity.skillEffects.playAnimation("skill4", false, 1.15F);
        SoundManager.playSound("slingshot_skill_4", entity.getPosition());
    }

}
