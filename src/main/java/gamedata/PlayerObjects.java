/*
 * Holds one player's references to game objects and entities as single object slots, boolean flags
 * and lists, with no logic of its own, so any code that holds this object reads and writes them
 * directly.
 */
package gamedata;

import com.badlogic.gdx.utils.Array;

public class PlayerObjects {

    /**
     * Each single object slot starts null until code assigns it, so readers must check for null
     * first.
     */
    public com.dravorio.core.game.gameobjects.GameObject dialogItem;

    public com.dravorio.core.game.gameobjects.GameObject defaultItem;

    public com.dravorio.core.game.gameobjects.GameObject lastItem;

    public com.dravorio.quasavik.screens.gamescreen.entities.GameEntity entityItem;
    public com.dravorio.core.game.gameobjects.GameObject mapItem;

    /**
     * Like every flag here, this starts false.
     */
    public boolean isHidden;

    public com.dravorio.core.game.gameobjects.GameObject otherItem;
    public com.dravorio.core.game.gameobjects.GameObject playerItem;

    public boolean isLocked;

    public com.dravorio.core.game.gameobjects.GameObject targetItem;
    public com.dravorio.core.game.gameobjects.GameObject headItem;

    public boolean isVisible;

    public boolean isOpen;

    public boolean isReady;

    public boolean isActive;

    public com.dravorio.core.game.gameobjects.GameObject secondaryItem;

    public boolean isSelected;

    public com.dravorio.core.game.gameobjects.GameObject focusItem;
    public com.dravorio.core.game.gameobjects.GameObject selectedItem;

    /**
     * The lists are created with the object, so they start empty rather than null; libGDX Arrays
     * also accept duplicate elements.
     */
    public Array<com.dravorio.core.game.gameobjects.GameObject> mapItems = new Array<>();
    public Array<com.dravorio.core.game.gameobjects.GameObject> otherItems = new Array<>();
    public Array<com.dravorio.core.game.gameobjects.GameObject> itemArray = new Array<>();

    /**
     * This list holds entities rather than plain game objects, so it is kept apart from the three
     * object lists.
     */
    public Array<com.dravorio.quasavik.screens.gamescreen.entities.GameEntity> entityItems = new Array<>();

}
