/*
 * Shows one record of a player's entry, chosen by kind, taken from GameWorld.ownInfo or
 * GameWorld.playerInfo depending on own. SlotGrid on the left shows a banner, the record's worn
 * item, the player's skeleton and a scrollable three-column table of pooled slots for the record's
 * items. StatInfoPanel on the right lists the record's stat strings. player() is resolved again on
 * each refresh, so both panels follow whichever entry GameWorld holds at that time. Every slot
 * click opens InfoItemPopup with only the close option.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemCatalog;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemInfoPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.SpineActorWidget;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import font.FontHelper;
import playerinfo.Entry;
import playerinfo.Record;


/**
 * A tab of another player's info (GameWorld.playerInfo), or of the player's own in the collection
 * (GameWorld.ownInfo): its record of this kind (0 the character, 1-5 its outfits, titles, masks,
 * pets, backs; the popup names these tabs CharacterTab, OutfitTab, TitleTab, PlayerStatsTab,
 * PetTab and BackTab).
 */
public class PlayerStatsTab extends ScreenGroup {
    private StatInfoPanel infoPanel;
    private SlotGrid statGrid;
    /**
     * Index into Entry.records used by both panels; the constructor does not check it, so a kind
     * outside the records array fails with an index error on the first refresh.
     */
    private final int kind;
    /**
     * Selects the entry source in player(): true reads GameWorld.ownInfo, false reads
     * GameWorld.playerInfo.
     */
    private final boolean own;

    public PlayerStatsTab(CanvasRenderer renderer, int kind, boolean own) {
        super(renderer);
        this.kind = kind;
        this.own = own;
        buildLayout();
    }

    /**
     * Same split as ItemsTab: a 796x610 grid at the origin and a 433x610 info panel starting at x
     * 826.
     */
    private void buildLayout() {
        statGrid = new SlotGrid(renderer);
        statGrid.setSize(796, 610);
        addActor(statGrid);

        infoPanel = new StatInfoPanel(renderer);
        infoPanel.setSize(433, 610);
        infoPanel.setPosition(826, 0);
        addActor(infoPanel);
    }

