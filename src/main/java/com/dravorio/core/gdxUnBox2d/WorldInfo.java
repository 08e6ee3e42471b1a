package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.math.Vector2;

/**
 * An actor's place in its physics world: the behaviours it registers there.
 */
public class WorldInfo {
    final PhysicsWorld world;
    final Actor2 actor;

    WorldInfo(PhysicsWorld world, Actor2 actor) {
        this.world = world;
        this.actor = actor;
    }

    /**
     * The behaviour joins the actor now and the world's run on the world's next update.
     */
    public void register(Component behaviour) {
        actor.behaviours.add(behaviour);
        world.add(behaviour);
    }

    /**
     * The behaviour is destroyed at the end of the world's next update.
     */
    public void unregister(Component behaviour) {
        world.remove(behaviour);
    }

    public void updateSpeed() {
        world.sortUpdates = true;
    }

    public Vector2 getPosition() {
        return actor.getPosition();
    }
}
