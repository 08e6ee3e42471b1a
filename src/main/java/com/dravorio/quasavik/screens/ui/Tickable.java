/*
 * Declares a tick hook that takes the frame time dt.
 */
package com.dravorio.quasavik.screens.ui;

public interface Tickable {

    void tick(float dt);
}
