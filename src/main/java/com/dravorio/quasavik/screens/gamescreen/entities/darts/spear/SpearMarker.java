/*
 * Declares an empty final class with only a public no-argument constructor.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.spear;

public final class SpearMarker {
    public SpearMarker() {
    }
}
