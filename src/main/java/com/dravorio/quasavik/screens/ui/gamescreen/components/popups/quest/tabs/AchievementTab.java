/*
 * Builds a two-panel achievement screen: a list of achievement rows on the right and a detail
 * panel on the left showing the selected one's title, description, progress and reward items.
 * AchievementPanel.refresh rebuilds the rows from GameWorld.achievements.groups and pushes the
 * checked row's Group into QuestListPanel.setQuest. Clicking a row also calls setQuest. Rows and
 * reward slots come from object pools and are returned to them before each rebuild. A row's claim
 * button sends a claim packet only when that achievement's status is 1.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs;

import com.badlogic.gdx.graphics.Color;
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
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;


import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import groups.Group;
import font.FontHelper;

public class AchievementTab extends ScreenGroup {

    private QuestListPanel questListPanel;
    private AchievementPanel achievementPanel;

    public AchievementTab(CanvasRenderer renderer) {
        super(renderer);

        buildLayout();
    }

    /**
     * The list panel sits at the origin, 490 wide; the achievement panel starts at x = 505,
     * leaving a 15-pixel gap. Both are 610 tall.
     */
    private void buildLayout() {
        this.questListPanel = new QuestListPanel(this.renderer);
        this.questListPanel.setSize(490, 610);
        addActor(this.questListPanel);

        this.achievementPanel = new AchievementPanel(this.renderer);
        this.achievementPanel.setSize(742, 610);
        this.achievementPanel.setPosition(512 - 7, 0);
        addActor(this.achievementPanel);
    }

    /**
     * Detail panel for one Group. It is filled only through setQuest, so its labels and reward
     * table stay empty until a row is selected or refreshed.
     */
    private class QuestListPanel extends CanvasTable {

        private TextraLabel titleLabel, descriptionLabel;
        private Table itemTable;
        private Patch frame;
        private Group quest;

        /**
         * Pooled reward slots share one ButtonGroup, so among the slots the pool has created, at
         * most one is checked at a time. Freed slots keep their group membership when reused.
         */
        private Pool<SlotItem> questItemPool = new Pool<SlotItem>() {

            private ButtonGroup<Button> buttonGroup = new ButtonGroup<>();

            @Override
            protected SlotItem newObject() {
                SlotItem item = new SlotItem(QuestListPanel.this.renderer);
                item.addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Opens the item info popup for the clicked slot's item, passing a
                        // one-element action array whose only entry is the close option. The same
                        // option is passed as the selected action.
                        InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                        Item data = item.getItem();
                        InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                        popup.handleSelection(item, data, actions[0] = ItemMenuOptions.CLOSE_OPTION, actions);
                    }
                });
                this.buttonGroup.add(item);
                return item;
            }
        };

        public QuestListPanel(CanvasRenderer renderer) {
            super(renderer);

            this.frame = Patch.load("ui/100", 50);

            pad(10);

            buildLayout();
        }

        /**
         * Column layout from top to bottom: a 40-high title, a scrollable wrapping description
         * that takes the spare height, a reward heading, and a 110-high horizontal scroll of
         * reward slots.
         */
        private void buildLayout() {
            this.titleLabel = new TextraLabel("", FontHelper.getFont(FontConfig.fontShadow, 30));
            this.titleLabel.setAlignment(Align.top);
            add(this.titleLabel).height(40).growX().row();

            Table left = new Table();
            left.padBottom(10);
            this.descriptionLabel = new TextraLabel("", FontHelper.createFont(FontConfig.fontShadow, 22, 2.5f));
            this.descriptionLabel.setAlignment(Align.topLeft);
            this.descriptionLabel.setWrap(true);
            left.add(this.descriptionLabel).grow();

            add(ScrollPanes.createScrollPane(left)).grow().row();

            TextraLabel textLabel = new TextraLabel("Phần thưởng", FontHelper.getFont(FontConfig.fontShadow, 22));
            textLabel.setAlignment(Align.top);
            add(textLabel).height(30).growX().space(10).row();

            this.itemTable = new Table();
            this.itemTable.padLeft(10).padRight(10);
            add(ScrollPanes.createScrollPane(this.itemTable)).height(110).growX();
        }

        @Override
        public void draw(Batch batch, float alpha) {
            // The frame is drawn before super.draw so the table's children render on top of it.
            this.renderer.drawPatchAt(this.frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            super.draw(batch, alpha);
        }

        /**
         * Expects a non-null quest, because its name, description, progress, total and items are
         * read straight away.
         */
        public void setQuest(Group quest) {
            this.quest = quest;

            this.titleLabel.setText("[#FFF600]" + quest.name);
            this.descriptionLabel.setText(
                    quest.description
                            + "\nTiến trình: [#FFF600]" + quest.progress + "/" + quest.total
            );

            // Walks backwards and returns every SlotItem to the pool before clear() detaches them.
            // This lets the next call reuse them instead of creating new slots. Any non-SlotItem
            // children are dropped without pooling.
            for (int i = this.itemTable.getChildren().size - 1; i >= 0; i--) {
                Actor actor = this.itemTable.getChild(i);
                if (actor instanceof SlotItem) {
                    this.questItemPool.free(((SlotItem) actor));
                }
            }
            this.itemTable.clear();

            for (Item item : quest.items) {
                // Each reward is a 100×100 slot, which fits inside the 110-high scroll area.
                this.itemTable.add(this.questItemPool.obtain().setItem(item)).size(100).space(10);
            }
        }
    }

    /**
     * Right-hand list of achievement rows, rebuilt by refresh() from the world's achievement
     * groups.
     */
    private class AchievementPanel extends ScreenGroup {

        private Patch frame;
        private Table content;

        /**
         * Rows share one ButtonGroup. With libGDX's default single selection, the first row ever
         * created is checked on creation, and checking another row unchecks the previous one.
         */
        private Pool<AchievementItem> tabGroup = new Pool<AchievementItem>() {
            private ButtonGroup<Button> buttonGroup = new ButtonGroup<>();

            @Override
            protected AchievementItem newObject() {
                AchievementItem item = new AchievementItem(AchievementPanel.this.renderer);
                this.buttonGroup.add(item);
                return item;
            }
        };

        public AchievementPanel(CanvasRenderer renderer) {
            super(renderer);
            this.frame = Patch.load("ui/100", 50);

            buildLayout();
        }

        private void buildLayout() {
            this.content = new Table().top();

            Actor scrollPane = ScrollPanes.createScrollPane(this.content);
            // Height 610 - 24 - 50 = 536 at y = 25 puts the scroll area's top at 561, below the
            // title drawn at y + 576. Width 687 at x = 27 leaves a 28-pixel right margin in the
            // 742-wide panel.
            scrollPane.setSize(687, 610 - 24 - 50);
            scrollPane.setPosition(27, 25);
            addActor(scrollPane);
        }

        @Override
        public void draw(Batch batch, float alpha) {
            this.renderer.drawPatchAt(this.frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            this.renderer.drawText(FontConfig.fontShadow, "Thành tựu", getX() + getWidth() / 2, getY() + 576, Alignment.A_8, 30, Color.WHITE);

            super.draw(batch, alpha);
        }

        @Override
        public void refresh() {
            // Same reverse free-then-clear pattern as setQuest, so pooled rows are recycled across
            // refreshes.
            for (int i = this.content.getChildren().size - 1; i >= 0; i--) {
                Actor actor = this.content.getChild(i);
                if (actor instanceof AchievementItem) {
                    this.tabGroup.free(((AchievementItem) actor));
                }
            }
            this.content.clear();

            // Each entry is cast to Group, so the list must hold only those.
            for (Group achievement : GameWorld.achievements.groups) {
                Button btn = this.tabGroup.obtain().bindAchievement(achievement);

                // Only the checked row updates the detail panel. If the list is empty, no row is
                // added and the detail panel keeps its previous content.
                if (btn.isChecked()) {
                    AchievementTab.this.questListPanel.setQuest(achievement);
                }

                // Each row is 687×104, matching the scroll area's width.
                this.content.add(btn).size(687, 104).space(10).row();
            }
        }

        /**
         * Claim button whose look and label depend on a three-valued state set by setState.
         */
        private class ClaimButton extends HoverButton {

            private String label;
            // 0 = not completed, 1 = ready to claim, 2 = claimed
            private byte state;

            private TextureSet readyTextures, claimedTextures;

            public ClaimButton(CanvasRenderer renderer) {
                super(renderer);

                this.claimedTextures = TextureSet.create("ui/10", "ui/11", "ui/12", false);
                this.readyTextures = TextureSet.create("ui/54", "ui/55", "ui/56", false);
            }

            public void setState(byte state) {
                this.state = state;
                // Any state other than 2 shows the same claim label, so states 0 and 1 differ only
                // in tint.
                this.label = state == 2 ? "Đã nhận" : "Nhận";
            }

            @Override
            public void draw(Batch batch, float alpha) {
                // Not-completed and claimed buttons are always tinted gray; a ready button is gray
                // only while pressed.
                if (isPressed() || this.state == 0 || this.state == 2) {
                    this.renderer.setColor(Color.GRAY);
                }

                // Claimed buttons use their own texture set; states 0 and 1 share the ready
                // textures.
                this.renderer.drawTextureSet((this.state == 2 ? this.claimedTextures : this.readyTextures), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                // The tint is reset before the label so the text is not grayed. The label is
                // placed at width/2.05 and height/1.8, so for a 133×50 button it sits at about
                // (64.9, 27.8).
                this.renderer.resetColor();
                this.renderer.drawText(FontConfig.fontShadow, this.label, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
            }
        }

        /**
         * One achievement row that shows the bound Group's name and progress and holds a
         * ClaimButton. bindAchievement must run before it is drawn, since draw reads quest fields.
         */
        private class AchievementItem extends HoverButton {

            private ClaimButton claimButton;

            private Group quest;

            private Patch frame;

            public AchievementItem(CanvasRenderer renderer) {
                super(renderer);
                this.frame = Patch.load("ui/99", 20);

                buildLayout();

                // scene2d events bubble to parent actors, so a click on the child claim button
                // also reaches this listener and selects the row.
                addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        AchievementTab.this.questListPanel.setQuest(AchievementItem.this.quest);
                    }
                });
            }

            private void buildLayout() {
                this.claimButton = new ClaimButton(this.renderer);
                this.claimButton.setSize(133, 50);
                // x = 544 with width 133 ends at 677, inside the 687-wide row.
                this.claimButton.setPosition(544, 27);
                addActor(this.claimButton);

                this.claimButton.addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Ignores clicks unless the achievement is ready. Any state change after
                        // claiming has to come through a later bindAchievement/refresh, since this
                        // handler does not change state.
                        if (AchievementItem.this.claimButton.state != 1) { // 1 = Ready
                            return;
                        }
                        PacketSender.getInstance().claimAchievement(AchievementItem.this.quest.id);
                    }
                });
            }

            @Override
            public void draw(Batch batch, float alpha) {
                // Pressed takes priority over checked, so a selected row still darkens to gray
                // while held.
                if (isPressed()) {
                    this.renderer.setColor(Color.GRAY);
                } else if (isChecked()) {
                    this.renderer.setColor(Color.LIGHT_GRAY);
                }
                this.renderer.drawPatchAt(this.frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                // 32 / 2, 120 / 2 and 60 / 2 are integer divisions giving x + 16, y + 60 and y +
                // 30. This places the name above the progress line within the 104-high row.
                this.renderer.drawText(FontConfig.fontShadow, this.quest.name, getX() + 32 / 2, (120 / 2 + getY()), Alignment.A_7, 22, Color.WHITE);

                this.renderer.drawTextLine(FontConfig.fontShadow, this.quest.progress + "/" + this.quest.total, getX() + 32 / 2, (60 / 2 + getY()), Alignment.A_7, 22, "#FFF600");
                // Resetting before drawChildren keeps the row's tint from reaching the claim
                // button, which sets its own color.
                this.renderer.resetColor();

                drawChildren(batch, alpha);
            }

            /**
             * Rebinding a pooled row replaces its quest and claim state. It returns this so
             * refresh can chain it into obtain().
             */
            public AchievementItem bindAchievement(Group achievement) {
                this.quest = achievement;

                this.claimButton.setState(achievement.status);

                return this;
            }
        }
    }
}
