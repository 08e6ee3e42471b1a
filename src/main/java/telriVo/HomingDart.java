/*
 * Steers a stone dart toward its target, one frame per call. Each step rotates the stone to face
 * the target, then moves it by speed times delta. If that step would reach past the target, the
 * stone lands instead: it adds a hit effect to the target, may shake the camera, plays a sound and
 * is released.
 */
package telriVo;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.GameApp;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.StoneDart;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class HomingDart extends NoOpContactListener {

    /**
     * Units per second. The step length is speed times delta, so 25 × 0.02 = 0.5.
     */
    private float speed = 25f;
    private StoneDart stone;

    public HomingDart(final StoneDart stone) {
        super(stone.getActor());
        this.stone = stone;
    }

    @Override
    public void onStep(float delta) {
        if (stone.getTarget() == null) {
            return;
        }
        // cpy keeps sub from changing the target's own position vector.
        Vector2 dir = stone.getTarget().getPosition()
            .cpy().sub(stone.getPosition());
        float distance = dir.len();

        // The rotation is updated only when dir.x is nonzero. Otherwise the previous angle stays.
        if (dir.x != 0) {
            stone.animator.setRotation(dir.angleDeg() + 180);
        }
        // The step would overshoot the target, so the stone hits it now.
        if (dir.nor().scl(speed).scl(delta).len() > distance) {
            if(stone.getTarget().getType() == EntityType.PLAYER) {
                Player player = (Player) stone.getTarget();
                // The effect takes the direction of the stone's player, not the target's.
                EffectGroup hit = EffectGroup.pool.obtain().setDirection(stone.getPlayer().getDirection());
                hit.setPosition(stone.getPosition());
                hit.playAnimation(stone.getName(), false, 1);
                player.effects.add(hit);
            } else if (stone.getTarget().getType() == EntityType.MOB) {
                Mob mob = (Mob) stone.getTarget();
                EffectGroup hit = EffectGroup.pool.obtain().setDirection(stone.getPlayer().getDirection());
                hit.setPosition(stone.getPosition());
                hit.playAnimation(stone.getName(), false, 1);
                mob.effects.add(hit);
            }
            if(stone.isFlag()) {
                GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
            }
            // Any other animation name plays no sound.
            switch (stone.animator.getCurrentAnimation()) {
                case "rock_1":
                    SoundManager.playSound("hit_1", stone.getPosition());
                    break;
                case "rock_2":
                    SoundManager.playSound("hit_2", stone.getPosition());
                    break;
                case "rock_3":
                    SoundManager.playSound("skill5_type2_hit", stone.getPosition());
                    break;
            }
            // The stone is released last, after every read of its state.
            StoneDart.release(stone);
        } else {
            // The check above normalized and scaled dir in place, so this adds only the step, not
            // the full offset. With a step of 0.5 and a distance of 0.6, the stone advances 0.5.
            stone.getPosition()
                .add(dir);
        }
    }
}
