package com.dravorio.quasavik.screens.gamescreen.entities.itemmap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.BodyBehaviour;
import com.dravorio.core.gdxUnBox2d.BodyType;
import com.dravorio.core.gdxUnBox2d.ObjectType;
import com.dravorio.core.gdxUnBox2d.behaviours.fixtures.CircleFixture;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.ImageRegion;
import com.dravorio.quasavik.managers.CollisionManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ItemContainer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks.MapItemStack;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.TargetVfx;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.utils.AnimationUtils;

public class ItemMap extends Entity {

    public BodyBehaviour body;

    public ItemMapEvents.Listener listener;

    private ItemContainer progressDisplay;

    private CircleFixture physics;

    public TargetVfx vfx;

    public MapItem.Data itemMapInstance = new MapItem.Data();

    public ItemMap(GameScreen screen, int itemTemplateId, float x, float y) {
        super(screen, itemTemplateId, ObjectType.ITEM_MAP);
        this.setPosition(x, y);

        this.setDepth(8000000f);

    }

    @Override
    protected void create() {
        super.create();
        // The fixture sits 25 above the body with radius 25, so the circle's bottom edge rests on
        // the item's position.
        this.body = new BodyBehaviour(BodyType.DynamicBody,
                getGameObject())
                .atPosition(
                        getPosition());

        (this.physics = new CircleFixture(
                new Vector2(0, 25), 25f, getGameObject()))
                .setFilter(CollisionManager.ITEM_FILTER);

        listener = new ItemMapEvents.Listener(this);

        this.vfx = new TargetVfx(this);
        this.progressDisplay = new ItemContainer(this);
        this.progressDisplay.setItemStack(
                new MapItemStack(this));
    }

    @Override
    protected void update() {
    }

    @Override
    public float getScaleX() {
        // Only valid after create() has set physics; with the 25 radius both scales come out as
        // 50.
        return this.physics.getRadius() * 2;
    }

    @Override
    public float getScaleY() {
        return this.physics.getRadius() * 2;
    }
    @Override
    public boolean containsPoint(Vector2 vector2) {
        return super.containsPoint(vector2);
    }
    @Override
    protected void render(CanvasRenderer renderer) {
        // Nothing is drawn until an item is assigned, because the icon path comes from it.
        if (itemMapInstance.item == null) {
            return;
        }
        renderer.setColor(Color.YELLOW);

        ImageRegion region = ImageRegion.get("ui/186");
        float x = this.getPosition().x;
        // Half the 50 height lifts the glow by 25, the same offset the fixture uses, so it centres
        // on the collision circle.
        float y = this.getPosition().y + getScaleY() / 2f;
        // The same wave scales both axes, so the glow pulses without changing shape.
        renderer.draw(region, x, y, 100f * this.getScaleX() * AnimationUtils.triangleWave(0.5f, 2f, 2.5f), getScaleY() * 100f * AnimationUtils.triangleWave(0.5f, 2f, 2.5f), Anchor.A_5);


        // Clear the yellow tint so it only colours the glow, not the icon.
        renderer.resetColor();
        renderer.draw(
                ImageRegion.get(itemMapInstance.item.icon)
                , this.getPosition().x, this.getPosition().y, 100f * this.getScaleX(), getScaleY() * 100f, Anchor.A_8);
    }

    @Override
    public String getText() {
        return "";
    }
}
