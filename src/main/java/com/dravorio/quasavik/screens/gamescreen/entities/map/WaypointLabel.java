/*
 * A map waypoint object that, while the player is within range, draws a framed label near itself
 * and turns a tap on that label into a walk toward the waypoint. Each draw runs computeLabelRect,
 * which stores the stage-space rectangle that touchDown and isTouchUpInside then test, so touches
 * are matched against the last drawn layout. A press records its pointer and highlights the label.
 * Releasing the same pointer clears both, and if the release is still inside, select() asks the
 * player to move here. That request carries a callback that tests the player against the sensor
 * box built in onSetup and sends an enter-waypoint packet.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.BodyType;
import com.dravorio.core.gdxUnBox2d.ContactCallback;
import com.dravorio.core.gdxUnBox2d.PhysicsBody;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.BoxFixture;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FilterPresets;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

public class WaypointLabel extends GameObject {
    public int waypointIndex;
    public String label;
    public float offsetX;
    public float offsetY;
    public boolean selectable;
    /** A restricted waypoint lets only a player holding the item of keyId (its template) through. */
    public boolean restricted;
    public int keyId = -1;

    private BoxFixture body;

    private boolean highlighted;
    private PhysicsBody alpha;
    private float padding = 30;

    private BitmapFont font;
    private final Rectangle bounds = new Rectangle();
    private final Vector3 touchPoint = new Vector3();
    private final float[] labelRect = new float[5];
    private int touchId;
    private GlyphLayout layout;

    private Patch frame;

    public WaypointLabel(GameScreen screen, int waypointIndex, String label, float x, float y, float offsetX,
                         float offsetY,
                         boolean selectable) {
        super(screen, EntityType.WAYPOINT);

        this.touchId = -1;

        font = FontConfig.baseFont;
        this.frame = Patch.load("ui/13", 20);

        this.waypointIndex = waypointIndex;
        this.label = label;

        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.selectable = selectable;

        // Pixel coordinates are divided by 100 to get world units, and the half offsets put the
        // position at the middle of the offsetX by offsetY area; for example, x=200 and
        // offsetX=100 give 2.5.
        setPosition((x + this.offsetX / 2) / 100f, (y + this.offsetY / 2) / 100f);

        layout = new GlyphLayout(font, label);

        setDepth(2E06F);
    }

    /**
     * Fills data with the label's centre x, centre y, width, height and the world zoom, all in
     * stage units, and sets bounds to the same rectangle. It returns false when there is no player
     * or the player is too far away.
     */
    private boolean computeLabelRect(CanvasRenderer renderer, Rectangle bounds, float[] data) {
        if (Player.getInstance() == null) return false;

        float distThreshold = 5f;
        // The label is only drawn and laid out while the player is within 5 world units. Beyond
        // that, bounds are emptied so that no touch falls inside them.
        if (getPosition().dst(Player.getInstance().getPosition()) > distThreshold) {
            bounds.set(0, 0, -1, -1);
            return false;
        }
        // Sizes are divided by the zoom. With zoom 2, a text width of 100 and padding 30,
        // labelW=50, pad=30 and w=max(80, 150)=150, so 300/s sets the minimum width.
        float s = renderer.getWorldZoom();
        float labelW = layout.width / s;
        float labelH = layout.height / s;
        float pad = padding / s * 2;
        float w = Math.max(labelW + pad, 300 / s);
        float h = labelH + pad;
        float mapW = GameApp.instance.getGameScreen().gameMap.getWidth();
        float mapH = GameApp.instance.getGameScreen().gameMap.getHeight();
        Vector3 mapMin = new Vector3(0, 0, 0);
        Vector3 mapMax = new Vector3(mapW / 100f, mapH / 100f, 0);
        renderer.convertWorldToStage(mapMin);
        renderer.convertWorldToStage(mapMax);
        // Min and max are taken because the conversion to stage space may reverse an axis, so the
        // transformed corners are not assumed to stay ordered.
        float minX = Math.min(mapMin.x, mapMax.x);
        float maxX = Math.max(mapMin.x, mapMax.x);
        float minY = Math.min(mapMin.y, mapMax.y);
        float maxY = Math.max(mapMin.y, mapMax.y);
        // The body's box is offsetY pixels high.
        Vector3 worldTop = new Vector3(getPosition().x, getPosition().y + offsetY / 200f, 0);
        Vector3 worldBot = new Vector3(getPosition().x, getPosition().y - offsetY / 200f, 0);
        renderer.convertWorldToStage(worldTop);
        renderer.convertWorldToStage(worldBot);
        // Keeps the label horizontally inside the map's stage area, with a 10 unit margin on each
        // side.
        float x = MathUtils.clamp(worldTop.x, minX + w / 2 + 10, maxX - w / 2 - 10);
        float margin = 10;
        float y;
        // above the waypoint, or below it when there is no room above
        if (worldTop.y + h + margin <= maxY) {
            // y is a centre value, so adding h/2 puts the label's bottom edge at the clamped top
            // of the waypoint.
            y = MathUtils.clamp(worldTop.y, minY + 10, maxY - h - 10) + h / 2;
        } else if (worldBot.y - h - margin >= minY) {
            // This is the mirror case: subtracting h/2 puts the label's top edge at the waypoint's
            // bottom.
            y = MathUtils.clamp(worldBot.y, minY + h + 10, maxY - 10) - h / 2;
        } else {
            // When the label fits neither above nor below, it falls back to the above placement,
            // and the clamp pins it inside the map.
            y = MathUtils.clamp(worldTop.y, minY + 10, maxY - h - 10) + h / 2;
        }
        bounds.set(x - w / 2, y - h / 2, w, h);
        data[0] = x;
        data[1] = y;
        data[2] = w;
        data[3] = h;
        data[4] = s;
        return true;
    }

    @Override
    protected void onRegistered() {
    }

    @Override
    protected void onSetup() {
        // Once this body exists, alpha is non-null, which containsPoint uses as its readiness
        // check.
        alpha = new PhysicsBody(BodyType.StaticBody, getActor());

        (body = new BoxFixture(offsetX / 2, offsetY / 2, Vector2.Zero,
                                        getActor()))
                .setFilter(FilterPresets.filter8);
        // As a sensor, the box reports overlaps without pushing bodies, so the player can walk
        // into it.
        body.setSensor(true);
    }

    @Override
    protected void onDestroy() {
        label = null;
        alpha = null;
        body = null;
    }

    /**
     * The screen point is unprojected with the stage camera into the same stage space as bounds.
     * It returns true to claim the touch, and the pointer is kept so only its release is handled
     * later.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        touchPoint.set(screenX, screenY, 0);
        getScreen().getStage().getCamera().unproject(touchPoint);
        if (bounds.contains(touchPoint.x, touchPoint.y)) {
            touchId = pointer;
            highlighted = true;
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(CanvasRenderer renderer) {
        // Bounds are only refreshed here, so touch tests use the rectangle from the most recent
        // frame.
        if (!computeLabelRect(renderer, bounds, labelRect)) return; // hide if far
        float x = labelRect[0];
        float y = labelRect[1];
        float w = labelRect[2];
        float h = labelRect[3];
        float s = labelRect[4];
        // Switches to stage-space drawing for the label; resetBatch below switches back.
        renderer.resetStageBatch();
        // The pressed label is drawn 5 units smaller as feedback; bounds keep the full size.
        if (highlighted) {
            w -= 5;
            h -= 5;
        }
        Alignment anchor = Alignment.A_5;
        renderer.drawPatchAt(frame, x, y, w, h, anchor);
        renderer.drawText(FontConfig.baseFont, label, x, y, anchor, padding / s, Color.WHITE);
        // The icon sits above the label, offset by GameUtils.triangleWave(1, 0, 10) minus 5.
        renderer.drawAssetAt(CachedTexture.get("ui/150"), x, y + h + GameUtils.triangleWave(1, 0, 10) - 5, anchor);
        renderer.resetBatch();
    }

    /**
     * Returns true whenever the pointer matches the pressed one, even if it is released outside.
     * Resetting touchId makes a repeated release on that pointer return false.
     */
    public boolean isTouchUpInside(int screenX, int screenY, int pointer, int button) {
        if (pointer != touchId) return false;
        touchId = -1;
        highlighted = false;
        touchPoint.set(screenX, screenY, 0);
        getScreen().getStage().getCamera().unproject(touchPoint);
        if (bounds.contains(touchPoint.x, touchPoint.y)) {
            select();
        }
        return true;
    }

    protected void select() {
        if (Player.getInstance() == null) return;
        Player.getInstance().movement.moveTo(getPosition().x, getPosition().y, new ContactCallback() {
            @Override
            public boolean isNear() {
                // isNear holds when the player's current position lies inside this waypoint's
                // sensor box.
                return containsPoint(Player.getInstance().getPosition().x, Player.getInstance().getPosition().y);
            }

            @Override
            public void onContact() {
                // The waypoint is identified to the server only by waypointIndex.
                PacketSender.getInstance()
                        .enterWaypoint(waypointIndex);
            }
        });
    }

    public boolean containsPoint(float x, float y) {
        // This returns false before onSetup and after onDestroy, when alpha is null.
        if (alpha == null) return false;
        return body.contains(new Vector2(x, y));
    }

    public boolean containsPoint(Vector2 point) {
        return containsPoint(point.x, point.y);
    }
}
