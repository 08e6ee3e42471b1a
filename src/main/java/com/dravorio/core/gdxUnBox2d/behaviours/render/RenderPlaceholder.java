/*
 * Declares an empty public class with no fields or methods.
 */
package com.dravorio.core.gdxUnBox2d.behaviours.render;

public class RenderPlaceholder {

}
