/*
 * A circular obstacle held as a centre point and a radius; each constructor and setter clamps a
 * negative radius to zero, so getRadius never returns below zero.
 */
package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;

public class Obstacle {

    private final Vector2 position = new Vector2();
    private float radius = 0.5f;

    public Obstacle() {
    }

    public Obstacle(float x, float y, float radius) {
        this.position.set(x, y);
        this.radius = Math.max(0, radius);
    }

    public Obstacle(Vector2 pos, float radius) {
        this.position.set(pos);
        this.radius = Math.max(0, radius);
    }

    public void setRadius(float f) {
        this.radius = Math.max(0, f);
    }

    public void setPosition(Vector2 p) {
        if (p != null) {
            this.position.set(p);
        }
    }

    /**
     * Returns the stored vector itself, so a caller that changes it moves the obstacle.
     */
    public Vector2 getPosition() {
        return this.position;
    }

    public void setPosition(float x, float y) {
        this.position.set(x, y);
    }

    public float getRadius() {
        return this.radius;
    }
}
