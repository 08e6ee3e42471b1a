package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import app.registry.Panel;

/**
 * The character's sheet that CharacterPanel lists, as the server computes it from the character's
 * level and what it wears.
 */
public class CharacterData {
    /**
     * The character's banner (its name, title, class name, level and experience), its class (null
     * while it has none), then one value a row of the sheet; the server names each value by its
     * field.
     */
    public static class Stat {
        public final ItemCatalog.Item info = new ItemCatalog.Item();
        public Panel heroClass;
        public long level, activityPoints, currentHp, maxHp, currentMp, maxMp, attack, attackMonster,
                critical, critDamage, armor, armorPenetration, accuracy, dodge, critResist, hpRegen,
                mpRegen, hpDrain, mpDrain, hpDrainMonster, mpDrainMonster, damageAmplify, damageResist,
                damageAbsorb, counterDamage, effectResist, stunDamage, weakenDamage, burnDamage,
                frostDamage, lightningDamage, moveSpeed, goldBonus, expBonus, pkPoints;
    }
}
