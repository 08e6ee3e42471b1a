/*
 * Builds a crafting tab that places a 610×610 content panel with four item slots, a wrapped
 * description label and an upgrade button next to an inventory panel that only lists items whose
 * template type id is in a fixed set. Clicking any slot reuses the shared InfoItemPopup to offer a
 * single take-out style action for that slot's item. Clicking the button sends a craft request
 * with argument 1. Each call to refresh copies the four items, the label text and a one-shot state
 * flag from GameWorld.crafting.itemSlots, so the panel shows only what that shared holder held at
 * the last refresh.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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
import holders.ItemSlots;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import font.FontHelper;

public class UpgradeTab extends ScreenGroup {

    /**
     * Public so other code can reach the inventory list directly; it is created in buildLayout,
     * which the constructor calls.
     */
    public InventoryPanel infoPanel;
    private CombineContentPanel contentPanel;

    public UpgradeTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        // The field is assigned inside the addActor call, so contentPanel is already set when
        // setSize runs on the next line.
        this.addActor(contentPanel = new CombineContentPanel(renderer));
        contentPanel.setSize(610, 610);
        this.addActor(infoPanel = new InventoryPanel(renderer, InventoryPanel.Category.COMBINE));
        infoPanel.setFilter(new InventoryPanel.ItemFilter() {
            @Override
            public boolean matches(Item item) {
                // An item passes only when its template type id equals one of the listed values;
                // the order of the cases has no effect, and every other id falls to false.
                return switch (item.template.type.id) {
                    case 3, 4, 5, 6, 7, 8, 9, 10, 40, 41, 42, 43, 44, 45, 46, 47, 12, 17 -> true;
                    default -> false;
                };
            }
        });
        // alignment 20: bottom right
        infoPanel.setPosition(1880 - 633, 0, 20);
    }

    /**
     * These getters return fields filled by buildContent during construction, so they are non-null
     * once the tab exists.
     */
    public SlotItem getMaterialSlot() {
        return contentPanel.materialSlot;
    }

    public Button getUpgradeButton() {
        return contentPanel.upgradeButton;
    }

    public SlotItem getEquipSlot() {
        return contentPanel.equipSlot;
    }

    /**
     * Inner panel that owns the slots, label and button and lays them out in its own local
     * coordinates.
     */
    private class CombineContentPanel extends ScreenGroup {
        private SlotItem equipSlot;
        private TextraLabel descriptionLabel;
        private SlotItem insuranceSlot;
        private SlotItem extraSlot;
        private SlotItem materialSlot;
        private Button upgradeButton;

        public CombineContentPanel(CanvasRenderer renderer) {
            super(renderer);

            buildContent();
        }

        private void buildContent() {
            insuranceSlot = new SlotItem(renderer).setText("Bảo\nhiểm");
            // Each slot is 88 + 16 = 104 pixels square.
            insuranceSlot.setSize(88+16, 88+16);
            insuranceSlot.setPosition(65, 306);
            this.addActor(insuranceSlot);
            insuranceSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The popup is looked up again on every click rather than cached.
                    final InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    // The assignment inside the call both fills actions[0] and passes that same
                    // action as a separate argument, so the popup gets a one-entry list plus its
                    // selected entry.
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                    infoItem.handleSelection(insuranceSlot, insuranceSlot.getItem(), actions[0] = ItemMenuOptions.takeOutOption, actions);
                }
            });

            equipSlot = new SlotItem(renderer).setText("Trang\nbị");
            equipSlot.setSize(88+16, 88+16);
            equipSlot.setPosition(255, 403);
            this.addActor(equipSlot);
            equipSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    final InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                    infoItem.handleSelection(equipSlot, equipSlot.getItem(), actions[0] = ItemMenuOptions.takeOutOption, actions);
                }
            });

            extraSlot = new SlotItem(renderer);
            extraSlot.setSize(88+16, 88+16);
            extraSlot.setPosition(447, 403);
            this.addActor(extraSlot);
            extraSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    final InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                    // Unlike the other three slots, this one offers takeOutAllOption.
                    infoItem.handleSelection(extraSlot, extraSlot.getItem(), actions[0] = ItemMenuOptions.takeOutAllOption, actions);
                }
            });

            materialSlot = new SlotItem(renderer).setText("Nguyên\nliệu");
            materialSlot.setSize(88+16, 88+16);
            materialSlot.setPosition(65, 481);
            this.addActor(materialSlot);
            materialSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    final InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                    infoItem.handleSelection(materialSlot, materialSlot.getItem(), actions[0] = ItemMenuOptions.takeOutOption, actions);
                }
            });

            // The text stays empty until refresh sets it from the crafting holder.
            descriptionLabel = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 22, 3f));
            // alignment 10: top left
            descriptionLabel.setAlignment(10);
            descriptionLabel.setWrap(true);
            descriptionLabel.setSize(610, 180);
            descriptionLabel.setPosition(0, 80);
            this.addActor(descriptionLabel);

            upgradeButton = new TextButton("Nâng cấp", renderer) {

                // The three-part texture set is created once for each button instance, not on each
                // draw.
                private TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    // Text is anchored by dividing the size by 2.05 and 1.8; for the 169×63 button
                    // that gives offsets of about 82.4 and 35.
                    renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    // A pressed button is tinted gray, and resetColor afterwards stops the tint
                    // from reaching later draws.
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            upgradeButton.setSize(169, 63);

            // With a width of 169 the button spans x 231 to 400 inside the 610-wide panel.
            upgradeButton.setPosition(231, 0);
            this.addActor(upgradeButton);
            upgradeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The request is sent on every click, whatever the slots currently hold.
                    PacketSender.getInstance().craft(1);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The background is drawn before super.draw, so the child slots, label and button
            // render on top of it.
            renderer.drawAssetAt(CachedTexture.get("ui/167"), getX() + 36, getY() + 93, Alignment.A_7);
            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            final ItemSlots info = GameWorld.crafting.itemSlots;

            // The holder fields map to slots by position: first to material, second to insurance,
            // third to equip and fourth to extra.
            materialSlot.setItem(info.first);
            this.insuranceSlot.setItem(info.second);
            equipSlot.setItem(info.third);
            extraSlot.setItem(info.fourth);

            descriptionLabel.setText(info.label);

            // apply a pending highlight state once, then clear it
            byte flag = info.state;
            // A value of -1 means nothing is pending; 1 calls showResult(true) and any other value
            // calls showResult(false). Resetting the flag to -1 stops the next refresh from
            // replaying the same effect.
            if(flag != -1){
                this.equipSlot.effects.showResult(flag == 1);
                info.state = -1;
            }
        }
    }
}
