/*
 * Renders a tile map as a render behaviour on an actor. An atlas texture is cut into numbered
 * tiles, flat id arrays fill each layer's cells, and draw emits one textured quad per visible
 * non-empty cell. setup must run first because it creates the layers, and setTexture or fillTiles
 * must run before fillLayers, which looks tile ids up in the shared tile set. onRender overlays a
 * green cell grid built from the same map and tile sizes.
 */
package app.tilemap.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Rectangle;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.gdxUnBox2d.behaviours.render.RenderBehaviour;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.shapedrawer.ShapeDrawer;

public class TileMapActor extends RenderBehaviour {
	/**
	 * Floats in one quad: four corners of five floats each (x, y, packed colour, u, v), also
	 * passed as the count to the batch.
	 */
	private static final int GRID_CELLS = 20;

	private final TiledMapTileSet tileSet = new TiledMapTileSet();
	private final float scale;
	/**
	 * Scratch quad reused for every drawn tile, so draw is not reentrant.
	 */
	private final float[] vertices = new float[GRID_CELLS];

	private int width, height;
	private int tileWidth, tileHeight;
	private int pixelWidth, pixelHeight;

	private TiledMapTileLayer[] layers;

	public TileMapActor(Actor2 holder, float scale) {
		super(holder);
		this.scale = scale;
	}

	/**
	 * Every layer gets the same cell and tile size; pixel sizes are cells times tile size, e.g. 10
	 * cells of 32 give 320.
	 */
	public final void setup(int mapWidth, int mapHeight, int tileWidth, int tileHeight, int layerCount) {
		width = mapWidth;
		height = mapHeight;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		pixelWidth = mapWidth * tileWidth;
		pixelHeight = mapHeight * tileHeight;
		layers = new TiledMapTileLayer[layerCount];

		for (int i = 0; i < layers.length; i++) {
			layers[i] = new TiledMapTileLayer(width, height, tileWidth, tileHeight);
		}
	}

	public final void setTexture(Texture texture, int tileWidth, int tileHeight) {
		// Converts tile size to a grid count: a 256-wide texture with 16-wide tiles gives 16
		// columns, and fillTiles divides back to 16.
		fillTiles(texture, texture.getWidth() / tileWidth, texture.getHeight() / tileHeight);
	}

	@Override
	public void draw(CanvasRenderer renderer) {
		// Before setup there are no layers, so nothing is drawn.
		if (layers == null || layers.length == 0)
			return;

		final Color batchColor = renderer.getBatch().getColor();

		for (TiledMapTileLayer layer : layers) {
			// Layer opacity scales only the batch alpha, packed once per layer into each vertex.
			float layerColor = Color.toFloatBits(batchColor.r, batchColor.g, batchColor.b,
					batchColor.a * layer.getOpacity());

			final int layerWidth = layer.getWidth();
			final int layerHeight = layer.getHeight();

			final float tWidth = layer.getTileWidth() * scale;
			final float tHeight = layer.getTileHeight() * scale;
			final float offsetX = layer.getRenderOffsetX() * scale + getTransform().getPosition().x;
			final float offsetY = -layer.getRenderOffsetY() * scale + getTransform().getPosition().y;

			final Rectangle viewBounds = renderer.getCameraBounds();
			// Visible cells come from the camera bounds relative to the layer origin; the right
			// edge adds one tile so a partly visible column is kept, and both ends are clamped to
			// the layer.
			final int col1 = Math.max(0, (int) ((viewBounds.x - offsetX) / tWidth));
			final int col2 = Math.min(layerWidth, (int) ((viewBounds.x + viewBounds.width + tWidth - offsetX) / tWidth));

			final int row1 = Math.max(0, (int) ((viewBounds.y - offsetY) / tHeight));
			final int row2 = Math.min(layerHeight, (int) ((viewBounds.y + viewBounds.height + tHeight - offsetY) / tHeight));

			// Rows are walked top to bottom; row2 can equal the layer height, where getCell
			// returns null and the row is skipped.
			float y = row2 * tHeight + offsetY;
			float xStart = col1 * tWidth + offsetX;
			final float[] vertices = this.vertices;

			for (int row = row2; row >= row1; row--) {
				float x = xStart;
				for (int col = col1; col < col2; col++) {
					final TiledMapTileLayer.Cell cell = layer.getCell(col, row);
					if (cell == null) {
						x += tWidth;
						continue;
					}
					final TiledMapTile tile = cell.getTile();
					if (tile == null) {
						x += tWidth;
						continue;
					}

					final boolean flipX = cell.getFlipHorizontally();
					final boolean flipY = cell.getFlipVertically();
					final int rotations = cell.getRotation();

					// insetRegion changes the tile's own region in place, so the inset persists on
					// the tile between frames.
					TextureRegion region = tile.getTextureRegion();
					insetRegion(region);

					float x1 = x + tile.getOffsetX() * scale;
					float y1 = y + tile.getOffsetY() * scale;
					// Quad size comes from the region, not the layer tile size, so larger regions
					// overhang their cell.
					float x2 = x1 + region.getRegionWidth() * scale;
					float y2 = y1 + region.getRegionHeight() * scale;

					final float u1 = region.getU();
					final float v1 = region.getV2();
					final float u2 = region.getU2();
					final float v2 = region.getV();

					// Corners run bottom-left, top-left, top-right, bottom-right; v1 takes getV2
					// so the texture's top row lands at y2.
					vertices[0] = x1;
					vertices[1] = y1;
					vertices[2] = layerColor;
					vertices[3] = u1;
					vertices[4] = v1;

					vertices[5] = x1;
					vertices[6] = y2;
					vertices[7] = layerColor;
					vertices[8] = u1;
					vertices[9] = v2;

					vertices[10] = x2;
					vertices[11] = y2;
					vertices[12] = layerColor;
					vertices[13] = u2;
					vertices[14] = v2;

					vertices[15] = x2;
					vertices[16] = y1;
					vertices[17] = layerColor;
					vertices[18] = u2;
					vertices[19] = v1;

					// Flips swap the u pair or the v pair across corners without moving positions.
					if (flipX) {
						vertices[3] = u2;
						vertices[8] = u2;
						vertices[13] = u1;
						vertices[18] = u1;
					}
					if (flipY) {
						vertices[4] = v2;
						vertices[9] = v1;
						vertices[14] = v1;
						vertices[19] = v2;
					}
					if (rotations != 0) {
						// Rotation cycles UVs across the corners: ROTATE_90 gives each corner the
						// next corner's UV, ROTATE_180 swaps diagonal corners, and ROTATE_270
						// cycles the other way.
						switch (rotations) {
							case TiledMapTileLayer.Cell.ROTATE_90: {
								float tu = vertices[3];
								float tv = vertices[4];
								vertices[3] = vertices[8];
								vertices[4] = vertices[9];
								vertices[8] = vertices[13];
								vertices[9] = vertices[14];
								vertices[13] = vertices[18];
								vertices[14] = vertices[19];
								vertices[18] = tu;
								vertices[19] = tv;
							}
							break;
							case TiledMapTileLayer.Cell.ROTATE_180: {
								float tu = vertices[3];
								float tv = vertices[4];
								vertices[3] = vertices[13];
								vertices[4] = vertices[14];
								vertices[13] = tu;
								vertices[14] = tv;
								tu = vertices[8];
								tv = vertices[9];
								vertices[8] = vertices[18];
								vertices[9] = vertices[19];
								vertices[18] = tu;
								vertices[19] = tv;
							}
							break;
							case TiledMapTileLayer.Cell.ROTATE_270: {
								float tu = vertices[3];
								float tv = vertices[4];
								vertices[3] = vertices[18];
								vertices[4] = vertices[19];
								vertices[18] = vertices[13];
								vertices[19] = vertices[14];
								vertices[13] = vertices[8];
								vertices[14] = vertices[9];
								vertices[8] = tu;
								vertices[9] = tv;
							}
							break;
						}
					}

					renderer.getBatch().draw(region.getTexture(), vertices, 0, GRID_CELLS);

					x += tWidth;
				}
				y -= tHeight;
			}
		}

		renderer.flush();
		renderer.endBatch();
	}

