/*
 * Shows a scrollable popup of option buttons and sends the chosen option's position to the server
 * when one is clicked. setContent fills a top-aligned table with buttons that are reused through a
 * pool, then opens the popup through the game screen's popup manager. The overridden background
 * also draws the remaining time computed from GameWorld.vipTime. Each button stores its row index,
 * and its click listener sends that index through PacketSender.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.vip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.MenuPopup;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

public class VipPopup extends MenuPopup {

    private Table alpha;
    /**
     * New buttons start with empty text and only get their text and index from init, so each one
     * handed out by this pool must pass through init before use.
     */
    private Pool<ItemButton> pool = new Pool<ItemButton>() {
        @Override
        protected ItemButton newObject() {
            return new ItemButton("", renderer);
        }
    };

    public VipPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.VIP_POPUP, "Tiện ích");
        buildTable();
    }

    private void buildTable() {
        alpha = new Table().top();

        Actor scroll = ScrollPanes.createScrollPane(alpha);
        scroll.setSize(733, 330);
        scroll.setPosition(176, 179);
        addActor(scroll);
    }

    public void setContent(String... items) {
        // Return the current buttons to the pool before rebuilding the list
        for (Actor child : alpha.getChildren()) {
            if (child instanceof ItemButton) {
                pool.free((ItemButton) child);
            }
        }
        alpha.clear();
        // A null or empty list leaves the table empty and returns before showPopup, so the popup
        // is not opened.
        if (items == null || items.length == 0) return;

        for (int i = 0; i < items.length; i++) {
            // The index is the item's position in the argument list, so with three items the third
            // button gets index 2, and that number is what its click sends.
            alpha.add(pool.obtain().init(i, items[i])).size(730, 58).space(10).row();
        }

        // Listing the options opens the popup.
        GameApp.instance.getGameScreen().ui.popupManager.showPopup(popupType);
    }

    @Override
    protected void drawBackground() {
        super.drawBackground();
        // The remaining seconds are recomputed on every background draw, so the countdown advances
        // without any explicit refresh.
        renderer.drawTextLine(FontConfig.critFont, "Còn lại: " + GameUtils.formatDuration(GameUtils.remainingSeconds(GameWorld.vipTime, 0)), getX() + getWidth() - 100, getY() + getHeight() - 120, Alignment.A_9, 22, "#73411E");
    }

    private class ItemButton extends TextButton {

        private TextureSet label;
        private int index;

        public ItemButton(String text, CanvasRenderer renderer) {
            super(text, renderer);

            label = TextureSet.create("ui/131", "ui/132", "ui/133", false);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This reads the index from the latest init, so a reused button reports its
                    // current row rather than an earlier one.
                    PacketSender.getInstance().sendVipOption(index);
                }
            });
        }

        @Override
        protected void drawLabel() {
            renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2, getY() + getHeight() / 2, Alignment.A_5, 22, Color.WHITE);
        }

        public ItemButton init(int index, String text) {
            this.index = index;
            setText(text);
            return this;
        }

        @Override
        protected void drawBackground() {
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }
            renderer.drawTextureSet(label,
            getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            // Resetting after every draw keeps the gray press tint from carrying over into later
            // drawing.
            renderer.resetColor();
        }
    }
}
