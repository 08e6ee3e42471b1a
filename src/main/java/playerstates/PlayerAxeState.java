/*
 * Runs a player through the axe skill. Entering starts the player and effect animations at 1.3x
 * speed and plays a sound, and each update throws an axe dart at the combat target once the
 * animation is past halfway. Ending the animation returns the player to idle, and exit turns the
 * effects off.
 */
package playerstates;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.axe.AxeDart;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerAxeState extends State<Player> {
    /**
     * Shared instance: the state keeps no per-player fields, so one object serves every player.
     */
    public static final PlayerAxeState INSTANCE = new PlayerAxeState();

    @Override
    public void exit(final Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(final Player entity, final String event) {
        // The key must match the one played in enter, or the player never returns to idle.
        if (event.equals("axe/skill4"))
            entity.setState(AnimState.IDLE);
    }

    @Override
    public void enter(final Player entity) {
        entity.animator.playAnimation("axe/skill4", false, 1.3f);
        entity.skillEffects.activateAxe();
        entity.skillEffects.playAnimation("skill4", false, 1.3f);
        SoundManager.playSound("axe_skill_4", entity.getPosition());
    }

    @Override
    public void update(final Player entity, final float delta) {
        // Throw the held axe once the skill animation is halfway through
        if (entity.combat.target != null && entity.animator.getProgress() >= 0.5f) {
            final AxeDart axe = AxeDart.obtain(entity.getPosition().x, entity.getPosition().y).setTarget(entity.combat.target).setPlayer(entity);
            axe.setDirection(entity.getDirection());
            axe.model.playAnimation("axe", true, 1.5f);

            // Clearing the target limits the throw to one per target; otherwise every later frame
            // past 0.5 would spawn another dart.
            entity.combat.target = null;
        }
    }

}
