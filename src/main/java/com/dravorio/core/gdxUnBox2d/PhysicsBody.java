package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * The Box2D body of an actor, made at once at the actor's position so that fixtures can attach to
 * it. Moving the actor moves the body before the next step; each step moves the actor to the body.
 */
public class PhysicsBody extends NoOpContactListener {
    private Body body;
    private final Vector2 synced = new Vector2();

    public PhysicsBody(BodyType type, Actor2 actor) {
        super(actor);
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.valueOf(type.name());
        def.position.set(actor.getPosition());
        synced.set(actor.getPosition());
        body = actor.getWorldInfo().world.getBox2dWorld().createBody(def);
        body.setUserData(this);
    }

    /**
     * Null once the behaviour has been destroyed.
     */
    public Body getBody() {
        return body;
    }

    void sync(boolean beforeStep) {
        Vector2 position = getActor().getPosition();
        if (beforeStep) {
            if (!position.equals(synced)) body.setTransform(position, body.getAngle());
        } else {
            position.set(body.getPosition());
        }
        synced.set(position);
    }

    @Override
    public void onDestroy() {
        body.getWorld().destroyBody(body);
        body = null;
    }
}
