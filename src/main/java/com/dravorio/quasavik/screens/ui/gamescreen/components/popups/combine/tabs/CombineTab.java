/*
 * Builds the combine tab from two parts: a slot panel and an inventory panel that shows only items
 * passing a fixed template filter. The slot panel holds four clickable slots, a wrapping text
 * label and a combine button. Clicking a slot opens the shared InfoItemPopup with a single
 * take-out action, and the button sends a craft packet. The panel's refresh pulls everything it
 * shows from GameWorld.crafting.selection and consumes any pending result state by setting it back
 * to -1. The constructor calls buildLayout, so both fields are set once construction finishes.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import GalneVel.Slot;
import font.FontHelper;

public class CombineTab extends ScreenGroup {

    /**
     * Inventory list placed beside the slot panel; buildLayout restricts which items it lists.
     */
    private InventoryPanel filterView;
    /**
     * Holds the slot panel, not a plain backdrop image.
     */
    private SlotPanel background;

    public CombineTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private class SlotPanel extends ScreenGroup {

        private SlotItem luckSlot;
        private TextraLabel label;
        private SlotItem equipSlot;
        private SlotItem thirdSlot;
        private SlotItem stoneSlot;

        public SlotPanel(CanvasRenderer renderer) {
            super(renderer);
            buildSlots();
        }

        private void buildSlots() {
            // setText returns the SlotItem, so creation and captioning chain into one assignment.
            luckSlot = new SlotItem(renderer).setText("Cỏ may\nmắn");
            luckSlot.setSize(104, 104);
            luckSlot.setPosition(65, 306);
            addActor(luckSlot);

            luckSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each click looks up the popup afresh. It passes this slot, the slot's
                    // current item and a one-entry action array whose only entry is also given as
                    // the chosen action.
                    InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] buttons = new InfoItemPopup.ItemAction[1];
                    infoItem.handleSelection(luckSlot, luckSlot.getItem(), buttons[0] = ItemMenuOptions.takeOutOption, buttons);
                }
            });

            equipSlot = new SlotItem(renderer).setText("Phôi\ntrang bị");
            equipSlot.setSize(104, 104);
            equipSlot.setPosition(255, 403);
            addActor(equipSlot);

            equipSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] buttons = new InfoItemPopup.ItemAction[1];
                    infoItem.handleSelection(equipSlot, equipSlot.getItem(), buttons[0] = ItemMenuOptions.takeOutOption, buttons);
                }
            });

            // This slot gets no caption and is the only one whose click offers takeOutAllOption
            // instead of takeOutOption.
            thirdSlot = new SlotItem(renderer);
            thirdSlot.setSize(104, 104);
            thirdSlot.setPosition(447, 403);
            addActor(thirdSlot);

            thirdSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] buttons = new InfoItemPopup.ItemAction[1];
                    infoItem.handleSelection(thirdSlot, thirdSlot.getItem(), buttons[0] = ItemMenuOptions.takeOutAllOption, buttons);
                }
            });

            stoneSlot = new SlotItem(renderer).setText("Đá linh\nthạch");
            stoneSlot.setSize(104, 104);
            stoneSlot.setPosition(65, 481);
            addActor(stoneSlot);

            stoneSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] buttons = new InfoItemPopup.ItemAction[1];
                    infoItem.handleSelection(stoneSlot, stoneSlot.getItem(), buttons[0] = ItemMenuOptions.takeOutOption, buttons);
                }
            });

            // Spans the full 610-unit panel width with wrapping on, so long text flows onto extra
            // lines; its text is only ever set by refresh.
            label = new TextraLabel("", FontHelper.createFont(FontConfig.missFont, 22, 3.0f));
            label.setAlignment(10);
            label.setWrap(true);
            label.setSize(610, 180);
            label.setPosition(0, 80);
            addActor(label);

            // Anonymous TextButton subclass that replaces both drawing steps; its TextureSet is
            // created once per button, not per frame.
            Actor combine = new TextButton("Ghép", renderer) {

                private TextureSet texture = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    // Positions the text by dividing the button size. For the 169 by 63 button
                    // this gives about 82.4 across and 35 up from the button origin.
                    renderer.drawText(FontConfig.critFont, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24f, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    // The gray tint applies only while pressed. The renderer is flushed before
                    // white is restored, so the tint does not carry over to whatever is drawn
                    // next.
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawTextureSet(texture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.flush();
                    renderer.setColor(Color.WHITE);
                }
            };
            combine.setSize(169, 63);
            combine.setPosition(231, 0);
            addActor(combine);

            combine.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // No local state changes here. The slots and label update only when refresh
                    // next runs.
                    PacketSender.getInstance().craft(1);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The backdrop is drawn before super.draw, so the slots, label and button render on
            // top of it, offset 36 and 93 from the panel origin.
            renderer.drawAssetAt(CachedTexture.get("ui/167"), getX() + 36, getY() + 93, Alignment.A_7);
            super.draw(batch, parentAlpha);
        }

        /**
         * Copies the shared combine state into the slots and text each time the tab is shown or
         * the state changes: the first item goes to stoneSlot, the second to luckSlot, the third
         * to equipSlot and the fourth to thirdSlot.
         */
        @Override
        public void refresh() {
            // Reads the shared static selection directly, so its state field can be written back
            // below.
            Slot current = GameWorld.crafting.selection;
            stoneSlot.setItem(current.firstItem);
            luckSlot.setItem(current.secondItem);
            equipSlot.setItem(current.thirdItem);
            thirdSlot.setItem(current.fourthItem);
            label.setText(current.label);
            // -1 means there is no pending selection change
            byte selected = current.state;
            // A state of 1 makes equipSlot show a success result, and any other value except -1
            // passes false. Resetting to -1 keeps the same result from replaying on later
            // refreshes.
            if (selected != -1) {
                equipSlot.effects.showResult(selected == 1);
                current.state = -1;
            }
        }
    }

    private void buildLayout() {
        // The panel is 610 by 610, matching the label width set in buildSlots.
        background = new SlotPanel(renderer);
        addActor(background);
        background.setSize(610, 610);

        filterView = new InventoryPanel(renderer, InventoryPanel.Category.COMBINE);
        addActor(filterView);
        // An item is listed if its template's type id is 33 or its template id is 171 or 255.
        // Every other item stays hidden from this panel.
        filterView.setFilter(new InventoryPanel.ItemFilter() {
            @Override
            public boolean matches(Item item) {
                return item.template.type.id == 33 ||
                        item.template.id == 171 || item.template.id == 255;
            }
        });
        // Places the inventory panel at x 1247, to the right of the 610-wide slot panel.
        filterView.setPosition(1247, 0, 20);
    }
}
