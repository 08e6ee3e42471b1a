package lorvador;

import com.dravorio.core.gdxUnBox2d.PlayerState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AttackState extends State<Player> {
    public static final AttackState INSTANCE = new AttackState();

    @Override
    public void onStart(Player entity) {
        entity.animator.onStart();
    }

    @Override
    public void onAnimation(Player entity, String name) {
        // Only the end of the bow clip returns to idle; the end of the body's "attack" clip is
        // ignored here.
        if(name.equals("bow/attack")){
            entity.setState(PlayerState.IDLE);
        }
    }

    @Override
    public void onEnter(Player entity) {
        entity.bowAnimator.play("bow/attack",false,1);
        entity.animator.getText();
        entity.animator.play("attack",false,1);
        SoundManager.playSound("bow_attack_1", entity.getPosition());
    }

    @Override
    public void onUpdate(Player entity, float delta) {
        // Release the arrow once the bow animation is far enough along, then clear the target so it fires only once
        if(entity.target.player!=null&&entity.bowAnimator.getTime(0)>=0.7f){
            // The target is read here before it is cleared below; nulling the field afterwards
            // does not change the reference already passed to setTarget.
            Arrow arrow = Arrow.create(entity.getPosition().x,entity.getPosition().y)
                    .setTarget(entity.target.player)
                    .setPlayer(entity)
                    .setEffect("hit1")
                    .setLocked(false);
            arrow.animator.setPosition(entity.body.position);
            arrow.animator.play("arrow_1",true,1.5f);
            entity.target.player = null;
        }

    }
}
