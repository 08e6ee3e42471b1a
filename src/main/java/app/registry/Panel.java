/*
 * Keeps a static registry of panel descriptions keyed by id. register adds a panel or replaces one
 * by id, get looks one up, and the list methods return new arrays built from the registry.
 */
package app.registry;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.dravorio.quasavik.utils.Style;

public class Panel {

  // Ordered so that getItems() returns panels in registration order
  private static final ObjectMap<Integer, Panel> panels
    = new OrderedMap<>();

  public Table table;
  public Style style
    = new Style();
  public int id;
  public String name;
  public String label;
  public String hint;
  public String caption;
  public float[] offsets;
  public boolean visible;

  public Panel(
    int id,
    String name,
    String label,
    String hint,
    String caption,
    float[] offsets,
    boolean visible
  ) {
    this.id = id;
    this.name = name;
    this.label = label;
    this.hint = hint;
    this.caption = caption;
    this.offsets = offsets;
    this.visible = visible;
  }

  /**
   * Filters the copy that getItems returns, so the result keeps registration order and later
   * changes to the registry do not alter it.
   */
  public static Array<Panel> getVisibleItems() {
    Array<Panel> array = new Array<>();
    for (Panel panel : getItems())
      if (panel.visible)
        array.add(panel);
    return array;
  }

  public static Array<Panel> getItems() {
    return panels.values().toArray();
  }

  public static void register(Panel panel) {
    // Registering a panel whose id is already present replaces the earlier panel.
    panels.put(panel.id, panel);
  }

  public static Panel get(int id) {
    return panels.get(id);
  }

  public static void clearRegistry() {
    panels.clear();
  }
}
