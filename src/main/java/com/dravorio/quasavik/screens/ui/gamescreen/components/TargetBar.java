package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.ui.Tickable;
import config.GameConfig;

public class TargetBar extends HoverButton implements Tickable {

    private CachedTexture barTexture, frameTexture;
    private Mob mobTarget;

    public TargetBar(CanvasRenderer renderer) {
        super(renderer);
        barTexture = CachedTexture.get("ui/9");
        frameTexture = CachedTexture.get("ui/8");
        setSize(356, 20);
        setPosition(GameConfig.SCREEN_WIDTH / 2, GameConfig.SCREEN_HEIGHT - 135, Align.top);

    }

    @Override
    public void tick(float delta) {
        Entity targetObject = GameWorld.selectedTarget;
        Mob target = null;
        // Only a MOB selection shows the bar; any other or absent selection clears the target and
        // hides it.
        if (targetObject != null && targetObject.getType() == EntityType.MOB) {
            target = (Mob) GameWorld.selectedTarget;

        }
        mobTarget = target;
        setVisible(target != null);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // This guard covers a draw before the first tick has set the target.
        if (mobTarget == null) return;
        renderer.drawAssetSizedAt(barTexture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // Only the left part of the frame texture is drawn, inset 2 units. A ratio of 0.25 on a
        // 200-wide texture shows 50 units.
        renderer.drawAssetSubset(frameTexture, getX() + 2, getY() + 2, Alignment.A_7, 0, 0, (int) (frameTexture.getRegionWidth() * mobTarget.getHealthRatio()), frameTexture.getRegionHeight());
        renderer.drawText(FontConfig.fontShadow, mobTarget.combatant.hp + "/" + mobTarget.combatant.maxHp,  getX() + getWidth() / 2, getY() + getHeight() / 2 + 2, Alignment.A_5, 14, Color.WHITE);
        // This label sits 12 units above the bar's top edge, and the name is picked from the
        // template titles by the target's index.
        renderer.drawText(FontConfig.fontShadow, "Lv" + mobTarget.slot.index + ". " + mobTarget.slot.registry.slots[mobTarget.slot.index].label,  getX() + getWidth() / 2, getY() + getHeight() + 12, Alignment.A_8, 20, Color.WHITE);
    }
}
