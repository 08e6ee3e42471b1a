/*
 * Checks the static registries of Panel and ItemEntry: lookup by id, null for unknown ids, visible
 * listing in registration order, replacement on a repeated id, and emptying by clearRegistry.
 */
package app.registry;

import org.junit.Test;

import static org.junit.Assert.*;

public class RegistryTest {

    @Test
    public void panelsAreFoundByIdAndListedVisibleInRegistrationOrder() {
        // The registry is static, so it is cleared first to drop panels left by other tests.
        Panel.clearRegistry();
        Panel axe = new Panel(3, "Rìu", "", "", "", new float[]{0.5f}, true);
        Panel hidden = new Panel(1, "Ẩn", "", "", "", new float[0], false);
        Panel bow = new Panel(2, "Cung", "", "", "", new float[0], true);
        Panel.register(axe);
        Panel.register(hidden);
        Panel.register(bow);
        assertSame(bow, Panel.get(2));
        assertNull(Panel.get(9));
        // Hidden, built with false as its last argument, is left out, so two remain, with axe
        // first although its id is 3.
        assertEquals(2, Panel.getVisibleItems().size);
        assertSame(axe, Panel.getVisibleItems().first());

        // a repeated id replaces the panel in its first place
        Panel axe2 = new Panel(3, "Rìu", "", "", "", new float[0], true);
        Panel.register(axe2);
        assertSame(axe2, Panel.getItems().first());
        Panel.clearRegistry();
        assertNull(Panel.get(3));
    }

    @Test
    public void itemEntriesAreFoundByIdUntilCleared() {
        ItemEntry entry = new ItemEntry(4, "Đá");
        ItemEntry.register(entry);
        assertSame(entry, ItemEntry.findById(4));
        ItemEntry.clearRegistry();
        assertNull(ItemEntry.findById(4));
    }
}
