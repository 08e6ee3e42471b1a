/*
 * Shows a quick-slot skill button made of a background, the slotted item's icon and quantity, and
 * a black overlay driven by the cooldown stored in GameWorld. Clicks send a use request for quick
 * slot 3 only once the cooldown has run out, and triggerAction assigns the configured shortcut
 * item to that same slot.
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

public class SkillButton extends HoverButton {

    /**
     * The item drawn on the button; when it is null or has no template, no icon, count or cooldown
     * overlay is drawn.
     */
    private Item skillSlot;
    private float cooldown;
    private PolygonSprite sprite;


    public SkillButton(CanvasRenderer renderer) {
        super(renderer);
        this.setSize(88, 88);
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            this.setPosition(GameConfig.SCREEN_WIDTH - 753, 25, Align.bottomRight);
        } else {
            this.setPosition(GameConfig.SCREEN_WIDTH - 863, 25, Align.bottomRight);
        }

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                click();
            }
        });
        // The overlay sprite reuses the background texture, tinted black.
        this.sprite = new PolygonSprite(CachedTexture.get("ui/28").loadRegion());
        this.sprite.setColor(Color.BLACK);
    }

    // Fraction of the skill cooldown still remaining; 0 when the skill is ready.
    private float remainingTime() {
        long elapsed = System.currentTimeMillis() - GameWorld.cooldownStart;
        long remain = GameWorld.cooldownDuration - elapsed;
        if(remain < 0) remain = 0;
        // For example, a 2000 ms duration with 500 ms elapsed leaves 1500, giving 0.75; once
        // elapsed passes the duration the clamp gives 0.
        return remain * 1f / GameWorld.cooldownDuration;
    }

    public Item getSkillSlot() {
        return this.skillSlot;
    }

    public void triggerAction() {
        PacketSender.getInstance().assignQuickSlot(GameConfig.shortcutItemId, 3);

    }

    public void click() {
        // Any remaining cooldown fraction above zero blocks the request.
        if(remainingTime() > 0) return;
        PacketSender.getInstance().useQuickSlot(3);
    }

    public void setSkillSlot(Item skill) {
        this.skillSlot = skill;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While the primary button hint flag is set, nothing of the button is drawn, including the
        // cooldown overlay.
        if(GameConfig.showPrimaryButtonHint) return;

        if(isPressed()) {
            this.renderer.setColor(Color.LIGHT_GRAY);
        }
        renderer.drawAssetSizedAt(CachedTexture.get("ui/28"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

        if(skillSlot != null && skillSlot.template != null) {
            renderer.drawAssetAt(CachedTexture.get(this.skillSlot.template.icon), getX() + getWidth() / 2f, getY() + getHeight() / 2f, Alignment.A_5);
            renderer.drawText(FontConfig.fontShadow, this.skillSlot.quantity+"", getX() + getWidth() / 2f, getY() + 10, Alignment.A_8, 20, Color.WHITE);
        }
        // Flushes the queued draws before the tint is reset.
        renderer.flush();
        this.renderer.resetColor();

        float time = remainingTime();

        if(time != 0 && skillSlot != null && skillSlot.template != null) {
            // The fraction is scaled to the range 0 to 360, so 0.75 remaining passes 270.
            renderer.drawAligned(this.sprite, getX(), getY(), getWidth(), getHeight(), Alignment.A_7, time * 360);
        }
    }
}
