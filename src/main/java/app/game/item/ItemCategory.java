/*
 * Groups items under a numbered, titled category with an expanded flag.
 */
package app.game.item;

import com.badlogic.gdx.utils.Array;

public class ItemCategory {
    public int id;
    public String title;
    public String description;
    public Array<Item> items;
    public boolean expanded;

    public ItemCategory(int id, String title, String description) {
        // The list starts empty; items are added after construction.
        this.items = new Array<>();
        this.id = id;
        this.title = title;
        this.description = description;
    }
}
