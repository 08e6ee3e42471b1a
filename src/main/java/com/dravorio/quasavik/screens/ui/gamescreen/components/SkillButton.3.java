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
import com.dravorio.core.graphics.AssetSheet;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TintedRegion;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.Network;

public class SkillButton extends HoverButton  {

    private HudPanel.SkillSlot skillSlot;
    private TintedRegion icon;

    public SkillButton(CanvasRenderer renderer) {
        super(renderer);
        setSize(88f, 88f);
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(GameConfig.Screen.rightEdge - 645, 25f, Align.bottomRight);
        }else{setPosition(GameConfig.Screen.rightEdge - 755, 25f, Align.bottomRight);}
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                useSkill();
            }
        });

        icon = new TintedRegion(AssetSheet.load("ui/27").loadRegion());
        icon.setTint(Color.BLACK);
    }

    // Remaining cooldown as a fraction of the full cooldown duration (0 when ready).
    private float cooldownFraction() {
        long remaining = GameWorld.cooldownStart + GameWorld.cooldownDuration - System.currentTimeMillis();
        // Negative remaining time is clamped to 0, so the fraction stays 0 after the cooldown
        // ends. For example, start 1000, duration 5000 and now 3500 give 2500 / 5000 = 0.5.
        return (remaining < 0 ? 0 : remaining) * 1F / GameWorld.cooldownDuration;
    }

    public HudPanel.SkillSlot getSkillSlot() {
        return skillSlot;
    }
    public void sendSkillRequest() {
        Network.getInstance().sendWithPing(GameApp.pingMs, 4);

    }

    public void useSkill() {
        // Clicks during a cooldown send nothing; op 4 is sent only once the fraction is back to 0.
        if (cooldownFraction() > 0) return;
        Network.getInstance().sendOp(4);

    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // When accountRemembered is set, nothing is drawn, including the cooldown overlay.
        if(GameApp.accountRemembered)return;

        if (isPressed()) {
            renderer.setColor(Color.LIGHT_GRAY);
        }
        renderer.drawSheet(AssetSheet.load("ui/27"), getX(), getY(), getWidth(), getHeight(), Anchor.DEFAULT);

        if (skillSlot != null && skillSlot.info != null) {
            renderer.drawSheetAt(AssetSheet.load(skillSlot.info.key), getX() + getWidth() / 2, getY() + getHeight() / 2, Anchor.CENTER);
            renderer.drawText(FontConfig.critFont, skillSlot.count + "", getX() + getWidth() / 2, getY() + 10f, Anchor.BOTTOM, 20f, Color.WHITE);
        }
        // Flushing here puts the queued base sheet and count text on screen before the cooldown
        // overlay is drawn over them.
        renderer.flush();

        float percent = cooldownFraction();
        if (percent != 0 && skillSlot != null && skillSlot.info !=null) {
            // The fraction becomes a sweep angle, so 0.5 covers 180 degrees of the black-tinted
            // icon.
            renderer.drawCooldown(icon, getX(), getY(), getWidth(), getHeight(), Anchor.DEFAULT, percent * 360f);
        }
    }

    public void setSkillSlot(HudPanel.SkillSlot skillSlot) {
        this.skillSlot = skillSlot;
    }
}
