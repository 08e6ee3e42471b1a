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
import com.dravorio.core.graphics.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.Textures;
import com.dravorio.quasavik.GameAssets;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import model.RechargeCard;

public class RechargeTabPage extends ScreenGroup {
    private Table grid;
    private Pool<RechargeTab> cardPool = new Pool<RechargeTab>() {
        @Override
        protected RechargeTab newObject() {
            // Tabs are created only on obtain(), by which time the renderer has been set.
            return new RechargeTab(renderer);
        }
    };

    public RechargeTabPage(CanvasRenderer renderer) {
        super(renderer);
        buildGrid();
    }

    private void buildGrid() {
        grid = new Table();
        grid.top().left();

        add(ScrollPanes.createScrollPane(grid)).grow();
    }

    @Override
    public void reloadCards() {
        // Return every tab to the pool before clear() empties the children list, so the next
        // reload reuses these actors instead of building new ones.
        for (Actor actor : grid.getChildren()) {
            if (actor instanceof RechargeTab) {
                cardPool.free((RechargeTab) actor);
            }
        }
        grid.clear();

        // Each card takes a pooled tab, which may still hold an earlier card until setCard
        // replaces it.
        for (RechargeCard card : GameWorld.rechargeCards) {
            // The cell is 317 high, but draw() paints the panel only over its lower 300 pixels.
            grid.add(cardPool.obtain().setCard(card)).size(235f, 317f).space(18f);
            // five cards per row
            if (grid.getChildren().size % 5 == 0) {
                grid.row();
            }
        }
    }

    @Override
    protected void onShow() {
        GameAssets.CardLoader.loadCards();
    }

    private static class RechargeTab extends HoverButton {
        private RechargeCard card;

        private Textures panelTexture = Textures.load("ui/216");
        private Textures iconTexture = Textures.load("ui/217");
        private TextureSet buttonTextures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

        public RechargeTab(CanvasRenderer renderer) {
            super(renderer);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    select(RechargeTab.this);
                }
            });
        }

        private void onSelected() {
            // A tab without a card ignores clicks.
            if (card == null) return;
            GameAssets.CardLoader.addCard(card);
        }

        static void select(RechargeTab tab) {
            tab.onSelected();
        }

        public RechargeTab setCard(RechargeCard card) {
            this.card = card;
            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }

            // Positions below are offsets from the panel's bottom-left corner; the icon's base
            // sits 39 below its top edge at y + 261.
            renderer.drawPanel(panelTexture, getX(), getY(), 235, 300, Align.BOTTOM_LEFT);

            renderer.drawTexture(iconTexture, getX() + getWidth() / 2, getY() + 300 - 39, Align.BOTTOM_CENTER);

            renderer.drawText(FontConfig.fontShadow, "", getX() + getWidth() / 2, getY() + 300 - 12, Align.BOTTOM_CENTER, 24, Color.WHITE);

            renderer.drawTexture(Textures.load("ui/222"), getX() + getWidth() / 2, getY() + 150, Align.BOTTOM_CENTER);
            renderer.drawColoredText(FontConfig.labelFont, "Nh\u1eadn ngay", getX() + getWidth() / 2, getY() + 125, Align.BOTTOM_CENTER, 22, "#8B4E23");
            // A card must be set before drawing, because price and name are read without a null
            // check.
            renderer.drawColoredText(FontConfig.labelFont, card.price, getX() + getWidth() / 2, getY() + 90, Align.BOTTOM_CENTER, 22, "#8B4E23");

            renderer.drawButton(buttonTextures, getX() + getWidth() / 2, getY() + 10, 190, 63, Align.BOTTOM_CENTER);
            renderer.drawText(FontConfig.fontShadow, card.name, getX() + getWidth() / 2, getY() + 10 + 24, Align.BOTTOM_CENTER, 24, Color.WHITE);

            renderer.flush();
        }
    }
}
