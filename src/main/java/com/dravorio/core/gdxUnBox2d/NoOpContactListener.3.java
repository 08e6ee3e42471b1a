package com.dravorio.core.gdxUnBox2d;

import com.dravorio.core.gdxUnBox2d.Actor2;

public class NoOpContactListener{

    public Actor2 target;
    public TransformGizmo transformGizmo;
    /**
     * reset() sets this back to NONE but leaves target unchanged.
     */
    public GizmoHandle enabled  = GizmoHandle.NONE;


    public void reset() {
        enabled = GizmoHandle.NONE;
    }

}
