/*
 * Builds a pet tab from two panels. The left panel shows the current pet, its animated preview,
 * the slot of the pet item in use and a scrolling grid of owned pet items. The right panel lists
 * bonus option text, with a hide toggle and an expand button. Each panel fills itself from
 * GameWorld in its refresh override. Clicking any slot opens the shared InfoItemPopup with a menu
 * of actions, while the toggle and the button send requests through PacketSender.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.EquipmentMenuItems;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemInfoPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SpineActorWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.managers.FontConfig;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import font.FontHelper;
import item.ItemOption;

public class PetTab extends ScreenGroup {

    /**
     * Right-hand panel at x 826, holding the option text, the hide toggle and the expand button.
     */
    private InfoPanel slotPanel;
    /**
     * Left-hand panel with the pet, the slot of the item in use and the item grid; getButton and
     * getDefaultButton read its slots.
     */
    private ItemPanel infoPanel;

    public PetTab(CanvasRenderer renderer) {
        super(renderer);

        buildLayout();
    }


    /**
     * The left panel is 796 wide at x 0 and the right one starts at 826, leaving a 30-pixel gap;
     * both are 610 high.
     */
    private void buildLayout() {
        infoPanel = new ItemPanel(renderer);
        infoPanel.setSize(796f, 610f);
        addActor(infoPanel);

        slotPanel = new InfoPanel(renderer);
        slotPanel.setSize(433f, 610f);
        slotPanel.setPosition(826f, 0f);
        addActor(slotPanel);
    }

    /** The pet item's slot at this place of the grid; null past the last. */
    public Button getButton(int index) {
        // Grid children keep their add order, so index i is the i-th cell refresh added; before
        // the first rebuild the grid is empty and any index gives null.
        return index < infoPanel.itemGrid.getChildren().size ? (Button) infoPanel.itemGrid.getChild(index) : null;
    }

    /** The slot of the pet item in use. */
    public Button getDefaultButton() {
        return infoPanel.itemSlot;
    }

    private class ItemPanel extends ScreenGroup {

        private SlotItem itemSlot;
        private Table itemGrid;
        private ItemInfoPanel barTexture;
        private SpineActorWidget infoBox;
        /**
         * Pool of grid slots; each slot gets its click listener and its group place once, in
         * newObject, so a slot handed out again by obtain keeps both.
         */
        private Pool<SlotItem> background;

        public ItemPanel(CanvasRenderer renderer) {
            super(renderer);

            background = new Pool<SlotItem>() {
                // Shared by every slot this pool creates; with the libGDX defaults at most one of
                // them is checked at a time, and adding the first one checks it.
                private ButtonGroup<Button> group = new ButtonGroup<>();

                @Override
                protected SlotItem newObject() {
                    SlotItem slot = new SlotItem(ItemPanel.this.renderer);
                    slot.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            InfoItemPopup info = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                            // The item is read at click time, so a reused slot acts on whatever
                            // refresh last put in it.
                            Item item = slot.getItem();
                            InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[3];
                            // Grid slots offer equip, discard and close, with equip passed as the
                            // first action.
                            InfoItemPopup.ItemAction first = actions[0] = EquipmentMenuItems.equipOptionAlt;
                            actions[1] = ItemMenuOptions.DISCARD_OPTION;
                            actions[2] = ItemMenuOptions.CLOSE_OPTION;
                            info.handleSelection(slot, item, first, actions);
                        }
                    });
                    group.add(slot);

                    return slot;
                }
            };
            initItems();
        }

        private void initItems() {
            barTexture = new ItemInfoPanel(renderer);
            barTexture.setSize(279f, 128f);
            barTexture.setPosition(90f, 466f);
            addActor(barTexture);


            itemSlot = new SlotItem(renderer);
            itemSlot.setSize(104f, 104f);
            itemSlot.setPosition(25f, 25f);
            addActor(itemSlot);

            itemSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup info = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    SlotItem slot = itemSlot;
                    Item item = itemSlot.getItem();
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[2];
                    // The slot of the item in use offers only unequip and close.
                    InfoItemPopup.ItemAction first = actions[0] = ItemActionPopup.unequipAction;
                    actions[1] = ItemMenuOptions.CLOSE_OPTION;
                    info.handleSelection(slot, item, first, actions);
                }
            });

            // The grid table sits inside a 344 by 566 scroll pane at x 433; itemGrid keeps the
            // inner table so refresh can fill it.
            Actor actor = ScrollPanes.createScrollPane(itemGrid = new Table().top().left().pad(6f));
            actor.setSize(344f, 566f);
            actor.setPosition(433f, 25f);
            addActor(actor);

            infoBox = new SpineActorWidget(renderer);
            infoBox.setPosition(240f, 120f);
            addActor(infoBox);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The patch and texture are drawn before super.draw, so child actors appear on top of
            // them.
            renderer.drawPatchAt(Patch.load("ui/100", 50),
                    getX(), getY(), getWidth(), getHeight(),
                Alignment.A_7);
            renderer.drawAssetAt(CachedTexture.get("ui/101"),
                    getX() + 65, getY() + 104, Alignment.A_7);
            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            // Pet, preview and equipped slot are reset on every refresh; the grid is rebuilt only
            // when its cell count differs from the petItems count.
            barTexture.setItem(GameWorld.pet);
            infoBox.setSpine(GameWorld.pet.skeleton, GameWorld.pet.skin);
            itemSlot.setItem(GameWorld.petItem);
            if(itemGrid.getChildren().size != GameWorld.petItems.size) {
                // Every slot goes back to the pool before clear, so the obtain calls below reuse
                // them instead of creating new ones.
                for(int i = itemGrid.getChildren().size - 1; i >= 0; i--) {
                    Actor actor = itemGrid.getChildren().get(i);
                    if(actor instanceof SlotItem) {
                        background.free((SlotItem) actor);
                    }
                }
                itemGrid.clear();
                for(Item item : GameWorld.petItems) {
                    // Only the count matters here; the items are assigned in the loop below.
                    itemGrid.add(background.obtain()).size(104f).space(10f);
                    // The size is checked after the add, so a row break follows every third cell;
                    // 7 items give rows of 3, 3 and 1.
                    if(itemGrid.getChildren().size % 3 == 0)
                        itemGrid.row();
                }
            }

            // Runs on every refresh, so a list of the same size with changed items still updates
            // each slot; cell i shows item i of petItems.
            for(int i = 0; i < GameWorld.petItems.size; i++)  {
                SlotItem slot = (SlotItem) itemGrid.getChild(i);
                slot.setItem(GameWorld.petItems.get(i));
            }
        }
    }

    private class InfoPanel extends ScreenGroup {

        private ToggleButton toggle;
        private TextraLabel titleLabel;
        private TextraLabel descLabel;

        public InfoPanel(CanvasRenderer renderer) {
            super(renderer);
            buildInfo();
        }

        private void buildInfo() {
            Table table = new Table();
            BitmapFont font = FontConfig.baseFont;
            // Fixed heading in brown markup above the option text.
            descLabel = new TextraLabel("[#8B4E23]Chỉ số cộng thêm", FontHelper.createFont(font, 30, 2f));
            table.add(descLabel).growX();
            table.row();
            // Receives the option lines in refresh; with wrapping on and top-left alignment, long
            // lines break within the pane and the text starts at its top.
            titleLabel = new TextraLabel("", FontHelper.createFont(font, 24, 2.5f));
            table.add(titleLabel).grow();
            titleLabel.setWrap(true);
            titleLabel.setAlignment(Align.topLeft);
            Actor panel_item = ScrollPanes.createScrollPane(table);
            panel_item.setSize(433f, 547f);
            // 60 + 3 puts the pane's bottom at 63, the top edge of the 63-high expand button at y
            // 0.
            panel_item.setPosition(0f, 60f + 3f);
            addActor(panel_item);
            toggle = new ToggleButton("Ẩn thú cưng", renderer);
            toggle.setSize(215f, 55f);
            addActor(toggle);
            toggle.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // refresh sets the checked state from GameWorld.petHidden through setChecked,
                    // which fires no ClickListener, so only a real click sends this request.
                    PacketSender.getInstance().sendHidePet(toggle.isChecked());
                }
            });
            Actor actor = new HoverButton(renderer) {

                private TextureSet buttonTextures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // Grey tint while pressed; resetColor at the end keeps it from carrying into
                    // later draws.
                    if(isPressed())
                        renderer.setColor(Color.GRAY);
                    renderer.drawTextureSet(buttonTextures,
                            getX(), getY(), getWidth(), getHeight(),
                            Alignment.A_7);
                    renderer.drawText(FontConfig.baseFont,
                            "Mở rộng", getX() + getWidth()/2f, getY() + getHeight()/1.8f, Alignment.A_5, 24f, Color.WHITE);
                    renderer.flush();
                    renderer.resetColor();
                }
            };
            actor.setSize(169f, 63f);
            // At x 270 the 169-wide button starts to the right of the 215-wide toggle at x 0.
            actor.setPosition(270f, 0f);
            addActor(actor);
            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PacketSender.getInstance().requestExpand();
                }
            });
        }

        @Override
        public void refresh() {
            // One colour tag leads, then each option's text on its own line; with no options the
            // label holds only that tag.
            StringBuilder str = new StringBuilder();
            str.append("[#8B4E23]");
            for(ItemOption e : GameWorld.petOptions) {
                str.append(e.getText());
                str.append("\n");
            }
            titleLabel.setText(str.toString());
            toggle.setChecked(GameWorld.petHidden);
        }
    }

}
