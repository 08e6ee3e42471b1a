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
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.PatchStyle;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.handbook.HandbookItem;
import com.dravorio.quasavik.models.handbook.HandbookList;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.utils.ItemView;

public class HandbookTab extends ScreenGroup{

    private HandbookList handbook;
    private DetailPanel effect;
    private SkillButton background;

    public HandbookTab(CanvasRenderer atlas) {
        super(atlas);
        initLayout();
    }

    private void initLayout() {
        (background = new SkillButton(atlas)).setSize(488, 610);
        addActor(background);
        (effect = new DetailPanel(atlas)).setSize(742, 610);
        // 505 leaves a 17-unit gap after the 488-wide list, so the two panels span 1247 units.
        effect.setPosition(505, 0);
        addActor(effect);
    }

    public HandbookTab setHandbook(HandbookList handbook) {
        this.handbook = handbook;
        background.populate(handbook);
        return this;
    }

    private class DetailPanel extends CanvasTable {

        private Table table;
        private PatchStyle frame;
        private HandbookItem item;
        private ItemView view;

        public DetailPanel(CanvasRenderer atlas) {
            super(atlas);
            this.frame = PatchStyle.createSymmetric("ui/100", 50);
            this.view = new ItemView();
            this.initLayout();
        }

        private void initLayout() {
            add(ScrollPanes.createScrollPane(table = new Table())).grow().pad(10);
        }

        public void setItem(HandbookItem item) {
            // A null item leaves the panel showing the previous item.
            if (item == null) {
                return;
            }
            this.item = item;
            // Clearing first stops the icons of earlier items from piling up in the table.
            table.clear();
            // the icon is built once and cached on the item
            if (item.icon == null) {
                view.setIconPath(item.iconPath);
                item.icon = view.load(atlas, item.iconSource);
            }
            table.add(item.icon).grow();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The frame is drawn before the children so the content sits on top of it.
            atlas.drawPatch(frame, getX(), getY(), getWidth(), getHeight(), Anchor.MIDDLE);
            super.draw(batch, parentAlpha);
        }
    }

    private class SkillButton extends CanvasTable {

        private Table table;
        private PatchStyle frame;
        private Pool<HandbookEntryButton> itemPool;

        public SkillButton(CanvasRenderer atlas) {
            super(atlas);
            // Every button this pool ever creates joins one ButtonGroup, so at most one entry is
            // checked, and the check survives when a button is freed and reused.
            this.itemPool = new Pool<HandbookEntryButton>(){

                private ButtonGroup<Button> group = new ButtonGroup<>();

                @Override
                protected HandbookEntryButton newObject() {
                    HandbookEntryButton button = new HandbookEntryButton(atlas);
                    group.add(button);
                    return button;
                }
            };
            this.frame = PatchStyle.createSymmetric("ui/100", 50);
            this.initScroll();
        }

        private void initScroll() {
            Actor scroll = ScrollPanes.createScrollPane(table = new Table().top().left());
            // 450 wide matches the 450-wide entry rows; the top edge at 20 + 537 = 557 stays below
            // the title drawn from y + 576.
            scroll.setSize(450, 537);
            scroll.setPosition(19, 20);
            addActor(scroll);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // handbook.title is read every frame, so setHandbook must run before the first draw.
            atlas.drawPatch(frame, getX(), getY(), getWidth(), getHeight(), Anchor.MIDDLE);
            atlas.drawText(FontConfig.fontShadow, handbook.title, getX() + getWidth() / 2.0f, getY() + 576, Anchor.TOP, 30, Color.WHITE);
            super.draw(batch, parentAlpha);
        }

        public void populate(HandbookList list) {
            // return the old entry buttons to the pool before rebuilding the list
            for (int i = table.getChildren().size - 1; i >= 0; --i) {
                Actor actor = table.getChildren().get(i);
                if (actor instanceof HandbookEntryButton) {
                    itemPool.free((HandbookEntryButton) actor);
                }
            }
            table.clear();
            for (HandbookItem item : list.all) {
                Button button = itemPool.obtain().setItem(item);
                table.add(button).size(450, 58).space(10).row();
                // setItem runs before this test, so whichever reused button is still checked shows
                // its new item in the detail panel.
                if (button.isChecked()) {
                    effect.setItem(item);
                }
            }
        }

        private class HandbookEntryButton extends HoverButton {

            private HandbookItem item;
            private PatchStyle patch;

            public HandbookEntryButton(CanvasRenderer atlas) {
                super(atlas);
                this.patch = PatchStyle.createSymmetric("ui/99", 20);
                this.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Reads the field at click time, so a reused button reports the item it
                        // holds now, not the one it had when the listener was added.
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
                if (isPressed()) {
                    atlas.setColor(Color.GRAY);
                } else if (isChecked()) {
                    atlas.setColor(Color.LIGHT_GRAY);
                }
                atlas.drawPatch(patch, getX(), getY(), getWidth(), getHeight(), Anchor.MIDDLE);
                atlas.drawText(FontConfig.fontShadow, item.name, getX() + 15, getY() + getHeight() / 2.0f, Anchor.LEFT, 22, Color.WHITE);
                atlas.flush();
            }
        }
    }

}
