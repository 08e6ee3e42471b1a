/*
 * Runs a single-stage spear throw for a player. Entering plays skill5_3 on both the body animator
 * and the skill-effect layer. Once animation progress reaches 0.1, update launches one Spear from
 * the player's position toward the combat target. The first animation end returns the player to
 * idle, and exit deactivates the effects.
 */
package pririTro;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.spear.Spear;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SpearSkillTwoState extends State<Player> {
    public static final SpearSkillTwoState INSTANCE = new SpearSkillTwoState();


    @Override
    public void exit(Player player) {
        player.skillEffects.deactivate();
    }

    @Override
    public void onAnimationEnd(Player player, String name) {
        // The animation name is not checked, because only one animation is played in this state.
        player.setState(AnimState.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.animator.playAnimation("spear/skill5_3", false, 1);
        player.skillEffects.activateSpear();
        player.skillEffects.playAnimation("skill5_3", false, 1);
    }

    @Override
    public void update(Player player, float delta) {
        // Launch a single spear at the skill target once the animation has progressed enough
        if (player.combat.target != null && player.animator.getProgress() >= 0.1f) {
            Spear spear = Spear.create(player.getPosition().x, player.getPosition().y)
                    .setTarget(player.combat.target)
                    .setPlayer(player);
            spear.collider.setSkin(player.info.weapon);
            spear.collider.playAnimation("spear2", true, 1);
            // Clearing the target stops a new spear being created on every later frame.
            player.combat.target = null;
        }
    }
}
