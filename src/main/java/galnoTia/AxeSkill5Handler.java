package galnoTia;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.ActionState;
import com.dravorio.core.gdxUnBox2d.EntityKind;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AxeSkill5Handler extends State<Player> {
    public static final AxeSkill5Handler INSTANCE = new AxeSkill5Handler();

    @Override
    public void exit(Player player) {
        player.gameObject.onStart();
    }

    @Override
    public void onAnimationEvent(Player player,
                                 String event) {
        if (event.equals("axe/skill5_3")) {
            player.setState(ActionState.IDLE);
        }
    }

    @Override
    public void startSkill(Player player) {
        player.animation.playAnimation("axe/skill5_3", false, 1f);
        player.gameObject.resetAnimation();
        player.gameObject.playAnimation("skill5_3", false, 1f);
    }

    @Override
    public void onTick(Player player, float delta) {
        // The hit lands once, when the skill animation is 30% through
        if (player.skill.active && player.animation.getCurrentName().equals("axe/skill5_3") && player.animation.getProgress(0) >= 0.3f) {
            player.skill.active = false;
            Game.Shaker.getInstance().camera.shake(0.5f, 0.05f);

            GameObject target = player.skill.target;

            if (target != null) {
                if (target.getKind() == EntityKind.PLAYER) {
                    Player thePlayer = (Player) player.skill.target;
                    EffectGroup effectGroup = EffectGroup.POOL.obtain().setDirection(player.getDirection());
                    effectGroup.setPosition(player.hand.position);
                    effectGroup.playAnimation("hit5", false, 1f);
                    thePlayer.effects.add(effectGroup);

                } else if (target.getKind() == EntityKind.MOB) {
                    Mob mob = (Mob) player.skill.target;
                    EffectGroup effectGroup = EffectGroup.POOL.obtain().setDirection(player.getDirection());
                    effectGroup.setPosition(player.hand.position);
                    effectGroup.playAnimation("hit5", false, 1f);
                    mob.effects.add(effectGroup);

                }
                player.skill.target = null;
            }
        }

    }

}
