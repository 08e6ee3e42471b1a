/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.dravorio.core.gdxUnBox2d;

public final class ActionStateRegistry
{
}
