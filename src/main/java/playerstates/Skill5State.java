/*
 * A player state for a whip skill. Entering plays the "whip/skill5_3" animation and a matching
 * skill-effect animation. Each update waits until that animation is 20% done and the combat shake
 * flag is set, then applies the impact once. When the animation ends the player goes back to idle,
 * and exit turns the skill effects off.
 */
package playerstates;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill5State extends State<Player> {
    /**
     * One shared instance with no fields, so all per-player data lives on the Player.
     */
    public static final Skill5State INSTANCE = new Skill5State();

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String animation) {
        player.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("whip/skill5_3", false, 1f);
        player.skillEffects.activateWhip();
        player.skillEffects.playAnimation("skill5_3", false, 1f);
    }

    @Override
    public void update(Player player, float dt) {
        // Checking the animation name stops the hit if another animation has replaced this one.
        if (player.combat.shake && player.animator.getCurrentAnimation().equals("whip/skill5_3")
            && player.animator.getProgress() >= 0.2f) {
            // Clearing the flag first makes the impact fire only once per cast.
            player.combat.shake = false;
            // The camera shakes before the target check, so it happens even with no target.
            GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
            GameObject target = player.combat.target;
            if (target != null) {
                if (target.getType() == EntityType.PLAYER) {
                    Player _target = (Player) player.combat.target;
                    // The hit effect is placed at the attacker's position and facing, but added to
                    // the target's effects.
                    EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effect.setPosition(player.getPosition());
                    effect.playAnimation("hit5", false, 1f);
                    _target.effects.add(effect);

                } else if (target.getType() == EntityType.MOB) {
                    Mob _target = (Mob) player.combat.target;
                    EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                    effect.setPosition(player.getPosition());
                    effect.playAnimation("hit5", false, 1f);
                    _target.effects.add(effect);
                }
                // A target of any other type is cleared without getting an effect.
                player.combat.target = null;
            }
        }
    }
}
