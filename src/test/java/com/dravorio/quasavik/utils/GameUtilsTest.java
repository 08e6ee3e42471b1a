/*
 * Checks that GameUtils.fractalPath from (0,0) to (8,0) with these arguments yields nine points
 * whose x runs 0, 1, … 8 in order, within 1e-4.
 */
package com.dravorio.quasavik.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GameUtilsTest {

    @Test
    public void aFractalPathRunsFromStartToEndInOrder() {
        Array<Vector2> path = GameUtils.fractalPath(new Vector2(0, 0), new Vector2(8, 0), 0, 3, 3);
        assertEquals(9, path.size);
        for (int i = 0; i < path.size; i++) assertEquals(i, path.get(i).x, 1e-4f);
    }
}
