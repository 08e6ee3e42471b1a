/*
 * Builds a combine tab: a 610×610 area of item slots, a result label and a button labelled "Khảm",
 * plus an inventory panel whose filter picks which items it lists. The tab does not change its own
 * slots when they are clicked. Instead, refresh reads the shared state in GameWorld.crafting.items
 * and copies it into the slots and the label. Clicking any slot opens the shared InfoItemPopup for
 * that slot's item. The button sends craft(1) through PacketSender. TabSlot is a SlotItem that
 * draws itself and shows one entry from the equipment's five-element slots array.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;
import GalneVel.SlotTable;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import font.FontHelper;

/**
 * Combine tab: an equipment slot with five star slots, the lucky and material
 * slots, a result label and the "Khảm" button, next to the item panel.
 */
public class CombinePanel extends ScreenGroup {

    /**
     * buildLayout uses the inherited renderer, so it has to run after super(renderer).
     */
    public CombinePanel(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    /**
     * Owns all combine slots and the label; its refresh is the only shown code that sets their
     * items.
     */
    private class CombineTab extends ScreenGroup {
        public CombineTab(CanvasRenderer renderer) {
            super(renderer);
            buildTab();
        }

        /**
         * slot10 holds the main equipment, and slot20 and slot14 hold the second and third items.
         * The five TabSlots show equipment.slots[0] to [4] in that order.
         */
        private SlotItem slot20;

        private TabSlot slot16;

        private TabSlot slot23;
        private TextraLabel resultLabel;
        private TabSlot slot24;
        private SlotItem slot10;
        private SlotItem slot14;
        private TabSlot slot17;
        private TabSlot slot22;

        /**
         * Sets every actor at a fixed size and position in the tab's own coordinates. The main
         * slot sits at (255,325), with the star slots around and above it and the other two slots
         * below it at y=201.
         */
        private void buildTab() {
            slot20 = new SlotItem(renderer)
                .setText("Cỏ may\nmắn");
            slot20.setSize(104f, 104f);
            slot20.setPosition(188f, 201f);
            addActor(slot20);
            slot20.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The popup is looked up again on each click rather than kept in a field. It
                    // receives the slot, the slot's current item (possibly null) and the menu
                    // options to offer.
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                        slot20,
                        slot20.getItem(),
                        ItemMenuOptions.takeOutOption,
                        ItemMenuOptions.takeOutOption
                    );
                }
            });

            slot14 = new SlotItem(renderer)
                .setText("Nguyên\nliệu");
            slot14.setSize(104f, 104f);
            slot14.setPosition(322f, 201f);
            addActor(slot14);
            slot14.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                        slot14,
                        slot14.getItem(),
                        ItemMenuOptions.takeOutOption,
                        ItemMenuOptions.takeOutOption
                    );
                }
            });

            // The star slots offer removeGemOption plus CLOSE_OPTION, unlike the three plain
            // slots, which offer only takeOutOption.
            slot22 = new TabSlot(renderer);
            slot22.setText("Trang bị\n2 sao");
            slot22.setSize(104f, 104f);
            slot22.setPosition(61f, 325f);
            addActor(slot22);
            slot22.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                        slot22,
                        slot22.getItem(),
                        ItemMenuOptions.removeGemOption,
                        ItemMenuOptions.removeGemOption, ItemMenuOptions.CLOSE_OPTION
                    );
                }
            });

            slot17 = new TabSlot(renderer);
            slot17.setText("Trang bị\n4 sao");
            slot17.setSize(104f, 104f);
            slot17.setPosition(111f, 459f);
            addActor(slot17);
            slot17.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                        slot17,
                        slot17.getItem(),
                        ItemMenuOptions.removeGemOption,
                        ItemMenuOptions.removeGemOption, ItemMenuOptions.CLOSE_OPTION
                    );
                }
            });

            slot16 = new TabSlot(renderer);
            slot16.setText("Trang bị\n6 sao");
            slot16.setSize(104f, 104f);
            slot16.setPosition(255f, 499f);
            addActor(slot16);
            slot16.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                        slot16,
                        slot16.getItem(),
                        ItemMenuOptions.removeGemOption,
                        ItemMenuOptions.removeGemOption, ItemMenuOptions.CLOSE_OPTION
                    );
                }
            });

            slot24 = new TabSlot(renderer);
            slot24.setText("Trang bị\n8 sao");
            slot24.setSize(104f, 104f);
            slot24.setPosition(399f, 449f);
            addActor(slot24);
            slot24.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                        slot24,
                        slot24.getItem(),
                        ItemMenuOptions.removeGemOption,
                        ItemMenuOptions.removeGemOption, ItemMenuOptions.CLOSE_OPTION
                    );
                }
            });

            slot23 = new TabSlot(renderer);
            slot23.setText("Trang bị\n10 sao");
            slot23.setSize(104f, 104f);
            slot23.setPosition(459f, 325f);
            addActor(slot23);
            slot23.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                        slot23,
                        slot23.getItem(),
                        ItemMenuOptions.removeGemOption,
                        ItemMenuOptions.removeGemOption, ItemMenuOptions.CLOSE_OPTION
                    );
                }
            });

            // The main equipment slot is in the centre of the star ring: slot22 is 194 px to its
            // left and slot23 is 204 px to its right, at the same height.
            slot10 = new SlotItem(renderer)
                .setText("Trang\nbị");
            slot10.setSize(104f, 104f);

            slot10.setPosition(255f, 325f);
            addActor(slot10);
            slot10.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                        slot10,
                        slot10.getItem(),
                        ItemMenuOptions.takeOutOption,
                        ItemMenuOptions.takeOutOption
                    );
                }
            });

            // The label is as wide as the tab and wraps at that width. It starts at y=80, which is
            // above the 63-px-high button at y=0, so wrapped text stays clear of it.
            resultLabel = new TextraLabel("",
                        FontHelper.createFont(FontConfig.baseFont, 22, 3.0f));
            resultLabel.setAlignment(Align.topLeft);
            resultLabel.setWrap(true);
            resultLabel.setSize(610f, 100f);
            resultLabel.setPosition(0f, 80f);
            addActor(resultLabel);

            // An anonymous TextButton subclass, so the label and background can be drawn with the
            // renderer instead of the default look.
            var upgrade = new TextButton("Khảm", renderer) {
                private TextureSet fontHolder = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    // The divisors put the text slightly off the exact centre. For the 169×63
                    // button it lands at x+82.4 and y+35, where the centre is x+84.5 and y+31.5.
                    renderer.drawText(FontConfig.baseFont, text,
                        getX() + (getWidth() / 2.05f), getY() + (getHeight() / 1.8f),
                        Alignment.A_5, 24f, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    // Tints the background grey only while pressed. resetColor afterwards keeps
                    // the tint from reaching later draws.
                    if (isPressed())
                        renderer.setColor(Color.GRAY);

                    renderer.drawTextureSet(fontHolder, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };

            upgrade.setSize(169f, 63f);
            upgrade.setPosition(231f, 0f);
            addActor(upgrade);
            upgrade.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The click itself changes no slot or label. The tab only changes when refresh
                    // next reads GameWorld.crafting.items.
                    PacketSender.getInstance().craft(1);
                }
            });
        }

        @Override
        public void draw(Batch batch, float dt) {
            // The background texture is drawn before super.draw, so the child slots, label and
            // button appear on top of it.
            renderer.drawAssetAt(CachedTexture.get("ui/167"),
                getX() + 36f, getY() + 93f, Alignment.A_7);

            super.draw(batch, dt);
        }

        @Override
        public void refresh() {
            // The tab pulls the shared combine state each time it is shown or the state changes.
            SlotTable filter = GameWorld.crafting.items;

            // A star slot is disabled once count reaches its position. For example, with count 2,
            // slot22 and slot17 are disabled and slot16, slot24 and slot23 stay enabled. With
            // count 0, all five are enabled.
            slot22.setDisabled(!(filter.count < 1));
            slot17.setDisabled(!(filter.count < 2));
            slot16.setDisabled(!(filter.count < 3));
            slot24.setDisabled(!(filter.count < 4));
            slot23.setDisabled(!(filter.count < 5));

            // These may be null; each slot is given exactly what the shared state holds.
            slot10.setItem(filter.firstItem);
            slot20.setItem(filter.secondItem);
            slot14.setItem(filter.thirdItem);

            // When an item is present, its slots array is indexed from 0 to 4, so it needs at
            // least five elements.
            Item equipment = filter.firstItem;
            if (equipment != null) {
                slot22.setEntry(0, equipment.slots[0]);
                slot17.setEntry(1, equipment.slots[1]);
                slot16.setEntry(2, equipment.slots[2]);
                slot24.setEntry(3, equipment.slots[3]);
                slot23.setEntry(4, equipment.slots[4]);
            } else {
                // Without a main item, every star slot is cleared, so entries from an earlier item
                // do not stay on screen.
                slot22.setEntry(0, null);
                slot17.setEntry(1, null);
                slot16.setEntry(2, null);
                slot24.setEntry(3, null);
                slot23.setEntry(4, null);
            }
            resultLabel.setText(filter.label);

            // -1 means the state has already been applied
            if (filter.state != -1) {
                // Any state other than -1 triggers the effect: 1 shows success and any other value
                // shows failure. Setting it back to -1 means later refresh calls do not replay the
                // effect for the same result.
                slot10.effects.showResult(filter.state == 1 ? true : false);
                filter.state = -1;
            }
        }
    }

    /**
     * A slot that draws only its background, an entry icon with its level, or its text. It never
     * calls super.draw.
     */
    private class TabSlot extends SlotItem {
        private Item entry;

        public TabSlot(CanvasRenderer renderer) {
            super(renderer);
        }

        @Override
        public void draw(Batch batch, float dt) {
            if (isPressed())
                renderer.setColor(Color.GRAY);

            // When checked, the highlight patch is drawn 6 px wider and taller than the slot,
            // centred on the same point.
            if (isChecked()) {
                renderer.drawPatchAt(slotType.highlightIcon,
                    getX() + getWidth() / 2f, getY() + getHeight() / 2f,
                    getWidth() + 6f, getHeight() + 6f, Alignment.A_5);
            } else {
                renderer.drawPatchAt(slotType.icon,
                    getX() + getWidth() / 2f, getY() + getHeight() / 2f,
                    getWidth(), getHeight(), Alignment.A_5);
            }

            // An entry replaces the text. The icon is centred, and "+level" is drawn in the
            // bottom-right corner, 10 px in from the edges.
            if (entry != null) {
                renderer.drawAssetAt(CachedTexture.get(entry.template.icon),
                    getX() + getWidth() / 2f, getY() + getHeight() / 2f, Alignment.A_5);
                renderer.drawTextLine(FontConfig.baseFont, "+" + entry.level,
                    getX() + getWidth() - 10f, getY() + 10f, Alignment.A_9, 22f, "#FFF600");
            } else if (drawText) {
                BitmapFont font = FontConfig.baseFont;
                renderer.drawText(font, text,
                    getX() + getWidth() / 2f, getY() + getHeight() / 2f,
                    Alignment.A_5, 22f, Color.WHITE);
            }

            // Undoes the grey tint set while pressed, so other actors are not tinted.
            renderer.resetColor();
        }

        /**
         * Keeps entry for drawing and gives the slot a new Item built from the index and the
         * entry's template id. getItem() in the click listener then returns that new item, not
         * entry. A null entry empties both.
         */
        public TabSlot setEntry(int index, Item entry) {
            this.entry = entry;
            if (entry != null) {
                setItem(new Item(index, entry.template.id,
                    Item.Quality.NONE, 1, true, System.currentTimeMillis(), -1L));
            } else {
                setItem(null);
            }
            return this;
        }
    }

    private InventoryPanel popupPanel;
    private CombineTab equipSlot;

    /**
     * The combine tab sits at the group's origin. The inventory panel is added after it, so the
     * panel is drawn later.
     */
    private void buildLayout() {
        equipSlot = new CombineTab(renderer);
        addActor(equipSlot);
        equipSlot.setSize(610f, 610f);

        popupPanel = new InventoryPanel(renderer, InventoryPanel.Category.COMBINE);
        addActor(popupPanel);
        popupPanel.setFilter(new InventoryPanel.ItemFilter() {
            @Override
            public boolean matches(Item item) {
                // Items whose type id is in the listed group are shown. Any other item is shown
                // only when its template id is 171.
                switch (item.template.type.id) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 13:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                        return true;
                    default:
                        return item.template.id == 171;
                }
            }
        });

        // Align.bottomRight puts the panel's bottom-right corner at x=1247, y=0, so the panel
        // extends leftward from there.
        popupPanel.setPosition(1247f, 0f, Align.bottomRight);
    }
}
