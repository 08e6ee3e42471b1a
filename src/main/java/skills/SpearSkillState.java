package skills;

import com.dravorio.core.gdxUnBox2d.EntityAction;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group.VfxGroup;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class SpearSkillState
        extends State<Player> {

    /**
     * One shared instance for all players. It has no fields, so per-player progress lives in
     * player.attack.
     */
    public static final SpearSkillState INSTANCE = new SpearSkillState();

    @Override
    public void onExit(Player player) {
        player.bodySkeleton.restoreDefaults();
    }

    @Override
    public void onStart(Player player, String prevAnim) {
        player.setAction(EntityAction.IDLE);
    }

    @Override
    public void enter(Player player) {
        player.weaponSkeleton.setAnimation("spear/skill4", false, 1.25f);
        // Any other body tracks are cleared so only skill4 plays; onExit restores the defaults.
        player.bodySkeleton.clearTracks();
        player.bodySkeleton.setAnimation("skill4", false, 1.25f);
        SoundManager.playSound("spear_skill_4", player.getPosition());
    }

    @Override
    public void onUpdate(Player player, float delta) {
        // Effects fire once the weapon animation reaches 0.3s
        if (player.attack.shakePending
                && player.weaponSkeleton.getTrackTime(0) >= 0.3f) {

            // Cleared so the camera shake happens only once per use of the skill.
            player.attack.shakePending = false;

            GameApp.instance.getGameScreen().camera.shake(0.5f, 0.05f);
        }

        if (player.attack.target != null &&
                player.weaponSkeleton.getTrackTime(0) >= 0.3f) {

            if (player.attack.target.getEntityType() == EntityType.PLAYER) {

                Player target = (Player) player.attack.target;
                VfxGroup hitEffect = VfxGroup.POOL.obtain()
                        .init(player.getAssets());
                // The effect is placed at the attacker's position, not the target's.
                hitEffect.setPosition(player.transform.position);

                hitEffect.playAnimation("hit4", false, 1f);

                target.vfxLayer.addEffect(hitEffect);

            } else if (player.attack.target.getEntityType() == EntityType.MOB) {
                Mob mob = (Mob) player.attack.target;
                VfxGroup hitEffect = VfxGroup.POOL.obtain()
                        .init(player.getAssets());
                hitEffect.setPosition(player.transform.position);

                hitEffect.playAnimation("hit4", false, 1f);

                mob.vfxLayer.addEffect(hitEffect);
            }

            // Clearing the target makes the hit effect and sound fire only once, even though
            // onUpdate keeps running every frame after 0.3s.
            player.attack.target = null;
            SoundManager.playSound("spear_skill_4_hit", player.getPosition());
        }
    }

}