    private class SlotGrid
            extends ScreenGroup {
        private SlotItem actionSlot;
        private Table itemTable;
        private ItemInfoPanel itemBar;
        private SpineActorWidget spineWidget;
        /**
         * Slots are created only when the pool is empty; each keeps its close-only listener and
         * its place in the shared ButtonGroup across free and obtain.
         */
        private Pool<SlotItem> itemPool = new Pool<SlotItem>() {
            private ButtonGroup<Button> group = new ButtonGroup<>();

            @Override
            protected SlotItem newObject() {
                SlotItem slot = new SlotItem(renderer);
                slot.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                        Item item = slot.getItem();
                        // Another player's items are only looked at.
                        infoItem.handleSelection(slot, item,
                                ItemMenuOptions.CLOSE_OPTION,
                                new InfoItemPopup.ItemAction[]{
                                        ItemMenuOptions.CLOSE_OPTION
                                }
                        );
                    }
                });
                group.add(slot);
                return slot;
            }
        };

        public SlotGrid(CanvasRenderer renderer) {
            super(renderer);
            buildActions();
        }

        private void buildActions() {
            itemBar = new ItemInfoPanel(renderer);
            itemBar.setSize(279, 128);
            itemBar.setPosition(90, 466);
            addActor(itemBar);

            // Action slot
            actionSlot = new SlotItem(renderer);
            actionSlot.setSize(104, 104);
            actionSlot.setPosition(25, 25);
            addActor(actionSlot);
            // Like the table slots, the worn slot gives only the close option, so nothing can be
            // changed from this tab.
            actionSlot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup infoItem = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    infoItem.handleSelection(actionSlot, actionSlot.getItem(),
                            ItemMenuOptions.CLOSE_OPTION,
                            new InfoItemPopup.ItemAction[]{
                                    ItemMenuOptions.CLOSE_OPTION
                            }
                    );
                }
            });

            // Item scroll pane
            itemTable = new Table()
                    .top()
                    .left()
                    .pad(6);
            Actor scrollPane = ScrollPanes.createScrollPane(itemTable);
            scrollPane.setSize(344, 566);
            scrollPane.setPosition(433, 25);
            addActor(scrollPane);

            spineWidget = new SpineActorWidget(renderer);
            spineWidget.setPosition(240, 120);
            addActor(spineWidget);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Draw the background for the grid
            renderer.drawPatchAt(Patch.load("ui/100", 50),
                    getX(), getY(),
                    getWidth(), getHeight(),
                    Alignment.A_7
            );

            renderer.drawAssetAt(CachedTexture.get("ui/101"),
                    getX() + 65, getY() + 104, Alignment.A_7);

            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            Entry player = player();
            // Everything below comes from this one record, except the skeleton, which uses the
            // entry's skin.
            Record record = player.records[kind];
            itemBar.setItem(banner(player, record));

            spineWidget.setSpine(
                    "skeletons/player", player.skin
            );
            actionSlot.setItem(record.item);

            // Update the item table
            if (itemTable.getChildren().size != record.items.size) {
                for (Actor actor: itemTable.getChildren()) {
                    if (actor instanceof SlotItem) {
                        itemPool.free((SlotItem) actor);
                    }
                }
                itemTable.clear();

                for (Item item : record.items) {
                    itemTable.add(itemPool.obtain()).size(104).space(10);
                    if (itemTable.getChildren().size % 3 == 0) {
                        itemTable.row();
                    }
                }
            }
            // Child i receives item i; this needs the table to hold only SlotItems, one per item,
            // which the rebuild above ensures.
            for (int i = 0; i < record.items.size; i++) {
                SlotItem slotItem = (SlotItem) itemTable.getChild(i);
                slotItem.setItem(record.items.get(i));
            }
        }
    }

    /**
     * Evaluated on each call rather than stored, so the panels never keep a reference to an older
     * entry.
     */
    private Entry player() {
        return own ? GameWorld.ownInfo : GameWorld.playerInfo;
    }

    /** The banner of a tab: the player's name and level, and the name of what is worn. */
    static ItemCatalog.Item banner(Entry player, Record record) {
        // Builds a new banner on each call, and ItemsTab also calls it with records[0]. The title
        // falls back to an empty string when nothing is worn, so a null record.item never reaches
        // template.
        ItemCatalog.Item banner = new ItemCatalog.Item();
        banner.name = player.name;
        banner.level = player.level;
        banner.title = record.item != null ? record.item.template.name : "";
        return banner;
    }

    private class StatInfoPanel
            extends ScreenGroup {
        private TextraLabel bodyLabel;
        private TextraLabel titleLabel;

        public StatInfoPanel(CanvasRenderer renderer) {
            super(renderer);
            buildLayout();
        }

        /**
         * The title sits on top spanning the width, with the body below growing into the rest. The
         * whole column scrolls in a 433x547 pane placed at y 63, so it reaches the panel's 610
         * top.
         */
        private void buildLayout() {
            Table container = new Table();
            // The leading [#8B4E23] is TextraLabel color markup applied to the heading text.
            titleLabel = new TextraLabel(
                    "[#8B4E23]Chỉ số cộng thêm",
                    FontHelper.createFont(FontConfig.baseFont,
                            30,
                            2f
                    ));
            container.add(titleLabel)
                    .growX()
                    .row();

            bodyLabel = new TextraLabel("",
                    FontHelper.createFont(FontConfig.baseFont,
                            24,
                            2.5f
                    ));
            container.add(bodyLabel)
                    .grow();
            // Wrapping with top-left alignment keeps long stat lines within the 433 width and
            // starts the text at the top.
            bodyLabel.setWrap(true)
                    .setAlignment(Align.topLeft);

            Actor scrollPane = ScrollPanes.createScrollPane(container);
            scrollPane.setSize(433, 547);
            scrollPane.setPosition(0, 63);
            addActor(scrollPane);
        }

        @Override
        public void refresh() {
            // Opens with the same color tag, then one line per stat string, each ending in a
            // newline; stats "A" and "B" give "[#8B4E23]A\nB\n". With no stats only the tag
            // remains and the label shows no visible text.
            StringBuilder bodyText = new StringBuilder();

            bodyText.append("[#8B4E23]");

            for (String stat : player().records[kind].stats) {
                bodyText.append(stat).append("\n");
            }

            bodyLabel.setText(bodyText.toString());
        }

    }
}
