package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Helpers over trees of actors.
 */
public final class ActorUtils {
    private ActorUtils() {
    }

    /**
     * Stops what the tree is doing: every actor's running actions (a slide, a fade) are dropped.
     */
    public static void reset(Actor actor) {
        actor.clearActions();
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) reset(child);
        }
    }
}
