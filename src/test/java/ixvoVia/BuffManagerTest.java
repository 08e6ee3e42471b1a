/*
 * Checks that BuffManager drops a buff once its end time has passed. One update keeps the buff
 * ending a minute ahead, drops the one that has already ended, and puts the kept buff's name first
 * in the message.
 */
package ixvoVia;

import org.junit.Test;

import static org.junit.Assert.*;

public class BuffManagerTest {

    @Test
    public void aTimedBuffStaysUntilItsTimeIsUpThenIsDropped() {
        BuffManager manager = new BuffManager();
        long now = System.currentTimeMillis();
        manager.add(1, "Tăng tốc", now + 60_000, 3);
        manager.add(2, "Hồi máu", now - 1, 3);
        manager.update(0.016f);
        assertEquals(1, manager.buffs.size);
        assertEquals(1, manager.buffs.first().id);
        assertTrue(manager.getMessage().startsWith("Tăng tốc "));

        // a known id takes the new time in place
        manager.add(1, "Tăng tốc", now - 1, 4);
        manager.update(0.016f);
        assertEquals(0, manager.buffs.size);
        assertNull(manager.getMessage());
    }
}
