/*
 * A modal popup, centred on screen and 538 by 340, lists the names in GameWorld.itemNames as rows
 * inside a scrolling table. setupPopup positions it and asks the game screen's popup manager to
 * show it, and refresh rebuilds the rows. Rows come from a pool. Before each rebuild every ItemRow
 * child is returned to the pool and the table is cleared, so rows are reused rather than
 * reallocated. Each row draws a three-part textured background with shadowed white text over it.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;

import java.util.Iterator;

import config.GameConfig;

public class BossPopup extends DismissablePanel {
    private Table table;
    /**
     * Rows are created only when obtain finds the pool empty. Each new row is built with the
     * popup's renderer.
     */
    private Pool<ItemRow> itemPool = new Pool<ItemRow>() {
        @Override
        protected ItemRow newObject() {
            return new ItemRow(renderer);
        }
    };

    public BossPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.DAME_BOSS_POPUP,
            GameConfig.SCREEN_WIDTH / 2f,
            GameConfig.SCREEN_HEIGHT / 2f,
            1,
            538,
            340);
        // The table must exist before setupPopup or refresh runs, since both iterate its children.
        buildTable();
    }

    private void buildTable() {
        this.table = new Table().top().left();
        Actor tableActor = ScrollPanes.createScrollPane(table);
        // A 468 by 253 area placed at (38, 44) leaves margins of 38 on the left, 32 on the right
        // (538-506), 44 at the bottom and 43 at the top (340-297).
        tableActor.setSize(468, 253);
        tableActor.setPosition(38, 44);
        addActor(tableActor);
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(CachedTexture.get("ui/130"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }

    public void setupPopup(float x, float y, int align) {
        // Rows must be freed before clear, which detaches them. Otherwise they would drop out of
        // the pool. Children that are not ItemRows are simply discarded.
        Iterator<Actor> iterator = table.getChildren().iterator();
        while (iterator.hasNext()) {
            Actor actor = iterator.next();
            if (actor instanceof ItemRow) {
                itemPool.free((ItemRow) actor);
            }
        }
        // The popup shows with no rows; refresh(), which every show runs, fills it.
        table.clear();
        setPosition(x, y, align);
        GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.DAME_BOSS_POPUP);
    }

    @Override
    public void refresh() {
        // Free before clear, as in setupPopup; a freed row keeps its old text until setText
        // overwrites it.
        Iterator<Actor> iterator = table.getChildren().iterator();
        while (iterator.hasNext()) {
            Actor actor = iterator.next();
            if (actor instanceof ItemRow) {
                itemPool.free((ItemRow) actor);
            }
        }
        table.clear();
        for (String background : GameWorld.itemNames) {
            // Every entry in GameWorld.itemNames must be a String, or this cast throws
            // ClassCastException.
            // Rows are 58 high with 7 between them, so four rows take 4*58 + 3*7 = 253, exactly
            // the table height set in buildTable().
            table.add(itemPool.obtain().setText(background)).height(58).growX().space(7).row();
        }
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    private class ItemRow extends BaseWidget {
        /**
         * The empty default means a newly created row draws no text until setText is called.
         */
        private String text = "";

        public ItemRow(CanvasRenderer renderer) {
            super(renderer);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawTextureSet(TextureSet.create("ui/124", "ui/125", "ui/126", false), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            // The text starts 30 pixels in from the row's left edge, at its vertical middle, for
            // example y+29 for a 58-high row.
            renderer.drawText(FontConfig.fontShadow, text, getX() + 30, getY() + getHeight() / 2f, Alignment.A_4, 24, Color.WHITE);
        }

        public ItemRow setText(String text) {
            this.text = text;
            return this;
        }
    }
}
