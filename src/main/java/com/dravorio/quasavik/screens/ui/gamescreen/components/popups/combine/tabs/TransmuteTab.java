package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;
import holders.DialogHolder;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import font.FontHelper;

public class TransmuteTab extends ScreenGroup {

    private InventoryPanel filterPanel;
    private SlotPanel background;

    public TransmuteTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    private void initLayout() {
        background = new SlotPanel(renderer);
        background.setSize(610, 610);
        addActor(background);

        filterPanel = new InventoryPanel(renderer, InventoryPanel.Category.COMBINE);
        addActor(filterPanel);
        filterPanel.setFilter(new InventoryPanel.ItemFilter() {
            @Override
            public boolean matches(Item item) {
                // Accepts item types 3 to 10 and the template with id 331
                return switch (item.template.type.id) {
                    case 3, 4, 5, 6, 7, 8, 9, 10 -> true;
                    default -> item.template.id == 331;
                };
            }
        });
        // Align.bottomRight makes (1247, 0) the panel's bottom-right corner, so the panel extends
        // left and up from that point.
        filterPanel.setPosition(1247, 0, Align.bottomRight);
    }

    private class SlotPanel extends ScreenGroup {

        private SlotItem oldItemSlot;
        private SlotItem newItemSlot;
        private SlotItem craftButton;
        private TextraLabel descriptionLabel;

        public SlotPanel(CanvasRenderer renderer) {
            super(renderer);
            initSlots();
        }

        private void initSlots() {
            /* Init slots */
            oldItemSlot = new SlotItem(renderer).setText("Trang bị\nchuyển\nhóa");
            oldItemSlot.setSize(104, 104);
            oldItemSlot.setPosition(112, 436);
            addActor(oldItemSlot);
            oldItemSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The popup is anchored to the clicked slot, shows that slot's item, and
                    // offers only the select option.
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                            getOldItemSlot(SlotPanel.this),
                            getOldItemSlot(SlotPanel.this).getItem(), null,
                            ItemMenuOptions.equipOption);
                }
            });

            newItemSlot = new SlotItem(renderer).setText("Trang bị\nmới");
            newItemSlot.setSize(104, 104);
            newItemSlot.setPosition(400, 436);
            addActor(newItemSlot);
            newItemSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                            getNewItemSlot(SlotPanel.this),
                            getNewItemSlot(SlotPanel.this).getItem(), null,
                            ItemMenuOptions.equipOption);
                }
            });

            craftButton = new SlotItem(renderer).setText("Bùa\nchuyển\nhóa");
            craftButton.setSize(104, 104);
            // The craft slot's center (256 + 52 = 308) is midway between the old slot's center
            // (164) and the new slot's center (452).
            craftButton.setPosition(256, 272);
            addActor(craftButton);
            craftButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    popup.handleSelection(
                            getCraftButton(SlotPanel.this),
                            getCraftButton(SlotPanel.this).getItem(), null,
                            ItemMenuOptions.equipOption);
                }
            });

            /* Init content */
            descriptionLabel = new TextraLabel("", FontHelper.createFont(FontConfig.critFont, 22, 3f));
            descriptionLabel.setAlignment(Align.topLeft);
            descriptionLabel.setWrap(true);
            descriptionLabel.setSize(610, 180);
            // The label spans y 80 to 260, so it sits above the button (0 to 63) and below the
            // craft slot, which starts at 272.
            descriptionLabel.setPosition(0, 80);
            addActor(descriptionLabel);

            /* Init combine button */
            Actor button = new TextButton("Chuyển hóa", renderer) {
                // The skin is created once per button and reused on every draw.
                private TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    // For the 169 x 63 button, these divisors place the text at x 82.4 and y 35,
                    // slightly left of and above the exact center (84.5, 31.5).
                    renderer.drawText(
                            FontConfig.fontShadow,
                            text,
                            getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                            Alignment.A_5, 24, Color.WHITE
                    );
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    // The gray tint set above applies only while the button is pressed. resetColor
                    // runs on every draw so the tint never carries over to anything drawn later.
                    renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            button.setSize(169, 63);
            button.setPosition(231, 0);
            addActor(button);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This handler only sends the request and changes no local state. The slots
                    // and text update in refresh from the session's combine data.
                    PacketSender.getInstance().craft(1);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawAssetAt(
                    CachedTexture.get("ui/167"), getX() + 36, getY() + 93, Alignment.A_7
            );

            // The panel art is drawn before the children, so the slots, label and button render on
            // top of it.
            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            DialogHolder combo = GameWorld.crafting.dialogHolder;
            oldItemSlot.setItem(combo.first);
            newItemSlot.setItem(combo.second);
            craftButton.setItem(combo.third);
            descriptionLabel.setText(combo.label);
            // A result of -1 means there is no pending combine outcome to show
            if (combo.state != -1) {
                newItemSlot.effects.showResult(combo.state == 1);
                combo.state = -1;
            }
        }

        static SlotItem getOldItemSlot(SlotPanel panel) {
            return panel.oldItemSlot;
        }

        static SlotItem getNewItemSlot(SlotPanel panel) {
            return panel.newItemSlot;
        }

        static SlotItem getCraftButton(SlotPanel panel) {
            return panel.craftButton;
        }
    }
}
