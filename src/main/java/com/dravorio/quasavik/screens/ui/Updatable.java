/*
 * Declares an update hook taking dt, kept apart from tick.
 */
package com.dravorio.quasavik.screens.ui;

public interface Updatable {

    void  update(float dt);
}
