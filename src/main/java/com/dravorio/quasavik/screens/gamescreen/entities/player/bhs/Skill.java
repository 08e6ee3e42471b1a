package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

/**
 * A player's use of the skill bar's skills: whom it may attack, each slot's cooldown, and the
 * state it plays at once when it uses one (the server's broadcast shows it to the others).
 */
public class Skill {
    private final Player owner;

    public Skill(Player owner) {
        this.owner = owner;
    }

    /**
     * Any other player may be attacked, unless both are in the same team.
     */
    public boolean canAttack(Player other) {
        return other != owner && (owner.info.teamId == -1 || other.info.teamId != owner.info.teamId);
    }

    /**
     * Whether the slot's cooldown has run out (never for no slot); with use, a ready slot's
     * cooldown starts again now.
     */
    public boolean isReady(SkillBar.Slot slot, boolean use) {
        long now = System.currentTimeMillis();
        if (slot == null || now < slot.startTime + slot.info.cooldown) return false;
        if (use) slot.startTime = now;
        return true;
    }

    /**
     * Whether the selected slot is ready; only the local player has a skill bar, so another
     * player's never is.
     */
    public boolean isReady() {
        return owner.isMainPlayer() && isReady(GameWorld.selectedSlot, false);
    }

    /**
     * Plays the slot's skill on the target (none for a skill without one): the player turns to
     * it, aims at it and takes the skill's state.
     */
    public void play(SkillBar.Slot slot, Entity target) {
        if (target != null) owner.faceTowards(target.getPosition());
        owner.combat.aim(target);
        owner.setState(slot.template.state);
    }
}
