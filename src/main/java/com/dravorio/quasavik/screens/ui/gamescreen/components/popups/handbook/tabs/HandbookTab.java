/*
 * Shows one handbook category as two panels: a scrollable list of entry buttons on the left and a
 * scrollable detail panel on the right. setHandbook stores the category and rebuilds the list.
 * When an entry is clicked, or is the checked one during a rebuild, its item goes to the detail
 * panel, which lays out that item's content. Entry buttons come from a pool and each joins one
 * shared ButtonGroup when it is created, so the checked state carries across rebuilds.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.handbook.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.handbook.HandbookItem;
import com.dravorio.quasavik.models.handbook.HandbookCategory;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.utils.Style;

public class HandbookTab extends ScreenGroup{

    /**
     * Read by SkillButton.draw every frame for the title text.
     */
    private HandbookCategory handbook;
    private DetailPanel effect;
    private SkillButton background;

    public HandbookTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    /**
     * The list panel spans x 0 to 488 and the detail panel starts at 505, leaving a 17-unit gap;
     * both are 610 high.
     */
    private void initLayout() {
        (background = new SkillButton(renderer)).setSize(488, 610);
        addActor(background);
        (effect = new DetailPanel(renderer)).setSize(742, 610);
        effect.setPosition(505, 0);
        addActor(effect);
    }

    /**
     * Returns this so the call can be chained; the detail panel only changes here through
     * populate, when an obtained button is already checked.
     */
    public HandbookTab setHandbook(HandbookCategory handbook) {
        this.handbook = handbook;
        background.populate(handbook);
        return this;
    }

    private class DetailPanel extends CanvasTable {

        private Table table;
        private Patch frame;
        private HandbookItem item;
        private Style view;

        public DetailPanel(CanvasRenderer renderer) {
            super(renderer);
            this.frame = Patch.load("ui/100", 50);
            this.view = new Style();
            this.initLayout();
        }

        private void initLayout() {
            add(ScrollPanes.createScrollPane(table = new Table())).grow().pad(10);
        }

        /**
         * A null item is ignored and the previous content stays shown.
         */
        public void setItem(HandbookItem item) {
            if (item == null) {
                return;
            }
            this.item = item;
            // Clearing detaches the previous item's table so only one is shown; that table stays
            // stored on its own item for reuse.
            table.clear();
            // the icon is built once and cached on the item
            if (item.table == null) {
                // Slot items go into the single shared Style before buildTable, because the same
                // Style object builds every item's table.
                view.setSlotItems(item.items);
                item.table = view.buildTable(renderer, item.description);
            }
            table.add(item.table).grow();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The frame is drawn before super.draw so the scroll pane and its content render on
            // top of it.
            renderer.drawPatchAt(frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            super.draw(batch, parentAlpha);
        }
    }

    private class SkillButton extends CanvasTable {

        private Table table;
        private Patch frame;
        private Pool<HandbookEntryButton> itemPool;

        public SkillButton(CanvasRenderer renderer) {
            super(renderer);
            this.itemPool = new Pool<HandbookEntryButton>(){

                // One group for every button this pool creates, so checking one entry unchecks the
                // others, and buttons keep their membership while they sit in the pool.
                private ButtonGroup<Button> group = new ButtonGroup<>();

                @Override
                protected HandbookEntryButton newObject() {
                    HandbookEntryButton button = new HandbookEntryButton(renderer);
                    group.add(button);
                    return button;
                }
            };
            this.frame = Patch.load("ui/100", 50);
            this.initScroll();
        }

        private void initScroll() {
            Actor scroll = ScrollPanes.createScrollPane(table = new Table().top().left());
            // 450 wide at x 19 leaves 19 units on each side of the 488-wide panel; the top edge at
            // 557 stays below the title drawn at y 576.
            scroll.setSize(450, 537);
            scroll.setPosition(19, 20);
            addActor(scroll);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // handbook.name is read every frame, so setHandbook must run before the first draw.
            renderer.drawPatchAt(frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.drawText(FontConfig.fontShadow, handbook.name, getX() + getWidth() / 2.0f, getY() + 576, Alignment.A_8, 30, Color.WHITE);
            super.draw(batch, parentAlpha);
        }

        public void populate(HandbookCategory list) {
            // return the old entry buttons to the pool before rebuilding the list
            for (int i = table.getChildren().size - 1; i >= 0; --i) {
                Actor actor = table.getChildren().get(i);
                if (actor instanceof HandbookEntryButton) {
                    itemPool.free((HandbookEntryButton) actor);
                }
            }
            table.clear();
            for (HandbookItem item : list.items) {
                // setItem returns the button itself, so it can be added straight into the table.
                Button button = itemPool.obtain().setItem(item);
                table.add(button).size(450, 58).space(10).row();
                // Showing the checked entry keeps the detail panel in step with the list selection
                // after a rebuild.
                if (button.isChecked()) {
                    effect.setItem(item);
                }
            }
        }

        private class HandbookEntryButton extends HoverButton {

            private HandbookItem item;
            private Patch patch;

            public HandbookEntryButton(CanvasRenderer renderer) {
                super(renderer);
                this.patch = Patch.load("ui/99", 20);
                this.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The item field is read at click time, so after the button is reused it
                        // reports the item from its latest setItem.
                        effect.setItem(item);
                    }
                });
            }

            public HandbookEntryButton setItem(HandbookItem item) {
                this.item = item;
                return this;
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Pressed takes priority over checked; an entry that is neither is drawn with the
                // renderer's current colour.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                } else if (isChecked()) {
                    renderer.setColor(Color.LIGHT_GRAY);
                }
                renderer.drawPatchAt(patch, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.drawText(FontConfig.fontShadow, item.name, getX() + 15, getY() + getHeight() / 2.0f, Alignment.A_4, 22, Color.WHITE);
                // Flushing and then resetting the colour keeps the tint from carrying over to
                // draws made after this button.
                renderer.flush();
                renderer.resetColor();
            }
        }
    }

}
