package playerstates;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.Pose;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.EffectGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class Skill5State extends State<Player> {
    /**
     * Shared by every player, so it keeps no fields and all per-swing data lives on the Player.
     */
    public static final Skill5State INSTANCE = new Skill5State();

    @Override
    public void exit(Player player) {
        player.skill.onStart();
    }

    @Override
    public void onAnimationEnd(Player player, String animation) {
        player.setPose(Pose.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animator.play("whip/skill5_3", false, 1f);
        // Reset before play so the skill effect starts from its first frame.
        player.skill.reset();
        player.skill.play("skill5_3", false, 1f);
    }

    @Override
    public void update(Player player, float dt) {
        // Fires once per swing: only after 20% of "whip/skill5_3" has played, and the hitting flag
        // is cleared at once so later frames skip the shake and effect.
        if (player.attack.hitting && player.animator.getCurrentAnimation().equals("whip/skill5_3")
            && player.animator.getProgress(0) >= 0.2f) {
            player.attack.hitting = false;
            Game.instance.getScreen().camera.shake(0.5f, 0.05f);
            GameObject target = player.attack.target;
            if (target != null) {
                if (target.getType() == EntityType.PLAYER) {
                    Player _target = (Player) player.attack.target;
                    EffectGroup effect = EffectGroup.pool.obtain().init(player.getDirection());
                    effect.setHit(player.skillAttack.hitting);
                    effect.play("hit5", false, 1f);
                    _target.effects.add(effect);

                } else if (target.getType() == EntityType.MOB) {
                    Mob _target = (Mob) player.attack.target;
                    EffectGroup effect = EffectGroup.pool.obtain().init(player.getDirection());
                    effect.setHit(player.skillAttack.hitting);
                    effect.play("hit5", false, 1f);
                    _target.effects.add(effect);
                }
                // Cleared for any non-null target, even one that is neither PLAYER nor MOB and got
                // no effect.
                player.attack.target = null;
            }
        }
    }
}
