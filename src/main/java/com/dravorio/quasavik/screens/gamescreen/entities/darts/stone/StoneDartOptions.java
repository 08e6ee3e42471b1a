/*
 * A final, empty class that declares no fields, constructors or methods.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.stone;

public final class StoneDartOptions {
}
