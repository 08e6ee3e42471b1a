package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.RegionLoader;
import com.dravorio.core.graphics.TextureSprite;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.PacketSender;

public class SkillButton extends HoverButton {

    private HudPanel.SkillSlot skillSlot;
    private float cooldown;
    private TextureSprite sprite;


    public SkillButton(CanvasRenderer renderer) {
        super(renderer);
        this.setSize(88, 88);
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            this.setPosition(ScreenLayout.Edge.RIGHT - 753, 25, Align.bottomRight);
        } else {
            this.setPosition(ScreenLayout.Edge.RIGHT - 863, 25, Align.bottomRight);
        }

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                activate();
            }
        });
        this.sprite = new TextureSprite(RegionLoader.of("ui/28").loadRegion());
        this.sprite.setColor(Color.BLACK);
    }

    // Fraction of the skill cooldown still remaining; 0 when the skill is ready.
    private float remainingTime() {
        long elapsed = System.currentTimeMillis() - GameWorld.skillStart;
        long remain = GameWorld.skillDuration - elapsed;
        if(remain < 0) remain = 0;
        // Clamping keeps the result at or above 0, so a finished cooldown reads exactly 0. For
        // example, 2000 ms left of a 4000 ms duration gives 0.5.
        return remain * 1f / GameWorld.skillDuration;
    }

    public HudPanel.SkillSlot getSkillSlot() {
        return this.skillSlot;
    }

    public void triggerAction() {
        PacketSender.getInstance().sendIntPair(GameSettings.skillCode, 3);

    }

    public void activate() {
        // Clicks are ignored while any cooldown fraction remains, so the packet is only sent once
        // the timer has fully run out.
        if(remainingTime() > 0) return;
        PacketSender.getInstance().sendOp3Int(3);
    }

    public void setSkillSlot(HudPanel.SkillSlot skill) {
        this.skillSlot = skill;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(GameSettings.hidden) return;

        if(isPressed()) {
            this.renderer.setColor(Color.LIGHT_GRAY);
        }
        renderer.drawAnchored(RegionLoader.of("ui/28"), getX(), getY(), getWidth(), getHeight(), Anchor.DEFAULT);

        if(skillSlot != null && skillSlot.skill != null) {
            renderer.drawIcon(RegionLoader.of(this.skillSlot.skill.iconPath), getX() + getWidth() / 2f, getY() + getHeight() / 2f, Anchor.CENTER);
            renderer.drawText(FontConfig.fontShadow, this.skillSlot.count+"", getX() + getWidth() / 2f, getY() + 10, Anchor.BOTTOM_CENTER, 20, Color.WHITE);
        }
        // Queued drawing is flushed first so the cooldown overlay drawn below lands on top of the
        // icon and count.
        renderer.flush();

        float time = remainingTime();

        if(time != 0 && skillSlot != null && skillSlot.skill != null) {
            // The sweep angle scales with the remaining fraction: 0.5 left gives 180 degrees,
            // shrinking to nothing as the skill becomes ready.
            renderer.drawRotated(this.sprite, getX(), getY(), getWidth(), getHeight(), Anchor.DEFAULT, time * 360);
        }
    }
}
