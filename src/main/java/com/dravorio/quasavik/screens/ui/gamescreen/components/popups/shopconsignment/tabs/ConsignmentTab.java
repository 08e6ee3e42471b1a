/*
 * Shows the shop's consignment listings as a searchable, scrollable grid of clickable rows.
 * refresh() rebuilds the grid from GameWorld.consignItems, keeping only items whose template name
 * contains the search text, and runs on every key release in the search field. The refresh button
 * only sends a list request; the grid is rebuilt later, when the reply comes back. Row widgets
 * come from a pool and are returned to it before each rebuild. Clicking a row opens the shared
 * item info popup with buy and take-down actions.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shopconsignment.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.EditableField;
import com.dravorio.core.game.ui.components.HoverButton;

import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.shopconsignment.ConsignItem;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.utils.GameUtils;

import java.text.MessageFormat;
import java.util.Iterator;
import font.FontHelper;

public class ConsignmentTab extends ScreenGroup {
    private ScrollPane scrollPane;
    private SearchField effect;
    private Table itemTable;
    /**
     * Rows are recycled between rebuilds rather than created on every keystroke; newObject reads
     * the inherited renderer only when the pool is empty, which is after the constructor has run.
     */
    private Pool<ItemSlot> itemPool = new Pool<ItemSlot>() {
        @Override
        protected ItemSlot newObject() {
            return new ItemSlot(renderer);
        }
    };

    public ConsignmentTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    /**
     * Frees every current row to the pool before clearing the table, so the same widgets are
     * reused by obtain() in the loop below. Non-row children are skipped.
     */
    @Override
    public void refresh() {
        Iterator<Actor> iterator = itemTable.getChildren().iterator();
        while (iterator.hasNext()) {
            Actor actor = iterator.next();

            if (!(actor instanceof ItemSlot)) {
                continue;
            }

            ItemSlot itemSlot = (ItemSlot)actor;

            itemPool.free(itemSlot);
        }

        // Clearing after the free loop matters: clearing first would drop the children before they
        // could be returned to the pool.
        itemTable.clear();

        String text = effect.getText();
        Iterator<ConsignItem> iterator2 = GameWorld.consignItems.iterator();
        while (iterator2.hasNext()) {
            ConsignItem consignItem = iterator2.next();

            // An empty search shows everything. Otherwise the match is a case-insensitive
            // substring test on the template name, so "ring" matches "Gold Ring".
            if (!(text.isEmpty() || consignItem.item.template.name.toLowerCase().contains(text.toLowerCase()))) {
                continue;
            }

            // setItem returns the row itself, so a slot can be obtained, filled and added in one
            // step. Each row is 618x124 with 10 units of spacing.
            ItemSlot slot = this.itemPool.obtain().setItem(consignItem);
            itemTable.add(slot).size(618, 124).space(10);

            // two items per row
            if (itemTable.getChildren().size % 2 == 0) {
                // The child count is checked after the add. The first item makes the count 1 and
                // stays on the row; the second makes it 2 and ends the row; the third begins a new
                // one.
                itemTable.row();
            }
        }
    }

    private void buildLayout() {
        Table table = new CanvasTable(renderer) {
            Patch background = Patch.load("ui/121", 10);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        };

        // The search bar sits at the top, 1104 wide at y 562. The refresh button starts 10 units
        // to its right at x 1114 and is 133 wide, so together they span the scroll pane's width of
        // 1247.
        table.pad(5);
        table.add(effect = new SearchField("", renderer)).grow().space(5);
        // The list is filtered again on every key release, so the grid follows the text as it is
        // typed.
        effect.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                refresh();
                return super.keyUp(event, keycode);
            }
        });

        table.add(new HoverButton(renderer) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawAssetSizedAt(CachedTexture.get("ui/122"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            }
        }).size(35, 35);
        table.setSize(1104, 48);
        table.setPosition(0, 562);
        addActor(table);

        // The label is drawn by drawLabel below, not by the default TextButton label.
        TextButton textButton = new TextButton("Làm mới", renderer) {
            private CachedTexture regionLoader = CachedTexture.get("ui/102");

            @Override
            protected void drawLabel() {
                renderer.drawText(
                        FontConfig.fontShadow,
                        text,
                        this.getX() + this.getWidth() / 2.05f,
                        this.getY() + this.getHeight() / 1.8f,
                        Alignment.A_5,
                        22.0f,
                        Color.WHITE
                );
            }

            @Override
            protected void drawBackground() {
                // The grey tint is applied only while the button is pressed. flush draws with that
                // tint before resetColor, so the tint does not spill onto later draws.
                if (this.isPressed()) {
                    this.renderer.setColor(Color.GRAY);
                }

                this.renderer.drawAssetSizedAt(this.regionLoader, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Alignment.A_7);
                this.renderer.flush();
                this.renderer.resetColor();
            }
        };

        textButton.setSize(133.0f, 50.0f);
        textButton.setPosition(1114.0f, 562.0f);
        textButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // the answer refills GameWorld.consignItems and refreshes the shown tab
                PacketSender.getInstance().requestConsignmentList();
            }
        });
        addActor(textButton);

        itemTable = new Table().top().left();

        scrollPane = ScrollPanes.createScrollPane(itemTable);
        scrollPane.setSize(1247, 550);

        addActor(scrollPane);
    }

    /**
     * Each time the tab is shown, the list scrolls back to the top.
     */
    @Override
    protected void onShow() {
        scrollPane.setScrollY(0.0f);
    }

    /**
     * One listing row. It holds a non-touchable icon slot and draws the name, price, remaining
     * time and currency icon on its own background.
     */
    private class ItemSlot extends HoverButton {
        private Patch background = Patch.load("ui/100", 50);
        private GlyphLayout layout = new GlyphLayout();
        private ConsignItem item;
        private String priceText;
        private SlotItem slot;

        public ItemSlot(CanvasRenderer renderer) {
            super(renderer);
            initSlot();

            this.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup infoItemPopup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    ItemSlot itemSlot = ItemSlot.this;
                    // The info popup is anchored to the inner icon rather than to the whole row;
                    // its actions buy the listing or take one's own down (the item's id is the
                    // listing's).
                    infoItemPopup.handleSelection(ItemSlot.getSlot(itemSlot), itemSlot.item.item, null,
                            ItemActions.buyAction, ItemActions.takeDownAction);
                }
            });

        }

        /**
         * The icon is 104x104 at (10,10), leaving a 10-unit margin in the 124-high row. Because it
         * is not touchable, clicks on it fall through to the row's click listener.
         */
        private void initSlot() {
            slot = new SlotItem(renderer);
            slot.setSize(104, 104);
            slot.setPosition(10.0f, 10.0f);
            slot.setTouchable(Touchable.disabled);
            addActor(slot);
        }

        static SlotItem getSlot(ItemSlot itemSlot) {
            return itemSlot.slot;
        }

        /**
         * A null item leaves the icon, price text and measured layout from the previous item in
         * place.
         */
        public ItemSlot setItem(ConsignItem item) {
            this.item = item;

            if (this.item != null) {
                slot.setItem(item.item);
                // MessageFormat formats a number with the default locale's grouping, so 1500000
                // becomes 1,500,000 under an English locale.
                priceText = MessageFormat.format("{0}", this.item.item.price);
                // measured so the currency icon can be placed after the price
                layout.setText(FontHelper.applyScale(FontConfig.fontShadow, 22.0f), "Giá bán: " + priceText);
            }

            return this;
        }

        @Override
        protected void drawBackground() {
            // The same press tint, flush and reset sequence as the refresh button, applied to this
            // row's patch background.
            if (this.isPressed()) {
                this.renderer.setColor(Color.GRAY);
            }

            this.renderer.drawPatchAt(background, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Alignment.A_7);
            this.renderer.flush();
            this.renderer.resetColor();
        }

        /**
         * The row and its icon child are drawn first, then the text on top. The remaining time is
         * computed again every frame, so the countdown keeps moving while the tab is open.
         */
        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);

            this.renderer.drawText(FontConfig.fontShadow, this.item.item.template.name, getX() + 125.0f, getY() + 89.0f, Alignment.A_7, 22.0f, Color.WHITE);
            this.renderer.drawText(FontConfig.fontShadow, "Giá bán: " + priceText, getX() + 125.0f, getY() + 49.0f, Alignment.A_7, 22.0f, Color.WHITE);
            this.renderer.drawText(FontConfig.fontShadow, GameUtils.formatDuration(GameUtils.remainingSeconds(item.time, 0)), getX() + getWidth() - 10.0f, getY() + 89.0f, Alignment.A_9, 22.0f, Color.YELLOW);
            // The price line is drawn from x+125, so placing the icon at 130 plus the text width
            // leaves a 5-unit gap after the price.
            this.renderer.drawAssetSizedAt(CachedTexture.get("ui/147"), getX() + 130.0f + this.layout.width, getY() + 45.0f, 50.0f, 50.0f, Alignment.A_7);
        }
    }

    /**
     * Uses the base font at size 22 in place of the field's default styling.
     */
    private class SearchField extends EditableField {
        public SearchField(String text, CanvasRenderer renderer) {
            super(text, renderer, FontHelper.applyScale(FontConfig.baseFont, 22.0f));
        }

        // No background of its own: the search bar's frame shows through.
        @Override
        protected void drawBackground(float x, float y, float width, float height, boolean focused, boolean invalid, float parentAlpha) {
        }

        /**
         * Lowers the text 5 units from where the base field would place it.
         */
        @Override
        protected void drawText(Batch batch, BitmapFont font, float offsetX, float textY) {
            super.drawText(batch, font, offsetX, textY - 5.0f);
        }
    }
}
