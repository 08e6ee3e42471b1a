package playerstates;

import com.dravorio.core.gdxUnBox2d.AnimationState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.axe.Axe;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class PlayerAxeState extends State<Player> {
    /**
     * One instance serves every player, so per-player data stays on the Player.
     */
    public static final PlayerAxeState INSTANCE = new PlayerAxeState();

    @Override
    public void onStart(final Player entity) {
        entity.animator.onStart();
    }

    @Override
    public void onEvent(final Player entity, final String event) {
        // Only the "axe/skill4" event returns the player to idle; other events are ignored.
        if (event.equals("axe/skill4"))
            entity.setState(AnimationState.IDLE);
    }

    @Override
    public void enter(final Player entity) {
        entity.skill.play("axe/skill4", false, 1.3f);
        entity.animator.resetAnimation();
        entity.animator.play("skill4", false, 1.3f);
        SoundManager.playSound("axe_skill_4", entity.getPosition());
    }

    @Override
    public void onTick(final Player entity, final float delta) {
        // Throw the held axe once the skill animation is halfway through
        if (entity.attack.axe != null && entity.skill.getCharge(0) >= 0.5f) {
            final Axe axe = Axe.create(entity.getPosition().x, entity.getPosition().y).setPrevious(entity.attack.axe).setOwner(entity);
            axe.setDirection(entity.getDirection());
            axe.attack.setTarget(entity.body.position);
            axe.attack.play("axe", true, 1.5f);

            // Clearing the held axe makes the throw happen once, because the check above passes
            // only while an axe is held.
            entity.attack.axe = null;
        }
    }

}
