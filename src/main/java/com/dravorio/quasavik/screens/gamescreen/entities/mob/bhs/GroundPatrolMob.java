package com.dravorio.quasavik.screens.gamescreen.entities.mob.bhs;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.utils.GameUtils;

/**
 * A mob's walk round its spawn point: along the ground to the edges of its radius, turning at walls
 * and drops, or, for a flying mob (slot state 2), to random points of the area; now and then it
 * stops a while.
 */
public class GroundPatrolMob extends NoOpContactListener {
    /**
     * A value of (-1, -1) means no patrol point is chosen, and any check that clears it forces a
     * new pick on the same step.
     */
    public Vector2 patrolPoint = new Vector2(-1f, -1f);
    private float duration, elapsed;
    private boolean moving;
    private float rootDegree = 4f;
    private Mob owner;
    protected final Vector2[] endpoints = {new Vector2(), new Vector2()};

    public GroundPatrolMob(Mob owner) {
        super(owner.getActor());
        this.owner = owner;
    }

    private boolean canSeeTarget() {
        return owner.getState().visible && owner.slot.registry != null;
    }

    private boolean isWallAhead() {
        // A zero width would make the ray zero length, so a mob with no size never reports a wall.
        if (owner.getWidth() == 0 || owner.getHeight() == 0) return false;
        final Vector2 mPos = owner.getPosition();
        final boolean[] rs = { false };

        endpoints[0].set(mPos.x, mPos.y);
        // The ray runs half the width forward, and the sign of offset.x sets which side counts as
        // ahead.
        endpoints[1].set(mPos.x + owner.getWidth() / 2 * owner.getDirection().velocity.x, mPos.y);

        World world = owner.getScreen().getWorld().getBox2dWorld();
        world.rayCast(new RayCastCallback() {
            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                // Returning 0 stops the cast at the first map item, and -1 ignores other fixtures
                // so the ray passes through them.
                if (fixture.getUserData() != null && fixture.getUserData() instanceof GameMap.BodyKind) {
                    rs[0] = true;
                    return 0;
                }
                return -1;
            }
        }, endpoints[0], endpoints[1]);

        return rs[0];
    }

    private void moveTowardTarget(float delta) {
        if (!owner.isActive() || ! canSeeTarget()) return;

        if (moving) {
            // While this flag is set the mob stays where it is until the random duration has
            // passed.
            if ((elapsed += delta) >= duration)
                moving = false;
        } else {
            boolean freeRoaming =
                (owner.slot.state == 2)
            ;
            if (! freeRoaming) {
                if (isWallAhead()) // wall block
                    patrolPoint.set(-1, -1);
                else if (! hasGroundAhead()) // Not support on height direction
                    patrolPoint.set(-1, -1);
            } else {
                if (isWallAhead())
                    patrolPoint.set(-1, -1);
            }

            if (patrolPoint.epsilonEquals(-1, -1)) {
                final float    originPosX = owner.getPosition().x;
                final Vector2 centerPixel = owner.slot.position;
                // The template's width is the radius in pixels, divided by 100, so 250 gives 2.5.
                final float pixelRadius = owner.slot.registry.width / 100f;
                if (! freeRoaming) {
                    // Ground patrol goes to the far edge of the radius from its current side, so
                    // it walks back and forth.
                    if (originPosX < centerPixel.x)
                        patrolPoint.set(centerPixel.x + pixelRadius, centerPixel.y);
                    else
                        patrolPoint.set(centerPixel.x - pixelRadius, centerPixel.y);
                } else {
                    // Random point within the radius, at a random angle
                    // 0.5f flattens the circle into an ellipse
                    float r = (float) Math.pow(GameUtils.nextFloat(), 1.0f / rootDegree) * pixelRadius;
                    float theta = (float) (GameUtils.nextFloat() * Math.PI * 2);

                    // Polar to Cartesian coordinates system
                    float x = centerPixel.x + r * (float) Math.cos(theta);
                    float y = centerPixel.y + 0.5f * r * (float) Math.sin(theta);
                    patrolPoint.set(x, y);
                }
            }

            final Vector2 currentPos = owner.getPosition();
            final Vector2 translation = patrolPoint.cpy().sub(currentPos);
            final float distance = translation.len();

            // The level's weight is the speed.
            translation.nor().scl(owner.slot.registry.slots[owner.slot.index].weight).scl(delta);
            // If this step would pass the target, the mob does not move and clears the target,
            // which counts as arriving.
            if (translation.len() > distance) {
                patrolPoint.set(-1, -1);
                // Occasionally pause before picking the next point
                if (GameUtils.chanceRoll(5, 100))// 5%
                    reset();

                return;
            }

            owner.setPosition(currentPos.x + translation.x, currentPos.y + translation.y);
            // Facing changes only when there is horizontal movement, so a zero step keeps the last
            // direction.
            if (translation.x != 0 && owner.getState().visible) owner.setDirection(translation.x < 0 ? Direction.LEFT : Direction.RIGHT);
        }
    }

    @Override
    public void onStep(float delta) {
        moveTowardTarget(delta);
    }

    @Override
    public void onRender(CanvasRenderer renderer) {
        // Empty-op
    }

    public void reset() {
        elapsed  = 0;
        duration = GameUtils.randomFloat(1f, 5f);
        moving   = true;
    }

    /**
     * Casts a ray from above the mob's position to just below its front edge
     * to check whether there is ground ahead.
     *
     * @return has ground or not.
     */
    public boolean hasGroundAhead() {
        final Vector2 covePos = owner.getPosition();
        endpoints[0].set(covePos.x, covePos.y + owner.getHeight() / 2);
        // The ray starts half the height above and ends 0.01 past the front edge and 0.01 below,
        // so it reaches the ground just ahead.
        endpoints[1].set(covePos.x + (owner.getWidth() / 2 + 0.01f) * owner.getDirection().velocity.x, covePos.y - 0.01f); // Under 0.01 m

        final boolean[] rs = { false };
        World world = owner.getScreen().getWorld().getBox2dWorld();

        world.rayCast(new RayCastCallback() {
            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                if (fixture.getUserData() != null && fixture.getUserData() instanceof GameMap.BodyKind) {
                    rs[0] = true;
                    return 0;
                }
                return -1;
            }
        }, endpoints[0], endpoints[1]);

        return rs[0];
    }
}