	public int getPixelHeight() {
		return pixelHeight;
	}

	/** Insets the region's UVs by 0.001 texel on each side. */
	public void insetRegion(TextureRegion region) {
		final float x = region.getRegionX();
		final float y = region.getRegionY();
		final float width = region.getRegionWidth();
		final float height = region.getRegionHeight();

		// Reciprocals turn pixel positions into UVs: at x 16, width 16 on a 256-wide texture, u
		// runs from 16.001/256 to 31.999/256, keeping samples off neighbouring atlas tiles.
		final float eventHorizon = 1.0f / region.getTexture().getWidth();
		final float eventVertical = 1.0f / region.getTexture().getHeight();
		region.setRegion(
				(x + 0.001f) * eventHorizon,
				(y + 0.001f) * eventVertical,
				(x + width - 0.001f) * eventHorizon,
				(y + height - 0.001f) * eventVertical);
	}

	@Override
	public void onRender(CanvasRenderer canvas) {
		final ShapeDrawer graphic = canvas.getShapeDrawer();

		float meter = 100;

		/* vertical grid lines */
		for (int ix = 0; ix < width + 1; ix++) {
			graphic.drawLine(
					ix * tileWidth / meter, 0,
					tileWidth * ix / meter, pixelHeight / meter,
					Color.GREEN, 0.01f);
		}

		/* horizontal grid lines */
		for (int j = 0; j < height + 1; j++) {
			graphic.drawLine(
					0, j * tileHeight / meter,
					pixelWidth / meter, tileHeight * j / meter
					, Color.GREEN, 0.01f);
		}
	}

	public final void fillLayers(int layer, int[] tileMap) {
		int index = 0;
		// tileMap is read row by row starting at the top row, since layer row 0 is the bottom; it
		// needs at least width times height entries.
		for (int j = height - 1; j >= 0; j--) {
			for (int i = 0; i < width; i++) {
				TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
				// Ids start at 1 in fillTiles, so an id of 0 or any unregistered id gives a null
				// tile, which draw skips.
				cell.setTile(tileSet.getTile(tileMap[index]));
				layers[layer].setCell(i, j, cell);
				index++;
			}
		}
	}

	public int getPixelWidth() {
		return pixelWidth;
	}

	public final void fillTiles(Texture atlas, int columns, int rows) {
		// A texture size not evenly divisible is truncated, leaving unused pixels at the right or
		// bottom.
		int regionWidth = atlas.getWidth() / columns;
		int regionHeight = atlas.getHeight() / rows;

		// Ids run row-major from the texture's top-left region, so id 1 is the top-left tile and
		// id columns + 1 starts the second row.
		int id = 1;
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				StaticTiledMapTile tile = new StaticTiledMapTile(
						new TextureRegion(atlas, x * regionWidth, y * regionHeight, regionWidth, regionHeight));

				tileSet.putTile(id++, tile);
			}
		}
	}
}
