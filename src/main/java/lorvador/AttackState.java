/*
 * Runs a player's bow attack as a singleton state. Entering starts the bow and effect animations
 * and plays a sound. Update fires one arrow at the combat target once the animation passes 70
 * percent. The end of the attack clip returns the player to idle, and exit turns the skill effects
 * off.
 */
package lorvador;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AttackState extends State<Player> {
    /**
     * Shared singleton: the state keeps no fields of its own, so all per-player data lives on the
     * entity passed in.
     */
    public static final AttackState INSTANCE = new AttackState();

    @Override
    public void exit(Player entity) {
        entity.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player entity, String name) {
        // Only the bow attack clip ends the state; other clips that finish during the attack are
        // ignored.
        if(name.equals("bow/attack")){
            entity.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player entity) {
        entity.animator.playAnimation("bow/attack",false,1);
        entity.skillEffects.activateBow();
        entity.skillEffects.playAnimation("attack",false,1);
        SoundManager.playSound("bow_attack_1", entity.getPosition());
    }

    @Override
    public void update(Player entity, float delta) {
        // Release the arrow once the bow animation is far enough along, then clear the target so it fires only once
        if(entity.combat.target!=null&&entity.animator.getProgress()>=0.7f){
            Arrow arrow = Arrow.shoot(entity.getPosition().x,entity.getPosition().y)
                    .setTarget(entity.combat.target)
                    .setPlayer(entity)
                    .setLabel("hit1")
                    .setFlag(false);
            arrow.animator.playAnimation("arrow_1",true,1.5f);
            entity.combat.target = null;
        }

    }
}
