/*
 * Shows every card in GameWorld.cards as a grid of pooled, clickable tiles inside a scroll pane,
 * and sends a card's id through PacketSender when its tile is clicked. refresh rebuilds the grid
 * from scratch each time it is called: it returns the old tiles to the pool, then obtains one tile
 * per card. Each tile draws its own frame, name, icon, description and price with the shared
 * CanvasRenderer rather than through child actors.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.recharge.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;
import model.CardData;

public class RechargeTab extends ScreenGroup {
    private Table cardTable;
    /**
     * Tiles are reused across refresh calls; newObject runs only when the pool has no free tile,
     * and each new tile gets the tab's renderer.
     */
    private Pool<CardItem> cardPool = new Pool<CardItem>() {
        @Override
        protected CardItem newObject() {
            return new CardItem(renderer);
        }
    };

    public RechargeTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        // The assignment inside the call keeps the inner table so refresh can fill it later, while
        // the scroll pane's cell grows to fill the tab.
        add(ScrollPanes.createScrollPane(cardTable = new Table().top().left())).grow();
    }

    @Override
    public void refresh() {
        // Tiles must be freed before clear detaches them, or the pool would build fresh tiles on
        // every refresh.
        for(Actor actor : cardTable.getChildren()){
            if(actor instanceof CardItem) {
                cardPool.free((CardItem) actor);
            }
        }

        cardTable.clear();
        for(CardData card : GameWorld.cards){
            // setCard returns the tile so it can go straight into add; each cell is 235 by 317
            // with 18 of spacing.
            cardTable.add(cardPool.obtain().setCard(card)).size(235,317).space(18);
            // five cards per row
            if (cardTable.getChildren().size % 5 == 0){
                cardTable.row();
            }
        }
    }

    private static class CardItem extends HoverButton {
        private CardData card;

        private CachedTexture normalFrame = CachedTexture.get("ui/216");
        private CachedTexture pressedFrame = CachedTexture.get("ui/217");
        private TextureSet frameSet = TextureSet.create("ui/10", "ui/11", "ui/12", false);

        public CardItem(CanvasRenderer renderer) {
            super(renderer);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Routes through refreshFrame, which sends the id only when a card has been
                    // set, so a tile without a card ignores the click.
                    CardItem.onClick(CardItem.this);
                }
            });
        }

        private void refreshFrame() {
            if (card == null) {
                return;
            }
            PacketSender.getInstance().sendCardId(card.id);
        }

        static void onClick(CardItem item) {
            item.refreshFrame();
        }

        public CardItem setCard(CardData card) {
            this.card = card;
            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The gray tint covers every draw call below while the tile is pressed; resetColor at
            // the end keeps the next tile untinted.
            if(isPressed()){
                renderer.setColor(Color.GRAY);
            }
            renderer.drawAssetSizedAt(normalFrame, getX(), getY(),235,300, Alignment.A_7);
            renderer.drawAssetAt(pressedFrame, getX() + getWidth() / 2, getY() + 261, Alignment.A_8);
            // Offsets from getY() stack the content inside the 317-high cell, from the name at 288
            // down to the price at 34.
            renderer.drawText(FontConfig.fontShadow, card.name, getX() + getWidth() / 2, getY() + 288, Alignment.A_8, 24, Color.WHITE);
            renderer.drawAssetAt(CachedTexture.get(card.icon), getX() + getWidth() / 2, getY() + 150, Alignment.A_8);
            renderer.drawTextLine(FontConfig.baseFont, "Nhận ngay", getX() + getWidth() / 2, getY() + 125, Alignment.A_8, 22, "#8B4E23");
            renderer.drawTextLine(FontConfig.baseFont, card.description, getX() + getWidth() / 2, getY() + 90, Alignment.A_8, 22, "#8B4E23");
            renderer.drawTextureSet(frameSet, getX() + getWidth() / 2, getY() + 10, 190.0F, 63.0F, Alignment.A_8);
            renderer.drawText(FontConfig.fontShadow, GameUtils.formatWithPattern(card.price, "#,###") + " VNĐ", getX() + getWidth() / 2, getY() + 34,  Alignment.A_8, 24, Color.WHITE);
            // flush comes before resetColor, so everything queued for this tile is drawn before
            // the color is restored.
            renderer.flush();
            renderer.resetColor();
        }
    }
}
