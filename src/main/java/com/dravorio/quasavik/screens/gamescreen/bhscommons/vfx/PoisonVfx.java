package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;

/**
 * The poison over a poisoned entity.
 */
public class PoisonVfx extends EntityVfx {
    public PoisonVfx(GameObject target) {
        super(target, "skeletons/vfxs/poison", 0.5F, true);
    }
}
