package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;

/**
 * The ice over a frozen entity.
 */
public class FreezeVfx extends EntityVfx {
    public FreezeVfx(GameObject target) {
        super(target, "skeletons/vfxs/freeze", 0.5F, true);
    }
}
