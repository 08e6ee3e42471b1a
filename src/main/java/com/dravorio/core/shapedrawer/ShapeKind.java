package com.dravorio.core.shapedrawer;

/**
 * How ShapeDrawer.polygon joins its edges. POINTY runs each edge on by half the line width, so the
 * corners are filled.
 */
public enum ShapeKind {
    POINTY
}
