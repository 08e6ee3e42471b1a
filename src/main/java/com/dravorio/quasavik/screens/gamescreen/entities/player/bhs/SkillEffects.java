/*
 * Plays a Spine visual effect for a skill on the player's actor. Each activate method loads the
 * matching skeleton from skeletons/vfxs at scale 0.25 and enables it. Every one except the water
 * shield also selects the skin named by the player's weapon. deactivate only disables the effect,
 * and the next activate call loads a skeleton again.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class SkillEffects extends Animator {

    private Player player;

    public SkillEffects(Player player) {
        super(player.getActor());
        this.player = player;
        setDepth(6E06F);
        // Hidden until one of the activate methods is called.
        setEnabled(false);
    }

    public void activateWhip() {
        loadSkeleton("skeletons/vfxs/whip", 0.25F, new SpineLoader.Options(0.0F));
        // Set after loadSkeleton, so the skin choice applies to the skeleton just loaded rather
        // than the previous one.
        setSkin(player.info.weapon);
        setEnabled(true);
    }

    public void activateWaterShield() {
        // Unlike the weapon effects, this one leaves the skin as it is and only loads the shield
        // effect.
        loadSkeleton("skeletons/vfxs/water_shield", 0.25F, new SpineLoader.Options(0.0F));
        setEnabled(true);
    }

    public void activateBow() {
        loadSkeleton("skeletons/vfxs/bow", 0.25F, new SpineLoader.Options(0.0F));
        setSkin(player.info.weapon);
        setEnabled(true);
    }

    public void activateSlingshot() {
        loadSkeleton("skeletons/vfxs/slingshot", 0.25F, new SpineLoader.Options(0.0F));
        setSkin(player.info.weapon);
        setEnabled(true);
    }

    public void activateSpear() {
        loadSkeleton("skeletons/vfxs/spear", 0.25F, new SpineLoader.Options(0.0F));
        setSkin(player.info.weapon);
        setEnabled(true);
    }

    /**
     * Only hides the effect. The weapon's skin stays set until the next activate call.
     */
    public void deactivate() {
        setEnabled(false);
    }

    public void activateAxe() {
        loadSkeleton("skeletons/vfxs/axe", 0.25F, new SpineLoader.Options(0.0F));
        setSkin(player.info.weapon);
        setEnabled(true);
    }
}
