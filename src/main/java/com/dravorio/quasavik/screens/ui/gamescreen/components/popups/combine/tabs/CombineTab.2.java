package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.Assets;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameData;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InfoButtons;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.filter;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItem;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.Sender;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import session.CombineState;
import font.FontHelper;

public class CombineTab extends ScreenGroup {

    private filter filterView;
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
            luckSlot = new SlotItem(renderer).setLabel("Cỏ may\nmắn");
            luckSlot.setSize(104, 104);
            luckSlot.setPosition(65, 306);
            addActor(luckSlot);

            luckSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItem infoItem = GameApp.instance.getScreen().popups.get(InfoItem.class);
                    InfoItem.Button[] buttons = new InfoItem.Button[1];
                    // The same button is passed once directly and again as the only array entry,
                    // so the popup gets a one-element button list.
                    infoItem.show(luckSlot, luckSlot.getItem(), buttons[0] = InfoButtons.DEFAULT, buttons);
                }
            });

            equipSlot = new SlotItem(renderer).setLabel("Phôi\ntrang bị");
            equipSlot.setSize(104, 104);
            equipSlot.setPosition(255, 403);
            addActor(equipSlot);

            equipSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItem infoItem = GameApp.instance.getScreen().popups.get(InfoItem.class);
                    InfoItem.Button[] buttons = new InfoItem.Button[1];
                    infoItem.show(equipSlot, equipSlot.getItem(), buttons[0] = InfoButtons.DEFAULT, buttons);
                }
            });

            thirdSlot = new SlotItem(renderer);
            thirdSlot.setSize(104, 104);
            thirdSlot.setPosition(447, 403);
            addActor(thirdSlot);

            // The third slot has no label, and it is the only slot whose info popup opens with
            // InfoButtons.ALTERNATE instead of DEFAULT.
            thirdSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItem infoItem = GameApp.instance.getScreen().popups.get(InfoItem.class);
                    InfoItem.Button[] buttons = new InfoItem.Button[1];
                    infoItem.show(thirdSlot, thirdSlot.getItem(), buttons[0] = InfoButtons.ALTERNATE, buttons);
                }
            });

            stoneSlot = new SlotItem(renderer).setLabel("Đá linh\nthạch");
            stoneSlot.setSize(104, 104);
            stoneSlot.setPosition(65, 481);
            addActor(stoneSlot);

            stoneSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItem infoItem = GameApp.instance.getScreen().popups.get(InfoItem.class);
                    InfoItem.Button[] buttons = new InfoItem.Button[1];
                    infoItem.show(stoneSlot, stoneSlot.getItem(), buttons[0] = InfoButtons.DEFAULT, buttons);
                }
            });

            label = new TextraLabel("", FontHelper.createFont(FontConfig.missFont, 22, 3.0f));
            // 10 is the libGDX Align bit mask for top (2) plus left (8).
            label.setAlignment(10);
            label.setWrap(true);
            // The width matches the 610 px panel, so wrapped text spans the whole tab.
            label.setSize(610, 180);
            label.setPosition(0, 80);
            addActor(label);

            Actor combine = new TextButton("Ghép", renderer) {

                private TextureSet texture = TextureSet.load("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawText() {
                    // The divisors place the text slightly off centre. For a 169x63 button, x =
                    // 169 / 2.05 ≈ 82.4 instead of 84.5, and y = 63 / 1.8 = 35 instead of 31.5.
                    renderer.drawString(FontConfig.critFont, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Anchor.A_5, 24f, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    // The gray tint is applied only while the button is pressed, as press
                    // feedback.
                    if (isPressed()) {
                        renderer.setTint(Color.GRAY);
                    }
                    renderer.drawSkin(texture, getX(), getY(), getWidth(), getHeight(), Anchor.A_7);
                    renderer.flush();
                }
            };
            combine.setSize(169, 63);
            combine.setPosition(231, 0);
            addActor(combine);

            combine.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each press of the combine button sends an amount of 1.
                    Sender.getInstance().sendAmount(1);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The backdrop region is drawn before super.draw so the slots, label and button render
            // on top of it. It sits 36,93 from the panel's origin.
            renderer.drawRegion(Assets.getRegion("ui/167"), getX() + 36, getY() + 93, Anchor.A_7);
            super.draw(batch, parentAlpha);
        }

        /**
         * Copies the shared combine state into the slots and text each time the tab is shown. The
         * fields do not map by name: current.item goes to stoneSlot and current.filterItem goes to
         * luckSlot.
         */
        @Override
        public void onShow() {
            CombineState current = GameData.current.combineState;
            stoneSlot.setItem(current.item);
            luckSlot.setItem(current.filterItem);
            equipSlot.setItem(current.equipItem);
            thirdSlot.setItem(current.thirdItem);
            label.setText(current.text);
            // -1 means there is no pending selection change
            byte selected = current.pending;
            // A pending value of 1 selects the equip slot's marker, and any other value except -1
            // clears it. Resetting pending to -1 afterwards means one change is applied only once,
            // so showing the tab again keeps the marker as the player left it.
            if (selected != -1) {
                equipSlot.marker.setSelected(selected == 1);
                current.pending = -1;
            }
        }
    }

    private void buildLayout() {
        background = new SlotPanel(renderer);
        addActor(background);
        background.setSize(610, 610);

        filterView = new filter(renderer, filter.Mode.COMBINE);
        addActor(filterView);
        filterView.setFilter(new filter.Predicate() {
            @Override
            public boolean accept(Item item) {
                return item.data.type.id == 33 ||
                        item.data.code == 171 || item.data.code == 255;
            }
        });
        filterView.setPosition(1247, 0, 20);
    }
}
