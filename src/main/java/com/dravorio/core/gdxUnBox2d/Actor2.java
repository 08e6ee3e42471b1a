package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * The scene2d actor a game object wraps: its position and velocity in metres, its type, facing and
 * state, and the behaviours registered on it.
 */
public class Actor2 extends Actor {
    final Array<Component> behaviours = new Array<>();
    private final Object owner;
    private final WorldInfo worldInfo;
    private final Vector2 position = new Vector2();
    private final Vector2 velocity = new Vector2();
    /** Where the actor was at the last frame (none yet: NaN). */
    private final Vector2 last = new Vector2(Float.NaN, Float.NaN);
    private EntityType type = EntityType.DEFAULT;
    private Direction direction = Direction.RIGHT;
    private AnimState link = AnimState.DEFAULT;
    private boolean enabled = true;

    public Actor2(Object owner, PhysicsWorld world) {
        this.owner = owner;
        this.worldInfo = new WorldInfo(world, this);
        new ActorSize(this);
    }

    /**
     * The game object this actor belongs to.
     */
    public Object getOwner() {
        return owner;
    }

    public WorldInfo getWorldInfo() {
        return worldInfo;
    }

    /**
     * The live vector: setting it moves the actor, and its body on the next physics step.
     */
    public Vector2 getPosition() {
        return position;
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    /**
     * The velocity as the actor moves: its dynamic body's, else how far it went since the last
     * frame (its behaviours or the server moved it), per second. The world calls it each frame.
     */
    void follow(float delta) {
        PhysicsBody body = getBody();
        if (body != null && body.getBody() != null && body.getBody().getType() == BodyDef.BodyType.DynamicBody) {
            velocity.set(body.getBody().getLinearVelocity());
        } else if (!Float.isNaN(last.x) && delta > 0) {
            velocity.set(position).sub(last).scl(1 / delta);
        }
        last.set(position);
    }

    public EntityType getType() {
        return type;
    }

    public void setType(EntityType type) {
        this.type = type;
    }

    /**
     * A disabled actor's behaviours are neither updated nor drawn.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // back from its pool, its first place is no move
        if (enabled && !this.enabled) last.set(Float.NaN, Float.NaN);
        this.enabled = enabled;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public AnimState getLink() {
        return link;
    }

    public void setLink(AnimState link) {
        this.link = link;
    }

    /**
     * Draw order changed: the world sorts its behaviours again before the next draw.
     */
    public void refresh() {
        worldInfo.world.sortDraws = true;
    }

    /**
     * The body behaviour, or null while the actor has none.
     */
    public PhysicsBody getBody() {
        return find(PhysicsBody.class);
    }

    /**
     * The first behaviour of the given type, or null.
     */
    public <T> T find(Class<T> type) {
        for (Component behaviour : behaviours) {
            if (type.isInstance(behaviour)) return type.cast(behaviour);
        }
        return null;
    }

    public <T> Array<T> getBehaviours(Class<T> type) {
        Array<T> found = new Array<>();
        for (Component behaviour : behaviours) {
            if (type.isInstance(behaviour)) found.add(type.cast(behaviour));
        }
        return found;
    }
}
