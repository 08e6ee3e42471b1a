package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.NinePatchRegion;
import com.dravorio.core.graphics.Renderer;
import com.dravorio.core.graphics.Textures;
import com.dravorio.core.graphics.ThreePatchRegion;
import com.dravorio.quasavik.managers.ResourceManager;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.MessageService;
import display.ScreenSize;
import font.FontHelper;

public class ItemListPopup extends DismissablePanel {

    private TitleBar titleBar;
    private ItemList itemList;

    private final Pool<ItemRow> itemPool = new Pool<ItemRow>() {
        @Override
        protected ItemRow newObject() {
            return new ItemRow(atlasCache);
        }
    };

    public ItemListPopup(Renderer atlas) {
        super(
                atlas,
                PopupType.MENU_NPC_POPUP,
                ScreenSize.WIDTH / 2f,
                ScreenSize.HEIGHT / 2f,
                1, 1034, 796
        );

        buildLayout();
    }

    private void buildLayout() {
        itemList = new ItemList(atlasCache);
        addActor(itemList);

        titleBar = new TitleBar(atlasCache);
        addActor(titleBar);
    }

    @Override
    protected boolean canDismiss() {
        return true;
    }

    public void configure(
            byte npcId,
            int menuType,
            String npcName,
            String description,
            String[] commands
    ) {
        titleBar.setTitle(npcName, description);
        itemList.refill(npcId, menuType, commands);
    }

    @Override
    protected void onHidden() {
        atlasCache.drawRegion(
                Textures.region("ui/44"),
                getX(), getY(), getWidth(), getHeight(),
                Anchor.A_7
        );
    }

    private class TitleBar extends CanvasTable {
        private NinePatchRegion backgroundRegion
                = NinePatchRegion.fromPath("ui/100", 50);

        public TitleBar(Renderer atlasCache) {
            super(atlasCache);
            setSize(816f, 169f);
            // This resolves to (142, 109).
            setPosition(116f + 26f, -36f + 145f);
        }

        public void setTitle(String npcName, String description) {

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            atlasCache.drawNinePatch(backgroundRegion, getX(), getY(), getWidth(), getHeight(), Anchor.A_7);
        }
    }

    private class ItemList extends CanvasTable {
        private Table background;

        public ItemList(Renderer atlasCache) {
            super(atlasCache);
            setSize(420f, 393f);
            // This resolves to (538, 292) in the popup's coordinates.
            setPosition(234 + 304, -504 + 796);
            initList();
        }

        private void initList() {
            ScrollPane scrollPane = ScrollPanes.createScrollPane(background = new Table());
            // Keeps the rows pinned to the top when they do not fill the pane's height.
            background.top();
            add(scrollPane).grow();
        }

        /**
         * Rows are recycled, so configure must overwrite every field a row keeps; a reused row
         * holds its previous npcId, idx, menuType and text until then.
         */
        private void refill(byte npcId, int menuType, String[] commands) {
            // return the previous rows to the pool before rebuilding
            for (Actor actor : background.getChildren()) {
                if (actor instanceof ItemRow) {
                    itemPool.free((ItemRow) actor);
                }
            }
            // Freeing must come before clear(), because clear() empties the child list that the
            // loop above reads.
            background.clear();

            // An empty array leaves an empty list. Six rows exactly fill the 393 height (6 × 58 +
            // 5 × 9 = 393), so a seventh makes the pane scroll.
            for (int i = 0; i < commands.length; i++) {
                // The index is narrowed to a byte, so only 0 to 127 come through unchanged; index
                // 128 would be sent as -128.
                background.add(itemPool.obtain().configure(npcId, menuType, (byte) i, commands[i])).size(420, 58).space(9).row();
            }
        }
    }

    private class ItemRow extends HoverButton {
        private byte npcId, idx;
        private TextraLabel label;
        private int menuType;

        private ThreePatchRegion panelRegion
                = ThreePatchRegion.fromPaths(
                        "ui/124",
                        "ui/125",
                        "ui/126",
                        false);

        public ItemRow(Renderer atlasCache) {
            super(atlasCache);
            initRow();

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // hide the menu
                    ItemListPopup.this.hide();

                    MessageService
                            .getInstance()
                            .sendIntEleven(
                                    ItemRow.this.npcId,
                                    ItemRow.this.menuType,
                                    ItemRow.this.idx
                            );
                }
            });
        }

        private void initRow() {
            padTop(7f);

            add(label = new TextraLabel("", FontHelper.getFont(ResourceManager.missFont, 24))).grow();
            label.setAlignment(Align.topLeft);
        }

        public ItemRow configure(byte npcId, int menuId, byte idx, String command) {
            this.npcId = npcId;
            this.idx = idx;
            this.menuType = menuId;
            label.setText(command);

            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The gray tint is set only while pressed, and resetColor below clears it so it does
            // not carry into the label or later draws.
            if (isPressed()) atlasCache.setColor(Color.GRAY);

            atlasCache.drawThreePatch(
                    panelRegion,
                    getX(), getY(), getWidth(), getHeight(),
                    Anchor.A_7
            );

            atlasCache.resetColor();

            drawChildren(batch, parentAlpha);
        }
    }
}
