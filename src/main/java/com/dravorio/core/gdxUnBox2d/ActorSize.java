package com.dravorio.core.gdxUnBox2d;

/**
 * The size of an actor in metres, set by its fixtures. Every actor gets one when it is built.
 */
public class ActorSize extends NoOpContactListener {
    private float width;
    private float height;

    public ActorSize(Actor2 actor) {
        super(actor);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
