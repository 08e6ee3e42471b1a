package com.dravorio.quasavik.screens.gamescreen.entities.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.BaseScreen;
import com.dravorio.core.gdxUnBox2d.BodyBehaviour;
import com.dravorio.core.gdxUnBox2d.BodyType;
import com.dravorio.core.gdxUnBox2d.ObjectType;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BoxFixtureBehaviour;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.FramePatch;
import com.dravorio.core.graphics.Textures;
import com.dravorio.quasavik.managers.CollisionCategories;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.PlayerWallSlide;
import com.dravorio.quasavik.utils.WaveUtils;
import com.dravorio.io.handle.MessageHandler;
import fonts.FontFactory;

/**
 * Map label for a waypoint: drawn as a framed text box near the player, and when tapped it walks
 * the player to the waypoint and reports its index on arrival.
 */
public class WaypointLabel extends GameObject {
    public int waypointIndex;
    public String label;
    public float offsetX;
    public float offsetY;
    public boolean selectable;

    private BoxFixtureBehaviour body;

    private boolean highlighted;
    private BodyBehaviour alpha;
    private float padding = 30;

    private BitmapFont font;
    private final Rectangle bounds = new Rectangle();
    private final Vector3 touchPoint = new Vector3();
    private final float[] labelRect = new float[5];
    private int touchId;
    private GlyphLayout layout;

    private FramePatch frame;

    public WaypointLabel(BaseScreen screen, int waypointIndex, String label, float x, float y, float offsetX,
                         float offsetY,
                         boolean selectable) {
        super(screen, ObjectType.WAYPOINT);

        this.touchId = -1;

        font = FontFactory.createFont(FontConfig.DEFAULT, 30f);
        this.frame = FramePatch.createFrame("ui/13", 20);

        this.waypointIndex = waypointIndex;
        this.label = label;

        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.selectable = selectable;

        // Adds half the offsets to the given corner, then divides by 100 to get world units. For
        // example, x=200 and offsetX=100 give (200+50)/100 = 2.5.
        setPosition((x + this.offsetX / 2) / 100f, (y + this.offsetY / 2) / 100f);

        layout = new GlyphLayout(font, label);

        setLayer(2E06F);
    }

    private boolean computeLabelRect(CanvasRenderer renderer, Rectangle bounds, float[] data) {
        if (Player.getPlayer() == null) return false;

        float distThreshold = 5f;
        // The label is only drawn and laid out while the player is within 5 world units. Beyond
        // that, bounds keep their last values.
        if (getPosition().dst(Player.getPlayer().getPosition()) > distThreshold) {
            return false;
        }
        renderer.prepare();
        float s = renderer.getScale();
        float labelW = layout.width / s;
        float labelH = layout.height / s;
        float pad = padding / s * 2;
        // The box is never narrower than 300/s, however short the text.
        float w = Math.max(labelW + pad, 300 / s);
        float h = labelH + pad;
        float mapW = ((GameScreen) getStage()).mapLayer.getOriginX();
        float mapH = ((GameScreen) getStage()).mapLayer.getOriginY();
        Vector3 mapMin = new Vector3(0, 0, 0);
        Vector3 mapMax = new Vector3(mapW / 100f, mapH / 100f, 0);
        renderer.project(mapMin);
        renderer.project(mapMax);
        float minX = Math.min(mapMin.x, mapMax.x);
        float maxX = Math.max(mapMin.x, mapMax.x);
        float minY = Math.min(mapMin.y, mapMax.y);
        float maxY = Math.max(mapMin.y, mapMax.y);
        // Uses the body created in onCreate, so this must not run before onCreate or after
        // onDestroy.
        Vector3 worldTop = new Vector3(getPosition().x, getPosition().y + alpha.getBounds().height / 2, 0);
        Vector3 worldBot = new Vector3(getPosition().x, getPosition().y - alpha.getBounds().height / 2, 0);
        renderer.project(worldTop);
        renderer.project(worldBot);
        // Keeps the box horizontally inside the projected map edges, with a 10 unit margin.
        float x = MathUtils.clamp(worldTop.x, minX + w / 2 + 10, maxX - w / 2 - 10);
        float margin = 10;
        float y;
        // above the waypoint, or below it when there is no room above
        if (worldTop.y + h + margin <= maxY) {
            y = MathUtils.clamp(worldTop.y, minY + 10, maxY - h - 10) + h / 2;
        } else if (worldBot.y - h - margin >= minY) {
            y = MathUtils.clamp(worldBot.y, minY + h + 10, maxY - 10) - h / 2;
        } else {
            y = MathUtils.clamp(worldTop.y, minY + 10, maxY - h - 10) + h / 2;
        }
        // These bounds are what touchDown and isTouchUpInside test against.
        bounds.set(x - w / 2, y - h / 2, w, h);
        // Layout of data: centre x, centre y, width, height, renderer scale.
        data[0] = x;
        data[1] = y;
        data[2] = w;
        data[3] = h;
        data[4] = s;
        // Closes the prepare() above; render opens its own begin()/end() pair.
        renderer.end();
        return true;
    }

