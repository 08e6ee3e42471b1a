/*
 * Checks Item.isExpired against the last constructor argument: a past time is expired, a future
 * one is not, and -1 is not.
 */
package QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75;

import org.junit.Test;

import static org.junit.Assert.*;

public class ItemTest {

    @Test
    public void anItemAnswersWhetherItHasExpired() {
        long now = System.currentTimeMillis();
        assertTrue(new Item(1, 1, null, 1, false, 0, now - 1).isExpired());
        assertFalse(new Item(1, 1, null, 1, false, 0, now + 60_000).isExpired());
        assertFalse(new Item(1, 1, null, 1, false, 0, -1).isExpired());
    }
}
