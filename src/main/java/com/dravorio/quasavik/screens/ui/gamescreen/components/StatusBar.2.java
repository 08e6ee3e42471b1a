package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.FloatAnimator;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.MobEntity;
import com.dravorio.quasavik.screens.ui.Tickable;
import screen.ScreenSize;

public class StatusBar extends HoverButton implements Tickable {

    private FloatAnimator barTexture, frameTexture;
    private MobEntity mobTarget;

    public StatusBar(CanvasRenderer renderer) {
        super(renderer);
        barTexture = FloatAnimator.load("ui/9");
        frameTexture = FloatAnimator.load("ui/8");
        setSize(356, 20);
        setPosition(ScreenSize.SCREEN_WIDTH / 2, ScreenSize.SCREEN_TOP - 135, Align.top);

    }

    @Override
    public void tick(float delta) {
        GameObject targetObject = GameWorld.selectedObject;
        MobEntity target = null;
        // Only a MOB selection shows the bar; any other or absent selection clears the target and
        // hides it.
        if (targetObject != null && targetObject.getType() == EntityType.MOB) {
            target = (MobEntity) GameWorld.selectedObject;

        }
        mobTarget = target;
        setVisible(target != null);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // This guard covers a draw before the first tick has set the target.
        if (mobTarget == null) return;
        renderer.drawStretched(barTexture, getX(), getY(), getWidth(), getHeight(), Anchor.A_7);
        // Only the left part of the frame texture is drawn, inset 2 units. A ratio of 0.25 on a
        // 200-wide texture shows 50 units.
        renderer.drawFrame(frameTexture, getX() + 2, getY() + 2, Anchor.A_7, 0, 0, (int) (frameTexture.getWidth() * mobTarget.target.getHealthRatio()), frameTexture.getHeight());
        renderer.drawText(FontConfig.fontShadow, mobTarget.target.hp + "/" + mobTarget.target.maxHp,  getX() + getWidth() / 2, getY() + getHeight() / 2 + 2, Anchor.A_5, 14, Color.WHITE);
        // This label sits 12 units above the bar's top edge, and the name is picked from the
        // template titles by the target's index.
        renderer.drawText(FontConfig.fontShadow, "Lv" + mobTarget.target.level + ". " + mobTarget.target.template.title[mobTarget.target.index].name,  getX() + getWidth() / 2, getY() + getHeight() + 12, Anchor.A_8, 20, Color.WHITE);
    }
}
