package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;

/**
 * The marker under the selected target.
 */
public class TargetVfx extends EntityVfx {
    public TargetVfx(GameObject target) {
        super(target, "skeletons/vfxs/target", 0F, true);
    }
}
