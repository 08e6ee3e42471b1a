/*
 * A modal popup shows an NPC's name and description above a scrollable list of command rows.
 * Clicking a row hides the popup and sends the NPC id, the menu type and the row's index through
 * PacketSender. Call configure before showing the popup: it stores the menu type, sets the title
 * text and rebuilds the list. The list recycles rows through a pool that this popup owns.
 * findButton looks up one of the current rows by its command text.
 */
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
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;
import font.FontHelper;

public class ItemListPopup extends DismissablePanel {

    private TitleBar titleBar;
    private ItemList itemList;
    /** The menu's type (the tutorial's hints look for an upgrading NPC's, 18). */
    public int mode;

    /**
     * Rows freed by refill come back from obtain, so ItemRow.configure must overwrite every
     * per-row field.
     */
    private final Pool<ItemRow> itemPool = new Pool<ItemRow>() {
        @Override
        protected ItemRow newObject() {
            return new ItemRow(renderer);
        }
    };

    public ItemListPopup(CanvasRenderer atlas) {
        // The popup is placed using half the configured screen width and height and is sized 1034
        // by 796.
        super(
                atlas,
                PopupType.MENU_NPC_POPUP,
                GameConfig.SCREEN_WIDTH / 2f,
                GameConfig.SCREEN_HEIGHT / 2f,
                1, 1034, 796
        );

        buildLayout();
    }

    private void buildLayout() {
        itemList = new ItemList(renderer);
        addActor(itemList);

        titleBar = new TitleBar(renderer);
        addActor(titleBar);
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    public void configure(
            byte npcId,
            int menuType,
            String npcName,
            String description,
            String[] commands
    ) {
        mode = menuType;
        titleBar.setTitle(npcName, description);
        itemList.refill(npcId, menuType, commands);
    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(
                CachedTexture.get("ui/44"),
                getX(), getY(), getWidth(), getHeight(),
                Alignment.A_7
        );
    }

    /** The row of this command, or null. */
    public Actor findButton(String command) {
        // Only the list table's direct children are searched, so only rows from the latest
        // configure can match. With duplicate commands the first row wins. A null command throws
        // NullPointerException.
        for (Actor actor : itemList.background.getChildren()) {
            if (actor instanceof ItemRow && command.equals(((ItemRow) actor).command)) return actor;
        }
        return null;
    }

    private class TitleBar extends CanvasTable {
        private Patch backgroundRegion
                = Patch.load("ui/100", 50);
        private final TextraLabel label = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 24, 2.5f));

        public TitleBar(CanvasRenderer atlasCache) {
            super(atlasCache);
            setSize(816f, 169f);
            // This works out to x 142, y 109, relative to the popup.
            setPosition(116f + 26f, -36f + 145f);
            label.setWrap(true);
            label.setAlignment(Align.topLeft);
            add(label).grow().pad(20f);
        }

        public void setTitle(String npcName, String description) {
            // The Textra markup colours the text and draws the name at 120% scale. It then returns
            // to normal size for the description on the next line.
            label.setText("[#8B4E23][%120]" + npcName + "[%100]\n" + description);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The patch is drawn before super.draw so the label appears on top of it.
            renderer.drawPatchAt(backgroundRegion, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            super.draw(batch, parentAlpha);
        }
    }

    private class ItemList extends CanvasTable {
        private Table background;

        public ItemList(CanvasRenderer atlasCache) {
            super(atlasCache);
            setSize(420f, 393f);
            // This works out to x 538, y 292, relative to the popup.
            setPosition(234 + 304, -504 + 796);
            initList();
        }

        private void initList() {
            ScrollPane scrollPane = ScrollPanes.createScrollPane(background = new Table());
            // top() keeps the rows anchored to the top when they don't fill the pane.
            background.top();
            add(scrollPane).grow();
        }

        private void refill(byte npcId, int menuType, String[] commands) {
            // return the previous rows to the pool before rebuilding
            for (Actor actor : background.getChildren()) {
                if (actor instanceof ItemRow) {
                    itemPool.free((ItemRow) actor);
                }
            }
            // Freeing only makes the rows available in the pool. clear also detaches them, so a
            // later obtain can add them to the table again.
            background.clear();

            for (int i = 0; i < commands.length; i++) {
                // Each row is 420 by 58 with 9 of spacing, and the pane is 393 high. Six rows take
                // 6*58+5*9 = 393 and fit exactly; a seventh reaches 460 and starts scrolling. The
                // loop index becomes the byte idx sent on click.
                background.add(itemPool.obtain().configure(npcId, menuType, (byte) i, commands[i])).size(420, 58).space(9).row();
            }
        }
    }

    private class ItemRow extends HoverButton {
        /**
         * These fields hold the values from the latest configure and are read by the click
         * listener.
         */
        private byte npcId, idx;
        private String command;
        private TextraLabel label;
        private int menuType;

        private TextureSet panelRegion
                = TextureSet.create(
                        "ui/124",
                        "ui/125",
                        "ui/126",
                        false);

        public ItemRow(CanvasRenderer atlasCache) {
            super(atlasCache);
            initRow();

            // The listener is added only once per pooled row. It reads the fields when the click
            // happens, so a reused row sends its current values.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // hide the menu
                    ItemListPopup.this.hide();

                    // The selection is sent only after the popup has been hidden.
                    PacketSender
                            .getInstance()
                            .selectNpcMenu(
                                    ItemRow.this.npcId,
                                    ItemRow.this.menuType,
                                    ItemRow.this.idx
                            );
                }
            });
        }

        private void initRow() {
            padTop(7f);

            add(label = new TextraLabel("", FontHelper.getFont(FontConfig.missFont, 24))).grow();
            label.setAlignment(Align.topLeft);
        }

        /**
         * The menuId argument is stored as menuType and is sent back unchanged on click.
         */
        public ItemRow configure(byte npcId, int menuId, byte idx, String command) {
            this.npcId = npcId;
            this.idx = idx;
            this.menuType = menuId;
            this.command = command;
            label.setText(command);

            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The gray tint applies only while the row is pressed. resetColor afterwards restores
            // the renderer's colour for later draws.
            if (isPressed()) renderer.setColor(Color.GRAY);

            renderer.drawTextureSet(
                    panelRegion,
                    getX(), getY(), getWidth(), getHeight(),
                    Alignment.A_7
            );

            renderer.resetColor();

            // After the panel, only the children are drawn here, so the label appears over the
            // panel texture.
            drawChildren(batch, parentAlpha);
        }
    }
}
