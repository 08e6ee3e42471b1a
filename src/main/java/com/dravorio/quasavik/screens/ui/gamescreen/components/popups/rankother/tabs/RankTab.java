/*
 * Shows a scrollable ranking table for one ranking entry: a column header, a scroll pane of rows
 * built from the entry's items, and a fixed row below it for GameWorld.localItem. Showing the tab,
 * or scrolling to the end of the list, sends a rank request for the entry's id. refresh rebuilds
 * the rows from the entry's current items. List rows are taken from a pool and returned to it on
 * each refresh, so rows are reused across refreshes.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rankother.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.io.handle.PacketSender;
import ranking.Item;

public class RankTab extends ScreenGroup {

    private Table itemTable;
    private Item owner;
    private RankRow ownRow;

    public RankTab(CanvasRenderer renderer, Item entry) {
        super(renderer);
        this.owner = entry;
        buildLayout();
    }

    @Override
    public void refresh() {
        // Rows are handed back to the pool before clear() detaches them, so obtain() can reuse
        // them instead of building new rows each time.
        for (Actor a : itemTable.getChildren()) {
            if (a instanceof RankRow) background.free((RankRow) a);
        }
        itemTable.clear();

        // With no entry the table stays empty and ownRow keeps whatever item it had.
        if (owner == null) return;
        for (Item.Row item : owner.items) {
            // List rows are the same height as ownRow, and each row is set to the new item before
            // it is added.
            itemTable.add(background.obtain().setItem(item)).height(65).growX().space(10).row();
        }

        ownRow.setItem(GameWorld.localItem);
    }

    @Override
    protected void onShow() {
        if (owner != null) {
            PacketSender.getInstance().sendRank(owner.id);
        }
    }

    private void buildLayout() {
        add(new RankHeader(renderer)).height(40).growX().row();

        // itemTable is assigned inside this call, so it already exists when the scroll pane is
        // built.
        add(ScrollPanes.createScrollPane(itemTable = new Table().top(), new ScrollPanes.ScrollEndCallback() {
            @Override public void onScrollEnd() {
                if (owner != null) PacketSender.getInstance().sendRank(owner.id);
            }
        })).grow().spaceBottom(5).row();
        // ownRow sits outside the scroll pane, so it stays visible while the list scrolls.
        add(ownRow = new RankRow(renderer)).height(65).growX();
    }

    // ----- Rank Row -----
    private class RankRow extends HoverButton {
        private Item.Row item;
        private TextureSet rowTextures = TextureSet.create("ui/131", "ui/132", "ui/133", false);
        private CachedTexture cache134 = CachedTexture.get("ui/134");
        private CachedTexture cache135 = CachedTexture.get("ui/135");
        private CachedTexture cache136 = CachedTexture.get("ui/136");

        public RankRow(CanvasRenderer renderer) {
            super(renderer);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {}
            });
        }

        public RankRow setItem(Item.Row i) { this.item = i; return this; }

        @Override
        protected void drawBackground() {
            // The gray tint applies only to the background texture, because resetColor runs before
            // the early return below.
            if (isPressed()) renderer.setColor(Color.GRAY);
            renderer.drawTextureSet(rowTextures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            if (item == null) { renderer.resetColor(); return; }

            // The row whose playerId matches the current player's id is drawn in yellow; every
            // other row is drawn in white.
            Color textColor = (item.playerId == Player.getInstance().getId()) ? Color.YELLOW : Color.WHITE;

            // Draw hạng hoặc huy hiệu
            switch (item.rank) {
                // Ranks 1 to 3 each draw their own texture in the rank column, and any other rank
                // is drawn as text. For example, rank 7 is drawn as the text "7".
                case 1 ->
                        renderer.drawAssetAt(cache134, getX() + 82, getY() + getHeight() / 2, Alignment.A_5);
                case 2 ->
                        renderer.drawAssetAt(cache135, getX() + 82, getY() + getHeight() / 2, Alignment.A_5);
                case 3 ->
                        renderer.drawAssetAt(cache136, getX() + 82, getY() + getHeight() / 2, Alignment.A_5);
                default ->
                        renderer.drawText(FontConfig.fontShadow, item.rank + "", getX() + 82, getY() + getHeight() / 2, Alignment.A_5, 22, textColor);
            }

            // Draw tên, info, count
            renderer.drawText(FontConfig.fontShadow, item.name, getX() + 406, getY() + getHeight() / 2, Alignment.A_5, 22, textColor);
            renderer.drawText(FontConfig.fontShadow, item.level, getX() + 788, getY() + getHeight() / 2, Alignment.A_5, 22, textColor);
            renderer.drawText(FontConfig.fontShadow, item.job, getX() + 1128, getY() + getHeight() / 2, Alignment.A_5, 22, textColor);
            renderer.flush();
            renderer.resetColor();
        }

    }

    // ----- Rank Header -----
    private class RankHeader extends BaseWidget {
        public RankHeader(CanvasRenderer renderer) { super(renderer); }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // All four headings are centred at the same x offsets as the row cells, in the same
            // colour and at size 30.
            renderer.drawTextLine(FontConfig.baseFont, "Hạng", getX() + 82, getY() + getHeight()/2, Alignment.A_5, 30, "#8B4E23");
            renderer.drawTextLine(FontConfig.baseFont, "Tên nhân vật", getX() + 406, getY() + getHeight()/2, Alignment.A_5, 30, "#8B4E23");
            // The heading for the third column comes from the entry's label rather than fixed
            // text, and it sits over the column that shows item.level.
            renderer.drawTextLine(FontConfig.baseFont, owner.label, getX() + 788, getY() + getHeight()/2, Alignment.A_5, 30, "#8B4E23");
            renderer.drawTextLine(FontConfig.baseFont, "Nhân vật", getX() + 1128, getY() + getHeight()/2, Alignment.A_5, 30, "#8B4E23");
        }
    }

    /**
     * Instance initialisers run after super(renderer) returns and before the constructor body, so
     * the pool exists before buildLayout and refresh use it.
     */
    private Pool<RankRow> background = new Pool<RankRow>() {
        @Override protected RankRow newObject() { return new RankRow(renderer); }
    };
}
