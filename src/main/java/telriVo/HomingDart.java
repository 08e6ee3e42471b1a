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

    private float speed = 25f;
    private StoneDart target;

    public HomingDart(final StoneDart stone) {
        super(stone.getActor());
        this.target = stone;
    }

    @Override
    public void onStep(float delta) {
        // With no target the stone stays where it is.
        if (target.getParent() == null) {
            return;
        }
        // cpy keeps the target's own position from being changed by sub, nor and scl.
        Vector2 dir = target.getParent().getPosition()
            .cpy().sub(target.getPosition());
        float distance = dir.len();

        // When x is zero the previous rotation is kept.
        if (dir.x != 0) {
            target.target.setRotation(dir.angleDeg() + 180);
        }
        // The step would overshoot the target, so the stone hits it now.
        if (dir.nor().scl(speed).scl(delta).len() > distance) {
            if(target.getParent().getType() == EntityType.PLAYER) {
                Player player = (Player) target.getParent();
                EffectGroup hit = EffectGroup.pool.obtain().setDirection(target.getPlayer().getDirection());
                hit.setPosition(target.getPosition());
                hit.playAnimation(target.getName(), false, 1);
                player.effects.add(hit);
            } else if (target.getParent().getType() == EntityType.MOB) {
                Mob mob = (Mob) target.getParent();
                EffectGroup hit = EffectGroup.pool.obtain().setDirection(target.getPlayer().getDirection());
                hit.setPosition(target.getPosition());
                hit.playAnimation(target.getName(), false, 1);
                mob.effects.add(hit);
            }
            if(target.isFlag()) {
                GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
            }
            // Sprite names other than these three play no hit sound.
            switch (target.target.getCurrentAnimation()) {
                case "rock_1":
                    SoundManager.playSound("hit_1", target.getPosition());
                    break;
                case "rock_2":
                    SoundManager.playSound("hit_2", target.getPosition());
                    break;
                case "rock_3":
                    SoundManager.playSound("skill5_type2_hit", target.getPosition());
                    break;
            }
            StoneDart.release(target);
        } else {
            // dir was normalised and scaled in place by the check above, so it now holds one step
            // of speed * delta, not the full offset.
            target.getPosition()
                .add(dir);
        }
    }
}
