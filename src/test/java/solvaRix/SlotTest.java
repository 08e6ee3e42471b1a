/*
 * Checks Slot.ratio as the share of duration elapsed: 2,500 ms into 10,000 ms gives about 0.25,
 * and 5,000 ms more adds over 0.4.
 */
package solvaRix;

import org.junit.Test;

import static org.junit.Assert.*;

public class SlotTest {

    @Test
    public void theRatioIsTheShareOfTheDurationElapsedSinceTheStart() {
        Slot slot = new Slot();
        slot.duration = 10_000;
        slot.startTime = System.currentTimeMillis() - 2_500;
        float ratio = slot.ratio();
        assertEquals(0.25f, ratio, 0.05f);
        slot.startTime -= 5_000;
        assertTrue(slot.ratio() > ratio + 0.4f);
    }
}
