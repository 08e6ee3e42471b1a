package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Assets;
import com.dravorio.core.graphics.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.AppSettings;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.NetworkClient;

public class SkillButton extends HoverButton {

    private HudPanel.SkillSlot skillSlot;
    private int index;

    public SkillButton(int index, CanvasRenderer canvas) {
        super(canvas);
        this.index = index;

        // Default size for skill button
        setSize(114, 118);

        // Position based on platform; 20 is the bottom-right alignment
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(HudLayout.Viewport.width - 527, 165, 20);
        } else {
            setPosition(HudLayout.Viewport.width - 637, 165, 20);
        }

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                NetworkClient.getInstance().sendSkillUse(SkillButton.this.index);
            }
        });
    }

    public void setSkillSlot(HudPanel.SkillSlot skillSlot) {
        this.skillSlot = skillSlot;
    }

    public void sendSkill() {
        // Sends a different message from a click, pairing the session with this index.
        NetworkClient.getInstance().sendOp3Int(AppSettings.session, index);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Returns before any tint is set, so skipping the reset here leaves the canvas color
        // unchanged.
        if (AppSettings.disabled) return;

        // The tint is set before the background, so it also covers the icon and count until the
        // reset below.
        if (isPressed())
            canvas.setColor(Color.LIGHT_GRAY);
        canvas.drawImage(Assets.getRegion("ui/35"), getX(), getY(), getWidth(), getHeight(), Align.ALIGN_IMAGE);

        // With no slot or no skill, only the background is drawn.
        if (skillSlot != null && skillSlot.skill != null) {
            HudPanel.SkillInfo info = skillSlot.skill;
            canvas.drawRegion(Assets.getRegion(info.info), getX() + getWidth() / 2f, getY() + getHeight() / 2f, Align.ALIGN_TEXT_CENTER);
            canvas.drawText(FontConfig.fontShadow, "" + skillSlot.count, getX() + getWidth() / 2f, getY() + 20, Align.ALIGN_TEXT_TOP, 20, Color.WHITE);
        }
        // Clears the pressed tint so it does not carry over into later drawing on the shared
        // canvas.
        canvas.resetColor();
    }
}
