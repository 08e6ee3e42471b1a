/*
 * Builds a crafting popup tab: a left panel with two item slots, two payment toggles, a wrapped
 * info label and three craft buttons, plus an inventory panel on the right that lists only items
 * of template type 370 or 371. Clicks never change the panel directly; toggles and craft buttons
 * send packets through PacketSender, and the slots open the shared InfoItemPopup with a single
 * take-out action. What the panel shows comes from refresh, which copies the shared
 * GameWorld.crafting.counter into the slots, toggles and label, so a new server state appears only
 * after refresh runs.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.InventoryPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;
import holders.CounterHolder;
import font.FontHelper;

public class FusionTab extends ScreenGroup {
    /**
     * Inventory list on the right, from which the player picks items for the slots.
     */
    private InventoryPanel sidePopup;
    private CombineTab mainPanel;

    public FusionTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    private void initLayout() {
        mainPanel = new CombineTab(renderer);
        // 610 wide matches the info label's width, so the label spans the whole panel.
        mainPanel.setSize(610f, 610f);
        addActor(mainPanel);

        sidePopup = new InventoryPanel(renderer, InventoryPanel.Category.COMBINE);
        // Only items whose template type id is 370 or 371 pass this filter.
        sidePopup.setFilter(item -> item.template.type.id == 370 || item.template.type.id == 371);
        // Anchors the panel's bottom-right corner at (1247, 0), so its left edge depends on the
        // panel's own width.
        sidePopup.setPosition(1247f, 0f, Align.bottomRight);
        addActor(sidePopup);
    }

    /**
     * Left-hand panel; every widget is placed in its local coordinates, with the craft buttons
     * along y = 0 and the slots near the top.
     */
    private class CombineTab extends ScreenGroup {
        private ToggleButton goldButton;
        private TextraLabel infoLabel;
        private SlotItem itemSlot;
        private ToggleButton stoneButton;
        private SlotItem materialSlot;

        public CombineTab(CanvasRenderer renderer) {
            super(renderer);
            buildContent();
        }

        private void buildContent() {
            itemSlot = new SlotItem(this.renderer);
            itemSlot.setSize(104f, 104f);
            itemSlot.setPosition(350f, 403f);
            addActor(itemSlot);
            itemSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The popup comes from the popup manager, so every slot click reuses the same
                    // InfoItemPopup instance.
                    InfoItemPopup reqInfo = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                    // Java evaluates arguments left to right, so actions[0] is set to the take-out
                    // option before the array is passed as the fourth argument; it is both the
                    // chosen action and the only entry.
                    reqInfo.handleSelection(itemSlot, itemSlot.getItem(), actions[0] = ItemMenuOptions.takeOutOption, actions);
                }
            });

            // Sits left of the item slot: both are 104 wide at y = 403, with x = 158 here and x =
            // 350 for the item slot.
            materialSlot = new SlotItem(this.renderer).setText("Mảnh\nvật tổ");
            materialSlot.setSize(104f, 104f);
            materialSlot.setPosition(158f, 403f);
            addActor(materialSlot);
            materialSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup reqInfo = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                    reqInfo.handleSelection(materialSlot, materialSlot.getItem(), actions[0] = ItemMenuOptions.takeOutOption, actions);
                }
            });

            goldButton = new ToggleButton("Dùng vàng", renderer);
            goldButton.setSize(320f, 55f);
            goldButton.setPosition(30f, 137f);
            addActor(goldButton);
            goldButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Sends only the index; the checked state shown on screen is set again by
                    // refresh from state.count.
                    PacketSender.getInstance().sendTabIndex(0);
                }
            });

            stoneButton = new ToggleButton("Dùng lam thạch", renderer);
            stoneButton.setSize(320f, 55f);
            stoneButton.setPosition(30f, 75f);
            addActor(stoneButton);
            stoneButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PacketSender.getInstance().sendTabIndex(1);
                }
            });

            // The label covers y 206 to 386, between the toggle at the top (137 + 55 = 192) and
            // the slots at y = 403.
            infoLabel = new TextraLabel("", FontHelper.createFont(FontConfig.critFont, 22, 3f));
            infoLabel.setAlignment(Align.topLeft);
            infoLabel.setWrap(true);
            infoLabel.setSize(610f, 180f);
            infoLabel.setPosition(0, 206f);
            addActor(infoLabel);

            // Each craft button is an anonymous TextButton holding its own TextureSet and drawing
            // its own label and background.
            Actor craft1 = new TextButton("Chế tác 1", renderer) {
                private TextureSet t = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    // The text anchor sits near the button's centre, e.g. on a 169 x 63 button x
                    // is offset by about 82.4 and y by 35.
                    renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05F, getY() + getHeight() / 1.8F, Alignment.A_5, 24f, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    // The gray tint is applied only while pressed, and the colour is reset after
                    // drawing so the tint does not carry over to later draws.
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawTextureSet(t, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            // Buttons are 169 wide with 15-unit gaps: x = 29, 213 (29 + 169 + 15) and 397, so the
            // last ends at 566, inside the 610 panel.
            craft1.setSize(169f, 63f);
            craft1.setPosition(29f, 0f);
            addActor(craft1);
            craft1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The argument is the craft quantity; the other two buttons send 10 and 100.
                    PacketSender.getInstance().craft(1);
                }
            });

            Actor craft10 = new TextButton("Chế tác 10", renderer) {
                private TextureSet t = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05F, getY() + getHeight() / 1.8F, Alignment.A_5, 24f, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawTextureSet(t, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            craft10.setSize(169f, 63f);
            craft10.setPosition(213f, 0f);
            addActor(craft10);
            craft10.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PacketSender.getInstance().craft(10);
                }
            });

            Actor craft100 = new TextButton("Chế tác 100", renderer) {
                private TextureSet t = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05F, getY() + getHeight() / 1.8F, Alignment.A_5, 24f, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawTextureSet(t, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            craft100.setSize(169f, 63f);
            craft100.setPosition(397f, 0f);
            addActor(craft100);
            craft100.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PacketSender.getInstance().craft(100);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Drawn before super.draw so that the slots, buttons and label render on top of this
            // image.
            renderer.drawAssetAt(CachedTexture.get("ui/167"), getX() + 36, getY() + 93f, Alignment.A_7);
            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            // Shared crafting state; refresh reads it and also writes back state.state.
            CounterHolder state = GameWorld.crafting.counter;
            materialSlot.setItem(state.first);
            itemSlot.setItem(state.second);
            // A count of 0 checks the first toggle and 1 checks the second; any other value leaves
            // both unchecked.
            goldButton.setChecked(state.count == 0);
            stoneButton.setChecked(state.count == 1);
            infoLabel.setText(state.label);
            // -1 means there is no pending selector update
            if (state.state != -1) {
                // A state of 1 shows a positive result and any other value other than -1 shows a
                // negative one; setting it back to -1 makes the effect play once per update
                // instead of on every refresh.
                materialSlot.effects.showResult(state.state == 1);
                state.state = -1;
            }
        }
    }
}
