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
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.Padding;
import com.dravorio.core.graphics.Renderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.Textures;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameData;
import com.dravorio.quasavik.managers.FontManager;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.CheckButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SpineActorWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.SlotInfo;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.managers.FontConfig;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import model.ItemOption;

public class ItemsTab extends ScreenGroup {

    private InfoPanel slotPanel;
    private ItemPanel infoPanel;

    public ItemsTab(Renderer renderer) {
        super(renderer);

        buildLayout();
    }


    private void buildLayout() {
        infoPanel = new ItemPanel(textures);
        infoPanel.setSize(796f, 610f);
        addActor(infoPanel);

        slotPanel = new InfoPanel(textures);
        slotPanel.setSize(433f, 610f);
        // 796 plus a 30 gap places this panel at x 826, just right of the item panel.
        slotPanel.setPosition(826f, 0f);
        addActor(slotPanel);
    }

    private class ItemPanel extends ScreenGroup {

        private SlotItem itemSlot;
        private Table itemGrid;
        private ItemWidget barTexture;
        private SpineActorWidget infoBox;
        private Pool<SlotItem> background;

        public ItemPanel(Renderer renderer) {
            super(renderer);

            background = new Pool<SlotItem>() {
                private ButtonGroup<Button> group = new ButtonGroup<>();

                // A listener and group membership are attached only when a slot is first created;
                // a slot reused from the pool keeps both.
                @Override
                protected SlotItem newObject() {
                    SlotItem slot = new SlotItem(ItemPanel.this.textures);
                    slot.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            SlotInfo info = GameApp.instance.getGameScreen().popups.get(SlotInfo.class);
                            // The item is read from the slot at click time, so a reused slot
                            // offers actions for whatever item it was last bound to.
                            Item item = slot.getData();
                            SlotInfo.Action[] actions = new SlotInfo.Action[3];
                            SlotInfo.Action first = actions[0] = ItemActions.EQUIP;
                            actions[1] = ItemActions.DISCARD;
                            actions[2] = ItemActions.CLOSE;
                            info.setItems(slot, item, first, actions);
                        }
                    });
                    // All grid slots share one ButtonGroup.
                    group.add(slot);

