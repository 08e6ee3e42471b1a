/*
 * Keeps a static lookup of item entries by id: register stores an entry under its id and replaces
 * any earlier entry with that id, and findById returns the match or null.
 */
package app.registry;

import com.badlogic.gdx.utils.ObjectMap;

public class ItemEntry {

  private static final ObjectMap<Integer, ItemEntry> entries
    = new ObjectMap<>();

  public int id;
  public String name;

  public ItemEntry(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public static void register(ItemEntry entry) {
    entries.put(entry.id, entry);
  }

  public static ItemEntry findById(int id) {
    return entries.get(id);
  }

  public static void clearRegistry() {
    entries.clear();
  }
}
