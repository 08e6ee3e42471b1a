/*
 * Runs a player's one-shot whip skill as a shared state: entering plays the skill6 body and effect
 * animations at 1.3x speed and plays the skill sound. It also gives each current combat target a
 * pooled hit effect and then empties the target collection. When the skill6 animation finishes,
 * the player returns to idle, and exiting switches the effects off.
 */
package WelleLor;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

import java.util.Iterator;

public class WhipSkill6Handler extends State<Player> {


    /**
     * A single instance serves every player, so all per-cast state lives on the Player passed in.
     */
    public static final WhipSkill6Handler INSTANCE;
    static {
        INSTANCE = new WhipSkill6Handler();
    }

    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String event) {
        // Only the end of whip/skill6 returns the player to idle.
        if (event.equals("whip/skill6")){
            player.setState(AnimState.IDLE);
        }
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("whip/skill6",false,1.3f);
        player.skillEffects.activateWhip();
        player.skillEffects.playAnimation("skill6",false,1.3f);
        // Attach a hit effect to every player or mob in the scene, then clear the scene's children
        if(!player.combat.targets.isEmpty()){
            Iterator iterator = player.combat.targets.iterator();

            while(iterator.hasNext()) {
                // Null entries are skipped.
                GameObject entity1 = (Entity)iterator.next();
                if (entity1 != null) {
                    if (entity1.getType() == EntityType.PLAYER) {
                        Player target = (Player) entity1;
                        // Each target gets its own pooled effect, placed at the caster's position
                        // and facing the caster's direction, not the target's.
                        EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                        effect.setPosition(player.getPosition());
                        effect.playAnimation("hit4", false, 1.0F);
                        target.effects.add(effect);
                    } else if (entity1.getType() == EntityType.MOB) {
                        Mob target = (Mob) entity1;
                        EffectGroup effect = EffectGroup.pool.obtain().setDirection(player.getDirection());
                        effect.setPosition(player.getPosition());
                        effect.playAnimation("hit4", false, 1.0F);
                        target.effects.add(effect);
                    }
                }
            }
            // Emptying the collection means each target is marked once per cast, and a later entry
            // finds nothing unless targets are added again.
            player.combat.targets.clear();
        }
        // The sound plays whether or not there were any targets.
        SoundManager.playSound("whip_skill_6",player.getPosition());
    }
}
