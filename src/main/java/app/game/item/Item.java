/*
 * Holds one item's id, count, title and description, plus the panel looked up from a number.
 */
package app.game.item;

import app.registry.Panel;

public class Item {

    public int id;
    public int count;
    public String title;
    public String description;
    public Panel panel;

    public Item(int id, int count, String title, String description, int panel) {
        this.id = id;
        this.count = count;
        this.title = title;
        this.description = description;
        // The panel number is resolved once here; only the looked-up object is kept.
        this.panel = Panel.get(panel);
    }
}
