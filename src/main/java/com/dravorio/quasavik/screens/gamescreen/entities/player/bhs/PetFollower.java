package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.RenderContext;
import com.esotericsoftware.spine.Skeleton;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.PetBase;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.spine2d.SpineLoader;

/**
 * Arrow-style follower drawn one unit from the owner, pointing at the centre of the bounds set by
 * setBounds; hidden while the owner is inside those bounds or within 1.5 of the centre.
 */
public class PetFollower extends PetBase {

    private final Vector2 position;
    private final Vector2 target;
    private final Rectangle bounds;

    private final Player owner;
    private boolean facingLeft;

    public PetFollower(Player owner) {
        super(owner.getCenter());

        this.position = new Vector2();
        this.target = new Vector2();
        this.bounds = new Rectangle();
        this.owner = owner;

        setDepth(1E8F);

        /* Animation */
        setAnimation("skeletons/vfxs/guide_arrow", 0.25F,
                new SpineLoader.PetAnimationListener());
        addAnimation("idle", true, 1.5F);   // idle loop

        /* Movement speed */
        setSpeed(2.0F);

        /* Deactivate at construction */
        this.active = false;
        this.setActive(false);
    }

    @Override
    public void onStep(float dt) {
        // Send the owner toward the target while enabled and still far from it
        if (!owner.busy && facingLeft && owner.getPosition().dst(target) >= 1.5F)
            owner.pathing.setTarget(target);

        var o_pos = owner.getLocation();
        var direction = target.cpy().sub(o_pos);

        setRotation(direction.angleDeg());
        // nor() mutates direction, so the rotation is read first; if the owner stands on the
        // target, the zero vector stays zero and the arrow sits on the owner.
        position.set(o_pos).add(direction.nor().scl(1F));
    }

    @Override
    public void onBind(RenderContext context) {
        // owner inside bounds → hide
        if (bounds.contains(owner.getPosition())) return;
        // Same 1.5 threshold as onStep, so the arrow hides exactly when pathing stops being
        // driven.
        if (owner.getPosition().dst(target) < 1.5F) return;
        super.onBind(context);
    }

    @Override
    protected void onTick(float dt) {
        if (animationState == null || skeleton == null) return;
        animationState.update(dt);
        animationState.apply(skeleton);
        skeleton.update(dt);
        // Position is applied before updateWorldTransform, so bones and attached bounds use this
        // frame's location.
        skeleton.setPosition(position.x, position.y);
        skeleton.updateWorldTransform();
        skeletonBounds.attach(skeleton, true);
    }

    /* ----------------------
       Setters / getters
       ---------------------- */
    public void setFacingLeft(boolean state) {
        // Enabling also turns off owner control; disabling never turns it back on.
        if (!canFaceLeft()) state = false;
        this.facingLeft = state;
        if (state) owner.control.enabled = false;
    }

    public void setBounds(float x, float y, float width, float height) {
        // Target is the rectangle centre, e.g. x=10, y=20, w=4, h=6 gives (12, 23).
        target.set((width / 2F) + x, (height / 2F) + y);
        bounds.set(x, y, width, height);
    }


    public Vector2 getTarget() { return target; }

    public boolean isFacingLeft() { return facingLeft; }
}
