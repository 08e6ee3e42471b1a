/*
 * Builds a brewing tab with a crafting panel and an inventory panel filtered to a few item kinds.
 * The inner panel holds three item slots, a wrapping description label and a button that calls
 * craft(1) on the shared packet sender. Each refresh copies the first, second and third items, the
 * label text and a one-shot result state from the crafting job holder into those widgets. Clicking
 * any slot opens the item info popup with a take-out option for that slot's current item.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs;

import jobs.JobHolder;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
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
import font.FontHelper;

public class BrewTab extends ScreenGroup {
    private InventoryPanel sidePanel;
    private CombineTab contentPanel;

    public BrewTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {

        // The crafting panel is added before the inventory panel, so the later child draws over it
        // wherever the two overlap.
        addActor(contentPanel = new CombineTab(renderer));
        contentPanel.setSize(610, 610);


        addActor(sidePanel = new InventoryPanel(renderer, InventoryPanel.Category.COMBINE));
        // The side panel lists only items whose template type id is 28 or whose template id is
        // 201; all other items are filtered out.
        sidePanel.setFilter(new InventoryPanel.ItemFilter() {
            @Override
            public boolean matches(Item item) {
                if (item.template.type.id == 28) return true;
                return item.template.id == 201;
            }
        });
        sidePanel.setPosition(1247, 0, 20);
    }

    /**
     * Non-static inner class that owns the three slots, the label and the craft button, and draws
     * its backdrop texture beneath them.
     */
    private class CombineTab extends ScreenGroup {
        private SlotItem background, waterSlot, resultSlot;
        private TextraLabel descriptionLabel;

        public CombineTab(CanvasRenderer renderer) {
            super(renderer);
            buildSlots();
        }

        private void buildSlots() {
            // Middle slot at x 255, filled from the holder's second item on refresh and the only
            // slot that plays the result effect.
            waterSlot = new SlotItem(renderer).setText("Bình\nnước");
            waterSlot.setSize(104, 104);
            waterSlot.setPosition(255, 403);
            addActor(waterSlot);
            waterSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The same take-out option is passed as both menu options, and the slot's item
                    // is read at click time, so it reflects the latest refresh.
                    GameApp.instance.getGameScreen().ui.popupManager
                            .findPopup(InfoItemPopup.class)
                            .handleSelection(waterSlot, waterSlot.getItem(), ItemMenuOptions.takeOutOption, ItemMenuOptions.takeOutOption);
                }
            });

            resultSlot = new SlotItem(renderer);
            resultSlot.setSize(104, 104);
            resultSlot.setPosition(447, 403);
            addActor(resultSlot);
            resultSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The result slot offers take-out-all instead of the single take-out used by
                    // the other two slots.
                    GameApp.instance.getGameScreen().ui.popupManager
                            .findPopup(InfoItemPopup.class)
                            .handleSelection(resultSlot, resultSlot.getItem(), ItemMenuOptions.takeOutAllOption, ItemMenuOptions.takeOutAllOption);
                }
            });

            // Left slot at x 65 despite its field name; it is filled from the holder's first item.
            background = new SlotItem(renderer).setText("Nguyên\nliệu");
            background.setSize(104, 104);
            background.setPosition(65, 403);
            addActor(background);
            background.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameApp.instance.getGameScreen().ui.popupManager
                            .findPopup(InfoItemPopup.class)
                            .handleSelection(background, background.getItem(), ItemMenuOptions.takeOutOption, ItemMenuOptions.takeOutOption);
                }
            });

            descriptionLabel = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 22, 3f));
            descriptionLabel.setAlignment(10);
            descriptionLabel.setWrap(true);
            // Width 610 equals the panel width, so wrapped description text can span the whole
            // panel.
            descriptionLabel.setSize(610, 180);
            descriptionLabel.setPosition(0, 80);
            addActor(descriptionLabel);

            TextButton combineButton = new TextButton("Pha chế", renderer) {
                private TextureSet texture = TextureSet.create(
                        "ui/10", "ui/11","ui/12", false);
                @Override
                protected void drawLabel() {
                    // Text is anchored slightly left of and above center: for a 169 by 63 button
                    // that is x + 82.4 and y + 35.
                    renderer.drawText(FontConfig.fontShadow, this.text, this.getX() + this.getWidth() / 2.05f, this.getY() + this.getHeight() / 1.8f, Alignment.A_5, 24f, Color.WHITE);

                }

                @Override
                protected void drawBackground() {
                    // Gray tint marks the pressed state; resetColor after the draw keeps the tint
                    // from leaking into later renderer calls.
                    if (this.isPressed()) {
                        this.renderer.setColor(Color.GRAY);
                    }
                    this.renderer.drawTextureSet(this.texture, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Alignment.A_7);
                    this.renderer.resetColor();
                }
            };
            combineButton.setSize(169, 63);
            // With width 169, x 231 leaves 231 on the left and 210 on the right of the 610-wide
            // panel, so the button sits near the middle.
            combineButton.setPosition(231, 0);
            addActor(combineButton);
            combineButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PacketSender.getInstance().craft(1);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The backdrop is drawn before super.draw so the slots, label and button render on top
            // of it.
            renderer.drawAssetAt(CachedTexture.get("ui/170"), getX() + 36, getY() + 93, Alignment.A_7);
            super.draw(batch, parentAlpha);
        }


        @Override
        public void refresh() {
            // The holder is read fresh on every refresh, so the panel keeps no copy of crafting
            // state between calls.
            JobHolder data = GameWorld.crafting.jobHolder;

            background.setItem(data.first);
            waterSlot.setItem(data.second);
            resultSlot.setItem(data.third);
            descriptionLabel.setText(data.label);

            byte state = data.state;
            // A state of -1 means no pending result; any other value plays the effect once, as
            // success only when it is 1.
            if (state != -1) {
                waterSlot.effects.showResult(state == 1);
                // Resetting the shared state to -1 stops the next refresh from replaying the same
                // result effect.
                data.state = -1;
            }
        }
    }
}
