package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.dravorio.core.gdxUnBox2d.Actor2;

/**
 * Adds nothing to BaseState and only takes an Actor2 holder.
 */
public class EntityState extends BaseState {

    public EntityState(Actor2 holder) {
        super(holder);
    }
}
