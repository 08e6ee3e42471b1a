package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.math.Vector2;

/**
 * The way an actor faces; velocity is the unit vector of that way.
 */
public enum Direction {
    LEFT(-1f), RIGHT(1f);

    public final Vector2 velocity;

    Direction(float x) {
        this.velocity = new Vector2(x, 0f);
    }
}
