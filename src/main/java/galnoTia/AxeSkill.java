/*
 * Player state for the first axe skill. Entering starts the one-shot swing at 1.3x speed, the axe
 * effect overlay and a positional sound. Each update, once the swing reaches 30% progress, fires
 * the shake flag once and attaches a pooled hit effect to the combat target, then clears the
 * target. When the swing ends the player returns to idle, and exit deactivates the effects.
 */
package galnoTia;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class AxeSkill extends State<Player> {
    /**
     * One shared instance serves every player; it keeps no per-player fields, so all state lives
     * on the Player passed in.
     */
    public static final AxeSkill INSTANCE = new AxeSkill();

    @Override
    public void exit(Player data) {
        data.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player data, String event) {
        // End events from other animations are ignored.
        if (event.equals("axe/skill1")) {
            data.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player data) {
        data.animator.playAnimation("axe/skill1", false, 1.3f);
        data.skillEffects.activateAxe();
        data.skillEffects.playAnimation("skill1", false, 1.3f);
        SoundManager.playSound("axe_skill_1", data.getPosition());
    }

    @Override
    public void update(Player data, float delta) {
        // Camera shake and hit effect fire once the swing is 30% through
        if(data.combat.shake && data.animator.getProgress() >= 0.3f){
            data.combat.shake = false;
            GameApp.instance.getGameScreen().camera.shake(0.5f,0.05f);
        }
        // Clearing the target below makes this fire once per hit, not once per later frame.
        if (data.combat.target != null && data.animator.getProgress() >= 0.3f) {
            // Targets of any other type get no effect but are still cleared.
            if (data.combat.target.getType() == EntityType.PLAYER) {
                Player plr = (Player) data.combat.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(data.getDirection());
                effect.setPosition(data.getPosition());
                effect.playAnimation("hit1", false, 1f);
                plr.effects.add(effect);
            } else if (data.combat.target.getType() == EntityType.MOB) {
                Mob mob = (Mob) data.combat.target;
                EffectGroup effect = EffectGroup.pool.obtain().setDirection(data.getDirection());
                effect.setPosition(data.getPosition());
                effect.playAnimation("hit1", false, 1f);
                mob.effects.add(effect);
            }

            data.combat.target = null;
        }
    }
}
