package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;

/**
 * The burst when the entity levels up, once.
 */
public class LevelUpVfx extends EntityVfx {
    public LevelUpVfx(GameObject target) {
        super(target, "skeletons/vfxs/level_up", 0F, false);
    }
}
