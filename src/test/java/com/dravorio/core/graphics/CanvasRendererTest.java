/*
 * Checks CanvasRenderer's region, nine-patch and three-slice drawing against a recording batch.
 * The batch stores each call as an Object array, with the call name first and the arguments after
 * it. The stage and HUD cameras span 1920 by 1080, and the world camera spans 19.2 by 10.8, that
 * is 100 pixels to a unit. Assertions read positions and sizes straight from the recorded
 * arguments.
 */
package com.dravorio.core.graphics;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.dravorio.HeadlessGdx;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class CanvasRendererTest {
    /**
     * Each element is one recorded batch call: index 0 holds the name, and later indexes hold the
     * arguments in order.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @BeforeClass
    public static void gdx() {
        HeadlessGdx.start();
    }

    private CanvasRenderer renderer() {
        OrthographicCamera hud = new OrthographicCamera(1920, 1080);
        OrthographicCamera world = new OrthographicCamera(19.2f, 10.8f);
        OrthographicCamera stage = new OrthographicCamera(1920, 1080);
        // Centring at (960, 540) makes the stage camera show 0 to 1920 by 0 to 1080, so stage
        // coordinates equal pixels.
        stage.position.set(960, 540, 0);
        stage.update();
        CanvasRenderer renderer = new CanvasRenderer(hud, world, stage, new FitViewport(1920, 1080, hud), new FitViewport(19.2f, 10.8f, world), new FitViewport(1920, 1080, stage));
        renderer.setBatch(HeadlessGdx.recordingBatch(calls));
        // Tests draw in stage space unless they switch cameras. Calls made during setup are
        // cleared so they are not counted.
        renderer.useStageCamera();
        calls.clear();
        return renderer;
    }

    @Test
    public void placesARegionSoThatEachAnchorLandsOnThePoint() {
        CanvasRenderer renderer = renderer();
        TextureRegion region = new TextureRegion(new Texture(1, 1, Pixmap.Format.RGBA8888));
        // Anchors A_1 to A_9 run row by row from the top left to the bottom right, as the index
        // arithmetic below encodes.
        Alignment[] keypad = {Alignment.A_1, Alignment.A_2, Alignment.A_3, Alignment.A_4, Alignment.A_5,
                Alignment.A_6, Alignment.A_7, Alignment.A_8, Alignment.A_9};
        for (int i = 0; i < 9; i++) {
            calls.clear();
            renderer.drawRegion(region, 500, 500, 100, 50, 0, 1, 1, false, false, keypad[i]);
            Object[] draw = calls.get(0);
            assertEquals("draw", draw[0]);
            // columns left, centre, right; rows top, middle, bottom
            assertEquals(keypad[i].name(), 500 - 100 * (i % 3) / 2f, (float) draw[2], 0.001f);
            // For example, i = 0 (A_1) draws at (500, 450), putting the top-left corner on the
            // point; i = 8 (A_9) draws at (400, 500), putting the bottom-right corner there.
            assertEquals(keypad[i].name(), 500 - 50 * (2 - i / 3) / 2f, (float) draw[3], 0.001f);
        }
    }

    @Test
    public void skipsRegionsOutsideTheCameraAndScalesToWorldUnitsOffTheStage() {
        CanvasRenderer renderer = renderer();
        TextureRegion region = new TextureRegion(new Texture(1, 1, Pixmap.Format.RGBA8888));
        // At (-500, -500) the region lies wholly outside the stage camera, so no draw call is
        // recorded.
        renderer.drawRegion(region, -500, -500, 100, 50, 0, 1, 1, false, false, Alignment.A_7);
        assertTrue(calls.isEmpty());

        renderer.useWorldCamera();
        calls.clear();
        // Indexes 6 and 7 are the width and height arguments of the recorded draw. The 100 by 50
        // size becomes 1 by 0.5 world units.
        renderer.drawRegion(region, 0, 0, 100, 50, 0, 1, 1, false, false, Alignment.A_7);
        assertEquals(1f, (float) calls.get(0)[6], 0.001f);
        assertEquals(0.5f, (float) calls.get(0)[7], 0.001f);
    }

    @Test
    public void aNinePatchCoversTheAskedBox() {
        CanvasRenderer renderer = renderer();
        // Centred (A_5) on (300, 200), a 120 by 80 patch should span x from 240 to 360 and y from
        // 160 to 240.
        renderer.drawPatchAt(Patch.load("tsf/b", 1), 300, 200, 120, 80, Alignment.A_5);
        Rectangle covered = new Rectangle();
        boolean first = true;
        // For vertex-array draws, index 2 is the float array and index 4 the count used. Each
        // vertex takes 5 floats with x and y first, so the union of all positions is the area
        // covered.
        for (Object[] call : calls) {
            // Calls other than draw, such as colour or flush calls, carry no vertices.
            if (!call[0].equals("draw")) continue;
            float[] vertices = (float[]) call[2];
            for (int i = 0; i < (int) call[4]; i += 5) {
                // The first vertex seeds a zero-size rectangle, and every later vertex is merged
                // into it.
                if (first) covered.set(vertices[i], vertices[i + 1], 0, 0);
                else covered.merge(vertices[i], vertices[i + 1]);
                first = false;
            }
        }
        assertEquals(new Rectangle(240, 160, 120, 80), covered);
    }

    @Test
    public void aThreeSliceKeepsItsCapsInProportionAndFillsTheRest() {
        CanvasRenderer renderer = renderer();
        // caps: tsf/b is 6x4, tsp/c is 7x3; both sized to the height of 40
        renderer.drawTextureSet(TextureSet.create("tsf/b", "tst/a", "tsp/c", false), 100, 100, 300, 40, Alignment.A_7);
        assertEquals(3, calls.size());
        assertDraw(calls.get(0), 100, 100, 60, 40);
        assertDraw(calls.get(2), 400 - 280 / 3f, 100, 280 / 3f, 40);
        assertDraw(calls.get(1), 160, 100, 300 - 60 - 280 / 3f, 40);

        // vertical, and too short for both caps: they shrink and the middle goes
        calls.clear();
        // Sized to width 12, the caps would be 8 and 36/7 ≈ 5.14 tall, 13.14 in all, which is more
        // than 10. Both shrink by the same factor: the top cap becomes 80 / 13.14 ≈ 6.09 and the
        // bottom cap ≈ 3.91, and no middle is drawn.
        renderer.drawTextureSet(TextureSet.create("tsf/b", "tst/a", "tsp/c", true), 0, 0, 12, 10, Alignment.A_7);
        assertEquals(2, calls.size());
        float top = 8 * 10 / (8 + 12 * 3 / 7f);
        assertDraw(calls.get(0), 0, 10 - top, 12, top);
        assertDraw(calls.get(1), 0, 0, 12, 10 - top);
    }

    /**
     * Reads the short draw(region, x, y, width, height) form: position at indexes 2 and 3, size at
     * 4 and 5, within 0.01.
     */
    private static void assertDraw(Object[] call, float x, float y, float width, float height) {
        assertEquals(x, (float) call[2], 0.01f);
        assertEquals(y, (float) call[3], 0.01f);
        assertEquals(width, (float) call[4], 0.01f);
        assertEquals(height, (float) call[5], 0.01f);
    }
}
