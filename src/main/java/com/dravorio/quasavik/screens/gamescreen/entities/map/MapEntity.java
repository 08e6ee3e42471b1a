package com.dravorio.quasavik.screens.gamescreen.entities.map;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.BaseScreen;
import com.dravorio.core.gdxUnBox2d.BodyBehaviour;
import com.dravorio.core.gdxUnBox2d.BodyType;
import com.dravorio.core.gdxUnBox2d.GameObjectType;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BoxFixture;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.FixtureBehaviour;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.PolygonFixture;
import com.dravorio.quasavik.managers.CollisionManager;
import com.dravorio.quasavik.screens.gamescreen.entities.map.bhs.MapTileGrid;

public class MapEntity extends GameObject {
    private final BodyBehaviour fixture = new BodyBehaviour(BodyType.StaticBody,
            getGameObject());

    public final MapTileGrid grid = new MapTileGrid(getGameObject());

    public int index;

    public String label;


    private Array<FixtureBehaviour> fixtures = new Array<>();
    public Array<MapBody> bodies = new Array<>();
    public Array<MapObject> children = new Array<>();

    public MapEntity(BaseScreen map) {
        super(map, GameObjectType.MAP);
        grid.setZIndex(1000000f);
    }

    @Override
    protected void update2() {
    }

    public float getPixelWidth() {
        // For example, 20 columns of 16-pixel tiles give 320 pixels.
        return grid.columns * grid.tileWidth;
    }

    public float getPixelHeight() {
        return grid.chunks * grid.tileHeight;
    }

    /**
     * Fixtures update before the grid. Bodies are then destroyed and the list emptied, so each
     * MapBody lasts only until the next update.
     */
    public void update() {
        for (final FixtureBehaviour fixture : fixtures) {
            fixture.update();
        }

        grid.update();

        for (final MapBody body : bodies) {
            body.destroy();
        }
        bodies.clear();

        // Pooled children go back to their pool once per update
        for (final MapObject child : children) {
            MapObject.pool.free(child);
        }
        children.clear();
    }

    public void addRectangle(float x, float y, float width, float height, boolean oneWay) {
        // A zero width or height becomes 1, so the box never gets a zero half-extent; negative
        // sizes pass through unchanged.
        if (width == 0) width = 1;
        if (height == 0) height = 1;
        // BoxFixture takes half-extents and a centre: x=10 and width=4 give half-width 2, centred
        // at 12.
        FixtureBehaviour box = new BoxFixture(width / 2, height / 2,
                new Vector2(x + width / 2, y + height / 2),
                getGameObject());

        box.setCategory(CollisionManager.MAP_CATEGORY);
        // User data records whether the rectangle was added as one-way.
        box.setUserData(oneWay ? BodyKind.ONEWAY : BodyKind.NORMAL);

        fixtures.add(box);
    }

    public void addPolygon(float[] vertices, boolean oneWay) {
        FixtureBehaviour box = new PolygonFixture(vertices,
                getGameObject());

        box.setCategory(CollisionManager.MAP_CATEGORY);
        box.setUserData(oneWay ? BodyKind.ONEWAY : BodyKind.NORMAL);

        fixtures.add(box);
    }

    public enum BodyKind {
        NORMAL,
        ONEWAY
    }
}
