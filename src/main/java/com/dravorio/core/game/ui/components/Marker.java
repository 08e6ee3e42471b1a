/*
 * Empty final class with no members, state or behaviour, and it cannot be subclassed.
 */
package com.dravorio.core.game.ui.components;

public final class Marker {
}
