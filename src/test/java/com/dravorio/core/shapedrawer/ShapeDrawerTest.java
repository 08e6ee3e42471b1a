/*
 * Checks ShapeDrawer's geometry and colours through a recording batch. Each piece of a shape
 * arrives as one vertex-array draw of a quad: 4 vertices of 5 floats each, with x and y first and
 * the packed colour third. The corners helper keeps only the x and y pairs, so tests compare
 * geometry apart from colour and texture coordinates.
 */
package com.dravorio.core.shapedrawer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dravorio.HeadlessGdx;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class ShapeDrawerTest {
    private final List<Object[]> calls = new ArrayList<>();
    private ShapeDrawer drawer;

    @BeforeClass
    public static void gdx() {
        HeadlessGdx.start();
    }

    @Before
    public void setUp() {
        drawer = new ShapeDrawer(HeadlessGdx.recordingBatch(calls), new TextureRegion(new Texture(1, 1, Pixmap.Format.RGBA8888)));
    }

    private float[] quad(int i) {
        // Index 2 of a recorded draw is its vertex array.
        return (float[]) calls.get(i)[2];
    }

    @Test
    public void fillsRectanglesCirclesTrianglesAndDrawsLinesInTheirColours() {
        drawer.fillRect(10, 20, 30, 40, Color.RED);
        // A rectangle at (10, 20) sized 30 by 40 has corners (10, 20), (40, 20), (40, 60) and (10,
        // 60), running counter-clockwise from the bottom left.
        assertArrayEquals(new float[]{10, 20, 40, 20, 40, 60, 10, 60}, corners(quad(0)), 0.001f);
        assertEquals(Color.RED.toFloatBits(), quad(0)[2], 0f);

        calls.clear();
        drawer.drawLine(0, 0, 10, 0, 2, Color.RED, Color.BLUE);
        // A horizontal line of width 2 is offset by 1 on either side. The vertices at x = 0 carry
        // the start colour, and index 12 (vertex 2, at x = 10) carries the end colour.
        assertArrayEquals(new float[]{0, 1, 0, -1, 10, -1, 10, 1}, corners(quad(0)), 0.001f);
        assertEquals(Color.RED.toFloatBits(), quad(0)[2], 0f);
        assertEquals(Color.BLUE.toFloatBits(), quad(0)[12], 0f);

        calls.clear();
        drawer.setColor(Color.GREEN);
        drawer.fillCircle(0, 0, 10);
        // The circle is split into 32 quads. Each stays within radius 10 (0.01 tolerance) and uses
        // the colour set by setColor.
        assertEquals(32, calls.size());
        for (Object[] call : calls) {
            float[] c = corners((float[]) call[2]);
            for (int i = 0; i < 8; i += 2) assertTrue(Math.hypot(c[i], c[i + 1]) <= 10.01);
            assertEquals(Color.GREEN.toFloatBits(), ((float[]) call[2])[2], 0f);
        }

        calls.clear();
        drawer.drawTriangle(0, 0, 4, 0, 0, 3);
        // A triangle is drawn as one quad whose last corner repeats (0, 3).
        assertArrayEquals(new float[]{0, 0, 4, 0, 0, 3, 0, 3}, corners(quad(0)), 0.001f);
    }

    @Test
    public void aRectangleBorderStaysInsideAndLeavesTheMiddleEmpty() {
        // A border 4 thick around 100 by 50 is drawn as four quads. Each lies inside the rectangle
        // and is at most 4 across in one direction.
        drawer.drawRect(0, 0, 100, 50, Color.WHITE, 4);
        assertEquals(4, calls.size());
        for (Object[] call : calls) {
            float[] c = corners((float[]) call[2]);
            // Vertices 0 and 2 are opposite corners, so they bound each quad when the quad is
            // axis-aligned.
            float minX = Math.min(c[0], c[4]), maxX = Math.max(c[0], c[4]);
            float minY = Math.min(c[1], c[5]), maxY = Math.max(c[1], c[5]);
            assertTrue(minX >= 0 && maxX <= 100 && minY >= 0 && maxY <= 50);
            assertTrue(maxX - minX <= 4 || maxY - minY <= 4);
        }
    }

    @Test
    public void pointyJoinsRunEachEdgeOnByHalfTheWidth() {
        // Three points give three edges, so three quads. The first edge, from (0, 0) to (10, 0),
        // is extended by half of the width 2 at each end, so it runs from x = -1 to 11.
        drawer.polygon(new float[]{0, 0, 10, 0, 10, 10}, 2, ShapeKind.POINTY);
        assertEquals(3, calls.size());
        float[] first = corners(quad(0));
        assertEquals(-1, first[0], 0.001f);
        assertEquals(11, first[4], 0.001f);
    }

    private static float[] corners(float[] vertices) {
        // Copies the x and y of each of the four vertices and skips the colour and texture
        // coordinates.
        float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            corners[i * 2] = vertices[i * 5];
            corners[i * 2 + 1] = vertices[i * 5 + 1];
        }
        return corners;
    }
}
