/*
 * Map entity for one item, positioned at spawn and given a fixed draw depth. Its physics exists
 * only after onSetup: a dynamic body plus a radius-25 circle fixture raised 25 above the origin.
 * Setup also creates the magnet, target effect and a progress layer holding an info bar. The
 * fixture radius sets both width and height, which onDraw uses to size a tinted backdrop pulsing
 * behind the item's icon.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.itemmap;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.BodyType;
import com.dravorio.core.gdxUnBox2d.PhysicsBody;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.CircleFixture;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FilterPresets;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressLayer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.EntityInfoBar;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.utils.GameUtils;
import items.ItemMagnet;

/**
 * An item lying on the map: it falls onto the ground, glows, and flies to the player who picks it
 * up.
 */
public class ItemMap extends Entity {

    public PhysicsBody body;

    public ItemMagnet listener;

    private ProgressLayer progressDisplay;

    private CircleFixture physics;

    public TargetVfx vfx;

    public Item item;

    public ItemMap(GameScreen screen, int itemTemplateId, float x, float y) {
        super(screen, itemTemplateId, EntityType.ITEM_MAP);
        this.setPosition(x, y);

        this.setDepth(8000000f);

    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // Order matters: getWidth, getHeight and onDraw read physics, so they report 0 or draw
        // nothing until this assignment has run.
        this.body = new PhysicsBody(BodyType.DynamicBody,
                getActor());

        (this.physics = new CircleFixture(
                new Vector2(0, 25), 25f, getActor()))
                .setFilter(FilterPresets.filter4);

        listener = new ItemMagnet(this);

        this.vfx = new TargetVfx(this);
        // The layer must exist before addDisplay; the info bar is its only display.
        this.progressDisplay = new ProgressLayer(this);
        this.progressDisplay.addDisplay(
                new EntityInfoBar(this));
    }

    @Override
    public float getWidth() {
        // 0 until onSetup has set physics; with the 25 radius both sizes come out as
        // 50.
        return this.physics == null ? 0 : this.physics.getRadius() * 2;
    }

    @Override
    public float getHeight() {
        return this.physics == null ? 0 : this.physics.getRadius() * 2;
    }
    @Override
    protected void onDraw(CanvasRenderer renderer) {
        // item is public and never assigned here, so drawing waits until an outside caller sets
        // it.
        if (item == null || physics == null) {
            return;
        }
        // Yellow tints only the backdrop; resetColor below clears it before the icon.
        renderer.setColor(Color.YELLOW);

        CachedTexture region = CachedTexture.get("ui/186");
        float x = this.getPosition().x;
        float y = this.getPosition().y + getHeight() / 2f;
        // Both axes use the same triangleWave call, so at radius 25 each side is 50 × 100 × that
        // factor; y is raised by half the height, 25.
        renderer.drawAssetSizedAt(region, x, y, 100f * this.getWidth() * GameUtils.triangleWave(0.5f, 2f, 2.5f), getHeight() * 100f * GameUtils.triangleWave(0.5f, 2f, 2.5f), Alignment.A_5);


        renderer.resetColor();
        // Icon is drawn at the unshifted position with a fixed 5000 by 5000 size.
        renderer.drawAssetSizedAt(
                CachedTexture.get(item.template.icon)
                , this.getPosition().x, this.getPosition().y, 100f * this.getWidth(), getHeight() * 100f, Alignment.A_8);
    }

    @Override
    public String getText() {
        // Always empty text for this entity.
        return "";
    }
}
