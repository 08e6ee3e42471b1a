/*
 * Declares an empty final type next to the axe dart pool.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.axe;

public final class AxeDartHandle {
}
