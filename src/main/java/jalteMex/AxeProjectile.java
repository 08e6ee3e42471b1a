/*
 * Moves an axe dart toward its target at a fixed speed each step and resolves the hit on arrival.
 * Each step recomputes the direction from the target's current position, so a moving target is
 * followed. On arrival it attaches a pooled "hit1" effect to the struck player or mob, plays the
 * hit sound and frees the dart.
 */
package jalteMex;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.axe.AxeDart;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class AxeProjectile extends NoOpContactListener {

    /**
     * Units per second; scaled by delta in onStep.
     */
    private float speed = 25;
    private AxeDart effect;

    public AxeProjectile(AxeDart effect) {
        super(effect.getActor());
        this.effect = effect;
    }

    // Homes in on the target; once the next step would reach it, spawns the hit effect and releases the axe.
    @Override
    public void onStep(float delta) {
        // Without a target the axe stays in place.
        if (effect.getTarget() == null) {
            return;
        }
        // cpy keeps sub from moving the target itself.
        Vector2 vector = effect.getTarget().getPosition().cpy().sub(effect.getPosition());
        float len = vector.len();
        Vector2 vel = vector.nor().scl(speed).scl(delta);
        // Example: 10 units away, speed 25, delta 0.5 gives a 12.5 step, so the axe hits now
        // instead of overshooting.
        if (vel.len() > len) {
            if (effect.getTarget().getType() == EntityType.PLAYER) {
                Player player = (Player) effect.getTarget();
                EffectGroup group = EffectGroup.pool.obtain().setPosition(effect.getPosition());
                group.setDirection(effect.getDirection());
                group.playAnimation("hit1", false, 1f);
                player.effects.add(group);
            } else if (effect.getTarget().getType() == EntityType.MOB) {
                Mob mob = (Mob) effect.getTarget();
                EffectGroup group = EffectGroup.pool.obtain().setPosition(effect.getPosition());
                group.setDirection(effect.getDirection());
                group.playAnimation("hit1", false, 1f);
                mob.effects.add(group);
            }
            SoundManager.playSound("axe_skill_4_hit", effect.getPosition());
            // Runs for any target type.
            AxeDart.free(effect);
        } else {
            // Moves the dart by changing the returned position in place.
            effect.getPosition().add(vel);
        }
    }
}
