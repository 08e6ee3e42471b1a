package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;

/**
 * The roots holding a rooted entity.
 */
public class RootSkillVfx extends EntityVfx {
    public RootSkillVfx(GameObject target) {
        super(target, "skeletons/vfxs/root", 0F, true);
    }
}
