package com.dravorio.core.gdxUnBox2d;

/**
 * The editor's selection: the actor picked and the gizmo handle it was picked by.
 */
public class EditTool {

    public Actor2 target;
    public TransformGizmo transformGizmo;
    /**
     * reset() sets this back to NONE but leaves target unchanged.
     */
    public GizmoHandle handle  = GizmoHandle.NONE;


    public void reset() {
        handle = GizmoHandle.NONE;
    }

}
