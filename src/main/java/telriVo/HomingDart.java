package telriVo;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.ObjectType;
import com.dravorio.quasavik.MainGame;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.Stone;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class HomingDart extends NoOpContactListener {

    private float speed = 25f;
    private Stone target;

    public HomingDart(final Stone stone) {
        super(stone.getOwner());
        this.target = stone;
    }

    @Override
    public void onStep(float delta) {
        // With no target the stone stays where it is.
        if (target.getTarget() == null) {
            return;
        }
        // cpy keeps the target's own position from being changed by sub, nor and scl.
        Vector2 dir = target.getTarget().getPosition()
            .cpy().sub(target.getCenter());
        float distance = dir.len();

        // When x is zero the previous rotation is kept.
        if (dir.x != 0) {
            target.sprite.setRotation(dir.angleDeg() + 180);
        }
        // The step would overshoot the target, so the stone hits it now.
        if (dir.nor().scl(speed).scl(delta).len() > distance) {
            if(target.getTarget().getType() == ObjectType.PLAYER) {
                Player player = (Player) target.getTarget();
                EffectGroup hit = EffectGroup.pool.obtain().init(target.getConfig().getHitEffect());
                hit.setPosition(target.getConfig().anchor.point);
                hit.setOrigin(target.getEffectLayer(), false, 1);
                player.effectLayer.play(hit);
            } else if (target.getTarget().getType() == ObjectType.MOB) {
                Mob mob = (Mob) target.getTarget();
                EffectGroup hit = EffectGroup.pool.obtain().init(target.getConfig().getHitEffect());
                hit.setPosition(target.getConfig().anchor.point);
                hit.setOrigin(target.getEffectLayer(), false, 1);
                mob.effects.play(hit);
            }
            if(target.isHit()) {
                MainGame.instance.getScreen().camera.shake(0.5f, 0.05f);
            }
            // Sprite names other than these three play no hit sound.
            switch (target.sprite.getName()) {
                case "rock_1":
                    SoundManager.playSound("hit_1", target.getSoundSource());
                    break;
                case "rock_2":
                    SoundManager.playSound("hit_2", target.getSoundSource());
                    break;
                case "rock_3":
                    SoundManager.playSound("skill5_type2_hit", target.getSoundSource());
                    break;
            }
            Stone.detach(target);
        } else {
            // dir was normalised and scaled in place by the check above, so it now holds one step
            // of speed * delta, not the full offset.
            target.getCenter()
                .add(dir);
        }
    }
}
