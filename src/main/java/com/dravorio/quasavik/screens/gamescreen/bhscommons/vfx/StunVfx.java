package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;

/**
 * Stars over a stunned entity's head.
 */
public class StunVfx extends EntityVfx {
    public StunVfx(GameObject target) {
        super(target, "skeletons/vfxs/stun", 1F, true);
    }
}
