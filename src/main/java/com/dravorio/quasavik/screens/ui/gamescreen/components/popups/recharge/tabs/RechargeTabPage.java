/*
 * Shows a scrollable grid of store product cards, one per entry in GameWorld.products, and hands a
 * clicked card's product to the purchase listener. refresh returns the current card actors to a
 * pool, clears the grid, then re-adds pooled cards bound to each product, five per row. Showing
 * the page only sends a purchase-context request; the grid is rebuilt by refresh. Each card draws
 * through the shared renderer rather than the batch it is given.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.recharge.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.io.handle.PacketSender;
import platform.ProductRequest;

public class RechargeTabPage extends ScreenGroup {
    private Table grid;
    /**
     * Card actors are reused across refreshes; newObject reads the page's renderer when a card is
     * first needed, not at field initialisation.
     */
    private Pool<RechargeTab> cardPool = new Pool<RechargeTab>() {
        @Override
        protected RechargeTab newObject() {
            return new RechargeTab(renderer);
        }
    };

    public RechargeTabPage(CanvasRenderer renderer) {
        super(renderer);
        // The grid must exist before refresh, which walks its children.
        buildGrid();
    }

    private void buildGrid() {
        grid = new Table();
        grid.top().left();

        add(ScrollPanes.createScrollPane(grid)).grow();
    }

    @Override
    public void refresh() {
        // Cards go back to the pool before clear detaches them, so the next pass reuses them; a
        // freed card keeps its old product until setCard replaces it.
        for (Actor actor : grid.getChildren()) {
            if (actor instanceof RechargeTab) {
                cardPool.free((RechargeTab) actor);
            }
        }
        grid.clear();

        for (ProductRequest card : GameWorld.products) {
            grid.add(cardPool.obtain().setCard(card)).size(235f, 317f).space(18f);
            // five cards per row
            if (grid.getChildren().size % 5 == 0) {
                grid.row();
            }
        }
    }

    @Override
    protected void onShow() {
        // The store loads its products for the context the server sends back.
        PacketSender.getInstance().requestPurchaseContext();
    }

    private static class RechargeTab extends HoverButton {
        private ProductRequest card;

        private CachedTexture panelTexture = CachedTexture.get("ui/216");
        private CachedTexture iconTexture = CachedTexture.get("ui/217");
        private TextureSet buttonTextures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

        public RechargeTab(CanvasRenderer renderer) {
            super(renderer);

            // Clicks route through the static select into onSelected.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    select(RechargeTab.this);
                }
            });
        }

        private void onSelected() {
            // Guards a pooled card that has not yet been given a product.
            if (card == null) return;
            GameWorld.purchaseListener.onPurchase(card);
        }

        static void select(RechargeTab tab) {
            tab.onSelected();
        }

        public RechargeTab setCard(ProductRequest card) {
            this.card = card;
            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The gray tint stays on for every draw below until resetColor.
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }

            // The panel is 300 tall inside a 317-tall grid cell.
            renderer.drawAssetSizedAt(panelTexture, getX(), getY(), 235, 300, Alignment.A_7);

            renderer.drawAssetAt(iconTexture, getX() + getWidth() / 2, getY() + 300 - 39, Alignment.A_8);

            renderer.drawText(FontConfig.fontShadow, "", getX() + getWidth() / 2, getY() + 300 - 12, Alignment.A_8, 24, Color.WHITE);

            renderer.drawAssetAt(CachedTexture.get("ui/222"), getX() + getWidth() / 2, getY() + 150, Alignment.A_8);
            renderer.drawTextLine(FontConfig.baseFont, "Nh\u1eadn ngay", getX() + getWidth() / 2, getY() + 125, Alignment.A_8, 22, "#8B4E23");
            // draw reads card without a null check, so setCard must run before the card is drawn.
            renderer.drawTextLine(FontConfig.baseFont, card.displayPrice, getX() + getWidth() / 2, getY() + 90, Alignment.A_8, 22, "#8B4E23");

            renderer.drawTextureSet(buttonTextures, getX() + getWidth() / 2, getY() + 10, 190, 63, Alignment.A_8);
            renderer.drawText(FontConfig.fontShadow, card.name, getX() + getWidth() / 2, getY() + 10 + 24, Alignment.A_8, 24, Color.WHITE);

            // Flushing before resetColor keeps the tint on this card only.
            renderer.flush();
            renderer.resetColor();
        }
    }
}
