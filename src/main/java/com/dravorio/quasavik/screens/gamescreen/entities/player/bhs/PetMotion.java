/*
 * Declares a final class with no fields or methods.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

public final class PetMotion {
}
