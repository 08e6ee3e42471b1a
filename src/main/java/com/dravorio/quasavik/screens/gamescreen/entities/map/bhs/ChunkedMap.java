/*
 * Keeps map tiles as a list of chunks, each a flat, row-major array of Rooms taken from a pool.
 * addChunk starts a new chunk and addTile appends to the newest one, so a chunk must exist before
 * tiles are added. onRender works out which cells the camera sees and draws each chunk's tiles in
 * that range, in chunk order. clear returns every chunk array to the pool for reuse.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.map.bhs;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import raldeTor.Room;

/**
 * The map's tiles: rows of cells in layers (chunks), each cell a Room of a tile set, drawn where the
 * camera sees them. Cell sizes are in pixels.
 */
public class ChunkedMap extends NoOpContactListener {


    /**
     * Also the row stride when turning a cell's x and y into a chunk index.
     */
    public int columns;
    public int rows;
    public int cellWidth;
    public int cellHeight;

    private Pool<Array<Room>> arrayPool = new Pool<Array<Room>>() {
        @Override
        protected Array<Room> newObject() {
            return new Array<>();
        }
    };

    public Array<Array<Room>> chunks = new Array<>();

    public ChunkedMap(Actor2 actor2) {
        super(actor2);
    }

    public void addTile(Room tile) {
        // Tiles added before any addChunk call are dropped.
        if (chunks.isEmpty()) return;
        Array<Room> last = chunks.get(chunks.size - 1);
        last.add(tile);
    }

    public void addChunk() {
        Array<Room> chunk = arrayPool.obtain();
        chunks.add(chunk);
    }

    @Override
    public void onRender(CanvasRenderer renderer) {
        // Only the cells inside the camera's visible area are drawn
        OrthographicCamera camera = renderer.getWorldCamera();
        // The visible edges lie half the zoomed viewport either side of the camera centre.
        float camX = camera.position.x - camera.viewportWidth * camera.zoom / 2;
        float camY = camera.position.y - camera.viewportHeight * camera.zoom / 2;
        float camRight = camera.position.x + camera.viewportWidth * camera.zoom / 2;
        float camTop = camera.position.y + camera.viewportHeight * camera.zoom / 2;

        // World position times 100 over cell width gives the column, e.g. camX 3.2 with cellWidth
        // 64 gives 320 / 64 = column 5.
        int firstCol = Math.max(0, (int)(camX * 100.0F / cellWidth));
        // The extra column covers a partly visible cell; clamping keeps it inside the grid.
        int lastCol = Math.min(columns - 1, (int)(camRight * 100.0F / cellWidth) + 1);
        int firstRow = Math.max(0, (int)(camY * 100.0F / cellHeight));
        int lastRow = Math.min(rows - 1, (int)(camTop * 100.0F / cellHeight) + 1);

        for (int i = 0; i < chunks.size; i++) {
            Array<Room> chunk = chunks.get(i);
            if (chunk == null) continue;

            for (int y = firstRow; y <= lastRow; y++) {
                for (int x = firstCol; x <= lastCol; x++) {
                    int idx = y * columns + x;
                    // Cells past the chunk's last added tile are skipped.
                    if (idx < chunk.size) {
                        Room tile = chunk.get(idx);
                        if (tile != null) {
                            renderer.drawAssetAt(tile.getTexture(),
                                    x * cellWidth / 100.0F,
                                    y * cellHeight / 100.0F,
                                    Alignment.A_7);
                        }
                    }
                }
            }
        }
    }


    public void clear() {
        for (Array<Room> chunk : chunks) {
            // Emptied before freeing so a reused chunk starts with no tiles.
            chunk.clear();
            arrayPool.free(chunk);
        }
        chunks.clear();
    }
}