    @Override
    protected void onCreate() {
        alpha = new BodyBehaviour(BodyType.StaticBody, getWorld())
                .setPosition(getPosition());

        (body = new BoxFixtureBehaviour(offsetX / 2, offsetY / 2, Vector2.Zero,
                                        getWorld()))
                .setCategory(CollisionCategories.CATEGORY);
        body.setSensor(true);
    }

    @Override
    protected void onDestroy() {
        label = null;
        alpha = null;
        body = null;
    }

    /**
     * Remembers which pointer pressed the label, so only that pointer's release can select it.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        touchPoint.set(screenX, screenY, 0);
        getStage().getCamera().unproject(touchPoint);
        if (bounds.contains(touchPoint.x, touchPoint.y)) {
            touchId = pointer;
            highlighted = true;
            return true;
        }
        return false;
    }

    @Override
    protected void render(CanvasRenderer renderer) {
        if (!computeLabelRect(renderer, bounds, labelRect)) return; // hide if far
        float x = labelRect[0];
        float y = labelRect[1];
        float w = labelRect[2];
        float h = labelRect[3];
        float s = labelRect[4];
        renderer.begin();
        // A pressed label is drawn 5 units smaller as feedback.
        if (highlighted) {
            w -= 5;
            h -= 5;
        }
        Anchor anchor = Anchor.A_5;
        renderer.drawFrame(frame, x, y, w, h, anchor);
        renderer.drawText(FontConfig.LABEL_FONT, label, x, y, anchor, padding / s, Color.WHITE);
        renderer.drawRegion(Textures.load("ui/150"), x, y + h + WaveUtils.triangleWave(1, 0, 10) - 5, anchor);
        renderer.end();
    }

    public boolean isTouchUpInside(int screenX, int screenY, int pointer, int button) {
        // A release by the tracking pointer is always consumed, even outside the bounds. It always
        // clears the highlight, but only selects when inside.
        if (pointer != touchId) return false;
        touchId = -1;
        highlighted = false;
        touchPoint.set(screenX, screenY, 0);
        getStage().getCamera().unproject(touchPoint);
        if (bounds.contains(touchPoint.x, touchPoint.y)) {
            select();
        }
        return true;
    }

    protected void select() {
        if (Player.getPlayer() == null) return;
        // Arrival means the player's position lies inside this waypoint's body bounds. Only then
        // is the index sent to the network.
        Player.getPlayer().movement.moveTo(getPosition().x, getPosition().y, new PlayerWallSlide.ArrivalListener() {
            @Override
            public boolean isArrived() {
                return containsPoint(Player.getPlayer().getPosition().x, Player.getPlayer().getPosition().y);
            }

            @Override
            public void onArrive() {
                MessageHandler.getNetwork()
                        .sendWaypoint(waypointIndex);
            }
        });
    }

    public boolean containsPoint(float x, float y) {
        // Once destroyed, the label contains no point.
        if (alpha == null) return false;
        return alpha.getBounds().contains(x, y);
    }

    public boolean containsPoint(Vector2 point) {
        return containsPoint(point.x, point.y);
    }
}
