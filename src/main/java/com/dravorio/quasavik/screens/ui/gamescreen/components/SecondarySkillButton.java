/*
 * A quick-slot skill button fixed near the bottom-right of the screen, tied to slot 4. Clicks send
 * a use request for slot 4 unless the shared cooldown in GameWorld is still running. Drawing
 * layers the background, the assigned item's icon and quantity, then a black sweep scaled by the
 * remaining cooldown fraction. The item shown comes only from setSkillSlot.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.PolygonSprite;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import config.GameConfig;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.PacketSender;

public class SecondarySkillButton extends HoverButton  {

    private Item skillSlot;
    private PolygonSprite icon;

    public SecondarySkillButton(CanvasRenderer renderer) {
        super(renderer);
        setSize(88f, 88f);
        // iOS uses a larger offset from the screen width (755 instead of 645), so the bottom-right
        // anchor sits further left.
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(GameConfig.SCREEN_WIDTH - 645, 25f, Align.bottomRight);
        }else{setPosition(GameConfig.SCREEN_WIDTH - 755, 25f, Align.bottomRight);}
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                click();
            }
        });

        // Uses the same texture as the background, tinted black, so it serves as the cooldown
        // overlay drawn in draw.
        icon = new PolygonSprite(CachedTexture.get("ui/27").loadRegion());
        icon.setColor(Color.BLACK);
    }

    // Remaining cooldown as a fraction of the full cooldown duration (0 when ready).
    private float cooldownFraction() {
        // Example: start 1000, duration 4000, now 3000 gives remaining 2000 and fraction 0.5; past
        // the end it clamps to 0.
        long remaining = GameWorld.cooldownStart + GameWorld.cooldownDuration - System.currentTimeMillis();
        return (remaining < 0 ? 0 : remaining) * 1F / GameWorld.cooldownDuration;
    }

    public Item getSkillSlot() {
        return skillSlot;
    }
    public void sendSkillRequest() {
        // Assigns the configured shortcut item to slot 4, the same slot that click uses.
        PacketSender.getInstance().assignQuickSlot(GameConfig.shortcutItemId, 4);

    }

    public void click() {
        // Any remaining cooldown swallows the click without sending anything.
        if (cooldownFraction() > 0) return;
        PacketSender.getInstance().useQuickSlot(4);

    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While the hint flag is set, nothing is drawn at all.
        if(GameConfig.showSecondaryButtonHint)return;

        // The pressed tint covers the background, icon and quantity text until resetColor below.
        if (isPressed()) {
            renderer.setColor(Color.LIGHT_GRAY);
        }
        renderer.drawAssetSizedAt(CachedTexture.get("ui/27"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

        if (skillSlot != null && skillSlot.template != null) {
            renderer.drawAssetAt(CachedTexture.get(skillSlot.template.icon), getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5);
            renderer.drawText(FontConfig.critFont, skillSlot.quantity + "", getX() + getWidth() / 2, getY() + 10f, Alignment.A_8, 20f, Color.WHITE);
        }
        renderer.resetColor();
        renderer.flush();

        float percent = cooldownFraction();
        // A fraction of 0.5 passes 180 as the last argument.
        if (percent != 0 && skillSlot != null && skillSlot.template !=null) {
            renderer.drawAligned(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7, percent * 360f);
        }
    }

    public void setSkillSlot(Item skillSlot) {
        this.skillSlot = skillSlot;
    }
}
