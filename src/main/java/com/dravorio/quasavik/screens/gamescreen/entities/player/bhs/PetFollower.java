/*
 * Shows an arrow skeleton beside the player that points at the centre of a rectangle, and while
 * switched on and the player is not busy, walks the player there. setBounds sets the rectangle and
 * its centre as target, and setFacingLeft switches this on for the main player only. Each step
 * offsets the arrow one unit toward the target and turns its root bone to match. Drawing stops
 * once the owner is inside the rectangle or within 1.5 units of the target.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class PetFollower extends Animator {

    private final Vector2 position;
    private final Vector2 target;
    private final Rectangle bounds;

    private final Player owner;
    private boolean facingLeft;

    public PetFollower(Player owner) {
        super(owner.getActor());

        this.position = new Vector2();
        this.target = new Vector2();
        this.bounds = new Rectangle();
        this.owner = owner;

        setDepth(1E8F);

        /* Animation */
        loadSkeleton("skeletons/vfxs/guide_arrow", 0.25F,
                new SpineLoader.Options());
        playAnimation("idle", true, 1.5F);   // idle loop

        /* Update order */
        setSpeed(2.0F);

        /* Deactivate at construction */
        this.setEnabled(false);
    }

    @Override
    public void onStep(float dt) {
        // Send the owner toward the target while enabled and still far from it
        if (!owner.info.busy && facingLeft && owner.getPosition().dst(target) >= 1.5F)
            owner.movement.moveTo(target);

        var o_pos = owner.getPosition();
        var direction = target.cpy().sub(o_pos);

        float rotation = direction.angleDeg();
        // The angle is read before nor() and cpy() leaves target unchanged; e.g. owner (0,0),
        // target (3,4) gives offset (0.6,0.8) and rotation about 53.13 degrees.
        position.set(direction.nor().scl(1F));
        setOffset(position.x, position.y);
        super.onStep(dt);
        if (getSkeleton() != null) {
            getSkeleton().getRootBone().setRotation(rotation);
            getSkeleton().updateWorldTransform();
        }
    }

    @Override
    public void onRender(CanvasRenderer context) {
        // owner inside bounds → hide
        if (bounds.contains(owner.getPosition())) return;
        if (owner.getPosition().dst(target) < 1.5F) return;
        super.onRender(context);
    }

    /* ----------------------
       Setters / getters
       ---------------------- */
    public void setFacingLeft(boolean state) {
        // Only the local player is guided.
        if (!owner.isMainPlayer()) state = false;
        this.facingLeft = state;
        // Enabled state follows facingLeft, so a follower whose owner is not the main player stays
        // disabled.
        setEnabled(state);
    }

    public void setBounds(float x, float y, float width, float height) {
        // The target is the rectangle's centre, e.g. x=10, y=4, width 6, height 2 gives (13,5).
        target.set((width / 2F) + x, (height / 2F) + y);
        bounds.set(x, y, width, height);
    }


    /**
     * Returns the field itself, so changes by the caller move the target.
     */
    public Vector2 getTarget() { return target; }

    public boolean isFacingLeft() { return facingLeft; }
}
