package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.BaseSkillEffects;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.spine2d.SpineEffect;

/**
 * Skill visual attached to a player. It starts hidden, each activate method shows it, and
 * deactivate hides it again.
 */
public class SkillEffects extends BaseSkillEffects {

    private Player player;

    public SkillEffects(Player player) {
        super(player.getWorld());
        this.player = player;
        setDepth(6E06F);
        setEnabled(false);
    }

    public void activateWhip() {
        playEffect("skeletons/vfxs/whip", 0.25F, new SpineEffect.EffectTrack(0.0F));
        setEquippedItem(player.equipment.weapon);
        setEnabled(true);
    }

    public void activateWaterShield() {
        // Unlike the weapon effects, this one leaves the equipped item as it is and only plays the
        // shield effect.
        playEffect("skeletons/vfxs/water_shield", 0.25F, new SpineEffect.EffectTrack(0.0F));
        setEnabled(true);
    }

    public void activateBow() {
        playEffect("skeletons/vfxs/bow", 0.25F, new SpineEffect.EffectTrack(0.0F));
        setEquippedItem(player.equipment.weapon);
        setEnabled(true);
    }

    public void activateSlingshot() {
        playEffect("skeletons/vfxs/slingshot", 0.25F, new SpineEffect.EffectTrack(0.0F));
        setEquippedItem(player.equipment.weapon);
        setEnabled(true);
    }

    public void activateSpear() {
        playEffect("skeletons/vfxs/spear", 0.25F, new SpineEffect.EffectTrack(0.0F));
        setEquippedItem(player.equipment.weapon);
        setEnabled(true);
    }

    /**
     * Only hides the effect. The equipped item stays set until the next activate call.
     */
    public void deactivate() {
        setEnabled(false);
    }

    public void activateAxe() {
        playEffect("skeletons/vfxs/axe", 0.25F, new SpineEffect.EffectTrack(0.0F));
        setEquippedItem(player.equipment.weapon);
        setEnabled(true);
    }
}
