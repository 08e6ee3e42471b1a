package config;

import com.badlogic.gdx.math.Vector2;

/**
 * Settings of the physics world the game screens share.
 */
public final class WorldSettings {
    /** Earth's pull, in metres a second squared. */
    public static final Vector2 GRAVITY = new Vector2(0f, -9.8f);

    private WorldSettings() {
    }
}
