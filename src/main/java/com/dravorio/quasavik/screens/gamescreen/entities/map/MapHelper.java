/*
 * Declares a final, memberless class; Java supplies its only constructor, public and no-argument.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.map;

public final class MapHelper {
}
