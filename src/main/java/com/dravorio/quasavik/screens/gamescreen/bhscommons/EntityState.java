package com.dravorio.quasavik.screens.gamescreen.bhscommons;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

/**
 * Adds nothing to State and only takes an Actor2 holder.
 */
public class EntityState extends State<GameObject> {

    public EntityState(Actor2 holder) {
    }
}
