package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;

/**
 * The shield around a shielded entity.
 */
public class ShieldVfx extends EntityVfx {
    public ShieldVfx(GameObject target) {
        super(target, "skeletons/vfxs/shield", 0.5F, true);
    }
}
