/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.group;

public final class GroupMarker {}
