package com.dravorio.quasavik.screens.gamescreen.entities.map;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.BodyType;
import com.dravorio.core.gdxUnBox2d.PhysicsBody;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BaseFixture;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BoxFixture;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.ShapeFixture;
import com.dravorio.quasavik.factories.FishFactory;
import com.dravorio.quasavik.managers.FilterPresets;
import com.dravorio.quasavik.screens.gamescreen.entities.map.bhs.ChunkedMap;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.Fish;

/**
 * The map the player is on: its ground and one-way platforms (rectangles and polygons on one static
 * body, in pixels), its tiles, its background layers, its waypoints and fish. Entering another map
 * clears it and builds it again.
 */
public class GameMap extends GameObject {
    private final PhysicsBody fixture = new PhysicsBody(BodyType.StaticBody,
            getActor());

    public final ChunkedMap grid = new ChunkedMap(getActor());

    public int index;

    public String label;


    private Array<BaseFixture> fixtures = new Array<>();
    public Array<PhysicsBody> bodies = new Array<>();
    public Array<WaypointLabel> mapObjects = new Array<>();
    public Array<BackgroundLayer> layers = new Array<>();
    /** The fish of its waters, each swimming in its own bounds. */
    public Array<Fish> fish = new Array<>();

    public GameMap(GameScreen map) {
        super(map, EntityType.MAP);
        grid.setDepth(1000000f);
    }

    @Override
    protected void onRegistered() {
    }

    /**
     * In pixels. For example, 20 columns of 16-pixel tiles give 320 pixels.
     */
    @Override
    public float getWidth() {
        return grid.columns * grid.cellWidth;
    }

    @Override
    public float getHeight() {
        return grid.rows * grid.cellHeight;
    }

    /**
     * Empties the map before the next one is built: fixtures, tiles, bodies, waypoints,
     * background layers and fish.
     */
    public void clear() {
        for (final BaseFixture fixture : fixtures) {
            fixture.unbind();
        }
        fixtures.clear();

        grid.clear();

        for (final PhysicsBody body : bodies) {
            body.unbind();
        }
        bodies.clear();

        for (final WaypointLabel child : mapObjects) {
            child.destroy();
        }
        mapObjects.clear();

        for (final BackgroundLayer layer : layers) {
            BackgroundLayer.POOL.free(layer);
        }
        layers.clear();

        for (final Fish one : fish) {
            FishFactory.release(one);
        }
        fish.clear();
    }

    public void addRectangle(float x, float y, float width, float height, boolean oneWay) {
        // A zero width or height becomes 1, so the box never gets a zero half-extent; negative
        // sizes pass through unchanged.
        if (width == 0) width = 1;
        if (height == 0) height = 1;
        // BoxFixture takes half-extents and a centre: x=10 and width=4 give half-width 2, centred
        // at 12.
        BaseFixture box = new BoxFixture(width / 2, height / 2,
                new Vector2(x + width / 2, y + height / 2),
                getActor());

        box.setFilter(FilterPresets.filter1);
        // User data records whether the rectangle was added as one-way.
        box.setUserData(oneWay ? BodyKind.ONEWAY : BodyKind.NORMAL);

        fixtures.add(box);
    }

    public void addPolygon(float[] vertices, boolean oneWay) {
        BaseFixture box = new ShapeFixture(vertices,
                getActor());

        box.setFilter(FilterPresets.filter1);
        box.setUserData(oneWay ? BodyKind.ONEWAY : BodyKind.NORMAL);

        fixtures.add(box);
    }

    public enum BodyKind {
        NORMAL,
        ONEWAY
    }
}
