package playerstates;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.StateType;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.arrow.Arrow;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

import java.util.Iterator;

public class BowSkill3State
        extends State<Player> {

    /**
     * One shared instance serves every player, so per-player data stays on the Player argument.
     */
    public static final BowSkill3State
            INSTANCE =
            new BowSkill3State();

    @Override
    public void exit(Player player) {
        player.skillEffect.hide();
    }

    @Override
    public void enter(Player player, String currentAnimationName) {
        // Returns to idle when given this state's own body animation name.
        if (currentAnimationName.equals("bow/skill3")) {
            player.changeState(StateType.IDLE);
        }
    }

    @Override
    public void onStart(Player player) {

        player.bodyAnimation.setAnimation(
                "bow/skill3", false, 1.2f);
        player.skillEffect.show();
        player.skillEffect.setAnimation(
                "skill3", false, 1.2f);
        SoundManager.playSound("bow_skill_3",
                player.getPosition());
    }

    @Override
    public void update(Player player, float dt) {
        // There is no fired-once flag: past 0.5 this runs every frame, and only nulling the locked
        // target and clearing the extra list stop arrows from repeating. Targets set later in the
        // animation get shot too.
        if (player.bodyAnimation.getTrackTime(0) >= 0.5f) {

            if (player.targeting.lockedTarget
                    != null) {

                // The locked target gets the "arrow_2" look with "hit2"; extra targets below get
                // "arrow_1" with "hit4".
                Arrow arrow = Arrow.create(
                        player.getPosition().x,
                        player.getPosition().y)
                        .setTarget(
                                player.targeting.lockedTarget)
                        .setOwner(player)
                        .setHitAnimation("hit2")
                        .setFlip(false);

                arrow.animation.setSkin(
                        player.weapon.skin);

                arrow.animation.setAnimation(
                        "arrow_2", true, 1.5f);

                player.targeting.lockedTarget = null;

            }

            if (!player.targeting.extraTargets.isEmpty()) {

                // bắn thêm một mũi tên vào mỗi mục tiêu phụ, sau đó xóa danh sách
                Iterator<GameObject> iterator = player.targeting.extraTargets.iterator();
                while (iterator.hasNext()) {

                    GameObject gameObject = iterator.next();

                    Arrow arrow = Arrow.create(
                            player.getPosition().x,
                            player.getPosition().y)
                            .setTarget(gameObject)
                            .setOwner(player)
                            .setHitAnimation("hit4")
                            .setFlip(false);

                    arrow.animation.setSkin(
                            player.weapon.skin);

                    arrow.animation.setAnimation(
                            "arrow_1", true, 1.5f);

                    player.targeting.lockedTarget = null;

                }

                // An empty list skips this whole block on later frames.
                player.targeting.extraTargets.clear();

            }

        }

    }

}
