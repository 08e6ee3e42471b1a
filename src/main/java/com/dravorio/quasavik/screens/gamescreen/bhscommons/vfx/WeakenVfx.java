/*
 * Loops the weaken skeleton at half its target's height until stop hides it.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;

/**
 * The weakened entity's aura.
 */
public class WeakenVfx extends EntityVfx {
    public WeakenVfx(GameObject target) {
        super(target, "skeletons/vfxs/weaken", 0.5F, true);
    }
}
