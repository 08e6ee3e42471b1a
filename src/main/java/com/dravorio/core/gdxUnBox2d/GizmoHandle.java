/*
 * Names the parts of a transform gizmo that the mouse can hover.
 */
package com.dravorio.core.gdxUnBox2d;

public enum GizmoHandle {
    NONE,
    SQUARE,
    FACING_ARROW,
    MOVE_ARROW
}