                    return slot;
                }
            };
            initItems();
        }

        private void initItems() {
            barTexture = new ItemWidget(textures);
            barTexture.setSize(279f, 128f);
            barTexture.setPosition(90f, 466f);
            addActor(barTexture);


            itemSlot = new SlotItem(textures);
            itemSlot.setSize(104f, 104f);
            itemSlot.setPosition(25f, 25f);
            addActor(itemSlot);

            // The equipped slot offers unequipping instead of equip and discard.
            itemSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SlotInfo info = GameApp.instance.getGameScreen().popups.get(SlotInfo.class);
                    SlotItem slot = itemSlot;
                    Item item = itemSlot.getData();
                    SlotInfo.Action[] actions = new SlotInfo.Action[2];
                    SlotInfo.Action first = actions[0] = ItemActions.UNEQUIP;
                    actions[1] = ItemActions.CLOSE;
                    info.setItems(slot, item, first, actions);
                }
            });

            Actor actor = ScrollPanes.createScrollPane(itemGrid = new Table().top().left().pad(6f));
            actor.setSize(344f, 566f);
            actor.setPosition(433f, 25f);
            addActor(actor);

            infoBox = new SpineActorWidget(textures);
            infoBox.setPosition(240f, 120f);
            addActor(infoBox);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            textures.draw(Padding.create("ui/100", 50),
                    getX(), getY(), getWidth(), getHeight(),
                Anchor.A_7);
            textures.setRegion(Textures.getRegion("ui/101"),
                    getX() + 65, getY() + 104, Anchor.A_7);
            // Children are drawn after the background and header region so they appear on top of
            // both.
            super.draw(batch, parentAlpha);
        }

        @Override
        public void onShow() {
            barTexture.setPet(Player.getInstance().pet);
            infoBox.setSpine(Player.getInstance().pet.skeleton, Player.getInstance().pet.skin);
            itemSlot.setData(GameData.instance.petItem);
            // The grid is rebuilt only when its child count differs from the pet item list, so
            // repeated opens with the same count reuse the slots already placed and only rebind
            // their data below.
            if(itemGrid.getChildren().size != GameData.instance.petItems.size) {
                // Every pooled slot goes back to the pool before the table is cleared, so the
                // obtains below reuse them instead of allocating new slots.
                for(int i = itemGrid.getChildren().size - 1; i >= 0; i--) {
                    Actor actor = itemGrid.getChildren().get(i);
                    if(actor instanceof SlotItem) {
                        background.free((SlotItem) actor);
                    }
                }
                itemGrid.clear();
                for(Item item : GameData.instance.petItems) {
                    itemGrid.add(background.obtain()).size(104f).space(10f);
                    // Starts a new row after every third slot, so seven items lay out as rows of
                    // 3, 3 and 1.
                    if(itemGrid.getChildren().size % 3 == 0)
                        itemGrid.row();
                }
            }

            // Binding by index relies on the grid holding exactly one SlotItem per pet item, in
            // list order, which the rebuild above ensures.
            for(int i = 0; i < GameData.instance.petItems.size; i++)  {
                SlotItem slot = (SlotItem) itemGrid.getChild(i);
                slot.setData(GameData.instance.petItems.get(i));
            }
        }
    }

    private class InfoPanel extends ScreenGroup {

        private CheckButton toggle;
        private TextraLabel titleLabel;
        private TextraLabel descLabel;

        public InfoPanel(Renderer renderer) {
            super(renderer);
            buildInfo();
        }

        private void buildInfo() {
            Table table = new Table();
            BitmapFont font = FontManager.mainFont;
            descLabel = new TextraLabel("[#8B4E23]Chỉ số cộng thêm", FontConfig.getFont(font, 30, 2f));
            table.add(descLabel).growX();
            table.row();
            titleLabel = new TextraLabel("", FontConfig.getFont(font, 24, 2.5f));
            table.add(titleLabel).grow();
            titleLabel.setWrap(true);
            titleLabel.setAlignment(Align.topLeft);
            Actor panel_item = ScrollPanes.createScrollPane(table);
            panel_item.setSize(433f, 547f);
            // 60 plus 3 equals the 63 height of the expand button, so the scroll pane starts just
            // above the bottom button row.
            panel_item.setPosition(0f, 60f + 3f);
            addActor(panel_item);
            toggle = new CheckButton("Ẩn thú cưng", textures);
            toggle.setSize(215f, 55f);
            addActor(toggle);
            toggle.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Sends the checkbox's checked state as read when this listener runs.
                    PacketSender.getInstance().sendHidePet(toggle.isChecked());
                }
            });
            Actor actor = new HoverButton(textures) {

                private TextureSet buttonTextures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    if(isPressed())
                        textures.setColor(Color.GRAY);
                    textures.drawButton(buttonTextures,
                            getX(), getY(), getWidth(), getHeight(),
                            Anchor.A_7);
                    textures.drawText(FontManager.labelFont,
                            "Mở rộng", getX() + getWidth()/2f, getY() + getHeight()/1.8f, Anchor.A_5, 24f, Color.WHITE);
                    textures.drawBorder();
                }
            };
            actor.setSize(169f, 63f);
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
        public void onShow() {
            StringBuilder str = new StringBuilder();
            str.append("[#8B4E23]");
            // Each option goes on its own line under a single leading colour tag. With no options,
            // the label gets only the tag.
            for(ItemOption e : GameData.instance.petOptions) {
                str.append(e.getText());
                str.append("\n");
            }
            titleLabel.setText(str.toString());
            // A ClickListener reacts only to clicks, so syncing the checkbox from stored state
            // here does not send a hide packet.
            toggle.setChecked(GameData.instance.petHidden);
        }
    }

}
