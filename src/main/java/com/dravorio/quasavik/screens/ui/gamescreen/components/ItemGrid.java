/*
 * Shows the world's cooldowns as a scrollable grid of pooled buttons laid out four per row.
 * refresh returns the current buttons to the pool, clears the table and adds one button per entry
 * in GameWorld.cooldowns, so it must run again whenever that collection changes. Each button draws
 * its frame, the cooldown's own texture and an arc for the time left. Clicking a button opens the
 * countdown popup with that button's cooldown.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.PolygonSprite;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.CountdownPopup;
import config.GameConfig;

import java.util.Iterator;

public class ItemGrid extends com.dravorio.quasavik.screens.ui.ScreenGroup {
    private Pool<ActionButton> actionButtonPool;
    
    private Table table;

    public ItemGrid(com.dravorio.core.graphics.CanvasRenderer r) {
        super(r);
        // Buttons are reused across refresh calls instead of being rebuilt each time.
        actionButtonPool = new Pool<ActionButton>() {
            protected ActionButton newObject() {
                return new ActionButton(renderer);
            }
        };
        
        setSize(223, 109);
        // The top-left anchor moves further right and down on iOS than on other platforms.
        if (Gdx.app.getType() != Application.ApplicationType.iOS)
            setPosition(535, GameConfig.SCREEN_HEIGHT - 10, Align.topLeft);
        else
        	setPosition(563, GameConfig.SCREEN_HEIGHT - 30, Align.topLeft);

        buildLayout();
    }

    private void buildLayout() {
        Table t = new Table().top().left();
        table = t;

        add(ScrollPanes.createScrollPane(t)).grow();
    }

    @Override
    public void refresh() {
        // Buttons must go back to the pool before table.clear drops them, or they are never
        // reused; other children are skipped.
        for (Iterator<Actor> it = table.getChildren().iterator(); it.hasNext();) {
            Actor child = it.next();
            if (!(child instanceof ActionButton)) continue;
            actionButtonPool.free((ActionButton) child);
        }
        table.clear();
        for (Cooldowns.Cooldown item : GameWorld.cooldowns) {
            table.add(actionButtonPool.obtain().setCooldown(item)).size(52).space(5);
            // The child count includes the button just added, so a new row starts after every
            // fourth button.
            if (table.getChildren().size % 4 == 0)
                table.row();
        }
    }

    private class ActionButton extends HoverButton {
        private Patch sprite = Patch.load("ui/184", 20);
        private PolygonSprite icon = new PolygonSprite(CachedTexture.get("ui/185").loadRegion());
        private Cooldowns.Cooldown cooldown;

        public ActionButton(com.dravorio.core.graphics.CanvasRenderer renderer) {
            super(renderer);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A button with no cooldown assigned ignores clicks.
                    if (getCooldown(ActionButton.this) == null) return;
                    GameApp.instance.getGameScreen().ui.popupManager
                        .findPopup(CountdownPopup.class)
                        .startCountdown(ActionButton.this, getCooldown(ActionButton.this));
                }
            });
        }

        static Cooldowns.Cooldown getCooldown(ActionButton actionButton) {
            return actionButton.cooldown;
        }

        public ActionButton setCooldown(Cooldowns.Cooldown item) {
            cooldown = item;
            return this;
        }

        @Override
        protected void drawBackground() {
            // Pressed buttons draw tinted gray; the color is reset at the end so the tint does not
            // carry into later draws.
            if (isPressed()) renderer.setColor(Color.GRAY);
            renderer.drawPatchAt(sprite, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.drawAssetSizedAt(CachedTexture.get(cooldown.data.id), getX() + getWidth() / 2, getY() + getHeight() / 2, getWidth(), getHeight(), Alignment.A_5);

            // remaining cooldown is shown as an arc over the icon
            if (cooldown.duration != -1) {
                int timeLeft = (int) (cooldown.startTime + cooldown.duration - System.currentTimeMillis());
                // Gives the fraction of the duration still left, as degrees: with a 10000 ms
                // duration started 2500 ms ago, timeLeft is 7500 and the sweep is 270. An expired
                // cooldown clamps to 0 and draws nothing.
                float sweepAngle = (float) (timeLeft < 0 ? 0 : timeLeft) / cooldown.duration * 360f;
                if (sweepAngle > 0) {
                    renderer.drawAligned(icon, getX() + getWidth() / 2, getY() + getHeight() / 2, getWidth(), getHeight(), Alignment.A_5, sweepAngle);
                }
            }

            renderer.resetColor();
        }
    }
}
