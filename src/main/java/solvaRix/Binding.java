/*
 * Pairs a game object with an entity, plus an active flag.
 */
package solvaRix;

public class Binding {
    public com.dravorio.core.game.gameobjects.GameObject gameObject;
    public com.dravorio.quasavik.screens.gamescreen.entities.Entity entity;
    public boolean active;
}
