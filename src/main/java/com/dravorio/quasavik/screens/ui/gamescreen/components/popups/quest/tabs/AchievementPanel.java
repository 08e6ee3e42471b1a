/*
 * Builds a two-part quest screen: a left panel of point-threshold rewards and a right panel of
 * daily quests, each rebuilt from GameWorld.dailyQuests. Showing the panel only sends a quest-list
 * request, while each panel's refresh frees its rows back to a pool and re-adds one row per task
 * or quest. Rows, buttons and slot items are pooled and reused, so they keep listeners and checked
 * state between refreshes. Clicks either open the item info popup or send packets to change, claim
 * or take quests; the panel never edits the quest data itself.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.quest.daily.DailyQuest;
import com.dravorio.quasavik.models.quest.daily.DailyQuestTask;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

/**
 * Lays out the reward panel and the daily panel side by side and holds the one button group that
 * every reward slot item joins.
 */
public class AchievementPanel extends ScreenGroup {
    private DailyTaskTab dailyTaskTab;
    private QuestTab questTab;
    /**
     * Shared by slot items made in DailyTaskTab's row pool and in every AchievementRow, so
     * selection is limited across both panels together, not per panel.
     */
    private ButtonGroup<SlotItem> tabGroup;

    /**
     * tabGroup is assigned before initTabs so it is already set when pooled rows and slot items
     * are created and added to it.
     */
    public AchievementPanel(CanvasRenderer renderer) {
        super(renderer);
        tabGroup = new ButtonGroup<>();

        initTabs();
    }

    private void initTabs() {
        questTab = new QuestTab(renderer);
        // 490 plus 742 wide with 15 between them; both panels are 610 high, which the fixed text
        // offsets near 576 in their draw methods rely on.
        add(questTab).size(490, 610).space( 15);

        dailyTaskTab = new DailyTaskTab(renderer);
        add(dailyTaskTab).size(742, 610).space( 15);
    }

    @Override
    protected void onShow() {
        // The request is the only work done on show; what each panel displays comes from
        // GameWorld.dailyQuests when its refresh runs.
        PacketSender.getInstance().requestQuestList();
    }

    /**
     * One row in the daily quest list: draws the quest text and count/status progress, and carries
     * a child button that changes or claims the quest depending on its state.
     */
    private class TabButton extends HoverButton {
        private TextButton normalStyle;
        private DailyQuest questRef;
        /**
         * Nine-patch row background; the same instance is drawn for every state, tinted light gray
         * when this row is checked.
         */
        private Patch skin = Patch.load("ui/99", 20);


        public TabButton(CanvasRenderer renderer) {
            super(renderer);
            initTabButton();
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicking anywhere on the row refills the lower item strip of the outer daily
                    // panel with this quest's reward items.
                    DailyTaskTab.selectTab(dailyTaskTab, TabButton.this.questRef);
                }
            });
        }

        private void initTabButton() {
            normalStyle = new TextButton("", renderer) {
                private CachedTexture checkedButton = CachedTexture.get("ui/102");
                private CachedTexture notCheckedButton = CachedTexture.get("ui/108");
                @Override
                protected void drawBackground() {
                    // Gray tint while pressed or once the quest is completed, so a claimed quest
                    // looks inactive.
                    if (isPressed() || TabButton.this.questRef.completed) {
                        renderer.setColor(Color.GRAY);
                    }
                    // Three states share two textures: completed and unfinished (count below
                    // status) both use checkedButton, and only a finished but unclaimed quest uses
                    // notCheckedButton.
                    renderer.drawAssetSizedAt(TabButton.this.questRef.completed
                            ? checkedButton
                            : TabButton.this.questRef.count < TabButton.this.questRef.status
                            ? checkedButton
                            : notCheckedButton, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    // The label follows the same three-way test in the same order, so texture and
                    // text always agree; completed is checked first, so it wins even if count is
                    // still below status.
                    renderer.drawText(FontConfig.fontShadow, TabButton.this.questRef.completed
                            ? "\u0110\u00e3 nh\u1eadn"
                            : TabButton.this.questRef.count < TabButton.this.questRef.status
                            ? "\u0110\u1ed5i NV" : "Nh\u1eadn", getX() + getWidth() / 2, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
                    renderer.resetColor();
                }
            };

            // Fixed spot at the right of the row, inside the 104-high cell the daily panel gives
            // each TabButton.
            normalStyle.setSize(133, 50);
            normalStyle.setPosition(544, 27);
            addActor(normalStyle);
            normalStyle.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A pooled button can exist before setTab has been called, so a click then
                    // does nothing.
                    if (TabButton.this.questRef == null) {
                        return;
                    }
                    // unfinished quest: swap it for another one; finished and unclaimed: claim it
                    if (TabButton.this.questRef.count < TabButton.this.questRef.status) {
                        // Example: count 3, status 5 sends a change request with the quest's
                        // index; count 5, status 5, completed false skips this and sends a claim;
                        // a completed quest sends nothing.
                        PacketSender.getInstance().changeDailyQuest(TabButton.this.questRef.index);
                    } else if (!TabButton.this.questRef.completed) {
                        PacketSender.getInstance().claimDailyQuest(TabButton.this.questRef.index);
                    }
                }
            });
        }


        /**
         * Static accessor used by the pool's change listener to read which quest a button holds at
         * the moment the event fires.
         */
        static DailyQuest getTab(TabButton tabButton) {
            return tabButton.questRef;
        }

        /**
         * Returns this so the pool can obtain, bind and add a button in one expression; the button
         * keeps only this reference and reads the quest live on each draw.
         */
        public TabButton setTab(DailyQuest quest) {
            this.questRef = quest;
            return this;
        }

        @Override
        protected void drawBackground() {}

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The tint is set before the patch and both text calls, and reset before super.draw,
            // so children such as the change/claim button are drawn untinted.
            if (isChecked()) {
                renderer.setColor(Color.LIGHT_GRAY);
            }
            renderer.drawPatchAt(skin, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.drawText(FontConfig.fontShadow, questRef.description, getX() + 16, getY() + 60, Alignment.A_7, 22, Color.WHITE);
            // Progress reads as count/status, for example 3/5, in yellow below the description.
            renderer.drawTextLine(FontConfig.fontShadow, questRef.count + "/" + questRef.status, getX() + 16, getY() + 29, Alignment.A_7, 22, "#FFF600");
            renderer.resetColor();
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Right panel: an upper scroll list of daily quests, a lower scroll strip of the selected
     * quest's reward items, and a button to take a new quest placed after the last quest.
     */
    private class DailyTaskTab extends ScreenGroup {
        private Table dailyTable;
        private Table rewardTable;
        private Button claimButton;

        /**
         * Pooled reward slots for the lower strip; each one is created once with a click listener,
         * and obtain reuses freed slots instead of making new ones.
         */
        private Pool<SlotItem> rowPool = new Pool<SlotItem>() {
            private ButtonGroup<SlotItem> group = new ButtonGroup<>();
            @Override
            protected SlotItem newObject() {
                SlotItem slotItem = new SlotItem(renderer);
                slotItem.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                        SlotItem clickedSlot = slotItem;
                        Item item = clickedSlot.getItem();
                        InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                        // The action array has one entry, the close option, which is also passed
                        // as the selected action, so the popup offers only closing.
                        popup.handleSelection(clickedSlot, item, actions[0] = ItemMenuOptions.CLOSE_OPTION, actions);
                    }
                });
                // Joins the panel-wide group, not the unused group field above, so item selection
                // is shared with the reward panel's slots.
                tabGroup.add(slotItem);
                return slotItem;
            }
        };

        /**
         * Pooled quest rows; every button made here joins one local group, which keeps track of
         * which quest row is checked.
         */
        private Pool<TabButton> tabPool = new Pool<TabButton>() {
            private ButtonGroup<TabButton> group = new ButtonGroup<>();
            @Override
            protected TabButton newObject() {
                TabButton button = new TabButton(renderer);
                // With ButtonGroup's default minimum of one checked button, the first button added
                // is checked, so the first quest row starts selected.
                group.add(button);

                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Any change of checked state refills the item strip with this button's
                        // current quest, which keeps the strip in step with the row the group
                        // leaves checked.
                        DailyTaskTab.selectTab(DailyTaskTab.this, TabButton.getTab(button));
                    }
                });
                return button;
            }
        };

        private Patch background = Patch.load("ui/100", 50);


        public DailyTaskTab(CanvasRenderer renderer) {
            super(renderer);
            initDailyTab();
        }

        /**
         * Static entry point used by both the row click and the change listener; it only forwards
         * to fillDaily on the given panel.
         */
        static void selectTab(DailyTaskTab dailyTaskTab, DailyQuest quest) {
            dailyTaskTab.fillDaily(quest);
        }

        /**
         * Rebuilds the lower strip: slot items go back to the pool first, then the table is
         * cleared, then one slot is obtained per reward item.
         */
        private void fillDaily(DailyQuest quest) {
            // Walks from the last child down so the index stays valid whichever child is read;
            // only SlotItems are pooled, anything else is just dropped by clear.
            for (int i = dailyTable.getChildren().size - 1; i >= 0; i--) {
                Actor actor = dailyTable.getChild(i);
                if (actor instanceof SlotItem) {
                    rowPool.free((SlotItem) actor);
                }
            }
            dailyTable.clear();
            // A null quest leaves the strip empty, after its old slots are already back in the
            // pool.
            if(quest == null){
                return;
            }
            for (Item item : quest.items) {
                // Each slot is a 104 by 104 cell with 10 between them; setItem is expected to
                // return the slot itself, since the result is added to the table.
                dailyTable.add(rowPool.obtain().setItem(item)).size(104).space(10);
            }
        }

        private void initDailyTab() {
            Actor actor;

            rewardTable = new Table();
            // The upper scroll area, 687 by 377 at y 171, holds the quest rows and, after them,
            // the take button.
            actor = ScrollPanes.createScrollPane(rewardTable);
            actor.setSize(687, 377);
            actor.setPosition(27, 171);
            addActor(actor);

            dailyTable = new Table();
            // The lower scroll area, 687 by 112 at y 15, just fits the 104-high reward slots in
            // one row.
            actor = ScrollPanes.createScrollPane(dailyTable);
            actor.setSize(687, 112);
            actor.setPosition(27, 15);
            addActor(actor);

            // Not added to any table here; refresh appends it after the last quest row each time
            // it rebuilds the list.
            claimButton = new HoverButton(renderer) {
                private TextureSet buttonTextures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void drawBackground() {}

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawTextureSet(buttonTextures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                    renderer.drawText(FontConfig.fontShadow,  "Nh\u1eadn NV m\u1edbi", getX() + getWidth() / 2, getY() + getHeight() / 1.8f,  Alignment.A_5, 24, Color.WHITE);
                    renderer.resetColor();

                    super.draw(batch, parentAlpha);
                }
            };

            claimButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only sends the request; the quest list changes on screen only when refresh
                    // runs again.
                    PacketSender.getInstance().takeDailyQuest();
                }
            });
        }



        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The background is painted before super.draw so both scroll panes and their rows
            // appear on top of it.
            renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            renderer.drawText(FontConfig.fontShadow,  "Nhi\u1ec7m v\u1ee5 h\u00e0ng ng\u00e0y", getX() + getWidth() / 2, getY() + 576,  Alignment.A_8, 30, Color.WHITE);

            renderer.drawText(FontConfig.fontShadow,  "Nh\u1eadn ng\u1eabu nhi\u00ean 1 ph\u1ea7n th\u01b0\u1edfng", getX() + getWidth() / 2, getY() + 136,  Alignment.A_8, 22, Color.WHITE);

            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            for (int i = rewardTable.getChildren().size - 1; i >= 0; i--) {
                Actor actor = rewardTable.getChild(i);
                if (actor instanceof TabButton) {
                    tabPool.free((TabButton) actor);
                }
            }
            rewardTable.clear();
            for (DailyQuest quest : GameWorld.dailyQuests.quests) {
                TabButton button = tabPool.obtain().setTab(quest);
                rewardTable.add(button).height(104).growX().space(10).row();
                // A reused button may already be checked, so the strip is filled for whichever
                // quest the checked button now holds; with several checked, the last one wins.
                if (button.isChecked()) {
                    fillDaily(quest);
                }
            }
            // Added after the loop so it sits below the last quest row, even when there are no
            // quests.
            rewardTable.add(claimButton).size(169,63);
        }
    };

    /**
     * Left panel: a vertical progress bar beside a scrolling column of point-threshold rows, plus
     * the current points and the remaining time.
     */
    private class QuestTab extends ScreenGroup {
        private Table questTable;
        /**
         * AchievementRow instances are reused across refreshes and keep their slot item in
         * tabGroup.
         */
        private Pool<AchievementRow> questItemPool = new Pool<AchievementRow>() {
            @Override
            protected AchievementRow newObject() {
                AchievementRow questItem = new AchievementRow(renderer);
                return questItem;
            }
        };

        private Patch background = Patch.load("ui/100", 50);

        public QuestTab(CanvasRenderer renderer) {
            super(renderer);
            initQuestTab();
        }

        private void initQuestTab() {
            questTable = new CanvasTable(renderer) {
                private Patch progressTrack = Patch.load("ui/214", 10);
                private CachedTexture progressFill = CachedTexture.get("ui/212");

                // vertical bar showing the current points between the first and the last reward threshold
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // Nothing is drawn for an empty task list; with n tasks the bar spans the n-1
                    // gaps between consecutive rows at 120 units each.
                    int size = GameWorld.dailyQuests.tasks.size;
                    if (size > 0) {
                        float barX = getX() + 225;
                        float barY = getY() + 52;
                        // With 5 tasks, size becomes 4 and barHeight 480; with 1 task the bar has
                        // zero height.
                        size--;
                        float barHeight = size * 120.0F;
                        renderer.drawPatchAt(progressTrack, barX, barY, 24, barHeight, Alignment.A_7);
                        DailyQuestTask first = GameWorld.dailyQuests.tasks.first();
                        DailyQuestTask last = GameWorld.dailyQuests.tasks.peek();
                        if (first != null && last != null) {
                            float min = first.progress;
                            float max = last.progress;
                            float points = GameWorld.dailyQuests.level;
                            // Fraction clamped to 0..1; for example min 20, max 100, points 60
                            // gives 0.5 and a fill of 240 on a 480 bar; if max is not above min
                            // the fill is zero, which avoids dividing by zero.
                            float fillHeight = barHeight * (max > min ? Math.min(1.0F, Math.max(0.0F, (points - min) / (max - min))) : 0.0F);
                            // Offsets the fill by the unfilled part so it hangs from the top of
                            // the bar and grows downward, matching rows listed top to bottom.
                            float fillY = barY + (barHeight - fillHeight);
                            renderer.drawAssetSizedAt(progressFill, barX + 2, fillY, 20, fillHeight, Alignment.A_7);
                        }
                    }
                    super.draw(batch, parentAlpha);
                }
            }.top().pad(4);
            // The pane starts at y 55, clearing the time text drawn at y 20, and ends below the
            // title and points lines near the top.
            Actor actor = ScrollPanes.createScrollPane(questTable);
            actor.setSize(490, 461);
            actor.setPosition(0, 55);

            addActor(actor);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            renderer.drawTextLine(FontConfig.fontShadow,  "Ch\u0103m ch\u1ec9", getX() + getWidth() / 2, getY() + 576,  Alignment.A_8, 30, "#FFF600");

            // Shows GameWorld.dailyQuests.level, the same value the bar and each row compare
            // against the thresholds.
            renderer.drawText(FontConfig.fontShadow,  "\u0110i\u1ec3m ch\u0103m ch\u1ec9 hi\u1ec7n t\u1ea1i: " + GameWorld.dailyQuests.level, getX() + getWidth() / 2, getY() + 541,  Alignment.A_8, 22, Color.WHITE);

            // Recomputed on every frame from the stored timestamp, so the countdown advances
            // without a refresh.
            renderer.drawText(FontConfig.fontShadow, "Th\u1eddi gian: " + GameUtils.formatDuration(GameUtils.remainingSeconds(GameWorld.dailyQuests.timestamp, 0)), getX() + getWidth() / 2, getY() + 20, Alignment.A_8, 22, Color.WHITE);

            super.draw(batch, parentAlpha);

        }

        @Override
        public void refresh() {
            // Frees rows while iterating the child list; the list itself is cleared only after the
            // loop.
            for (Actor actor : questTable.getChildren()) {
                if (actor instanceof AchievementRow) {
                    questItemPool.free((AchievementRow) actor);
                }
            }
            questTable.clear();
            for (DailyQuestTask reward : GameWorld.dailyQuests.tasks) {
                // Each row is 104 high with 15 between rows and 50 left padding, leaving room for
                // the progress bar drawn at x 225.
                questTable.add(questItemPool.obtain().setQuest(reward)).height(104).growX().space(15).padLeft(50).row();
            }
        }
    }

    /**
     * One threshold row: a reached or not-reached icon with the threshold number, the reward item
     * slot, and a claim button enabled once points reach the threshold.
     */
    private class AchievementRow extends CanvasTable {
        private SlotItem slotItem;
        private DailyQuestTask questRef;
        private TextButton claimButton;
        private CachedTexture notReachedIcon = CachedTexture.get("ui/62");
        private CachedTexture reachedIcon = CachedTexture.get("ui/213");

        public AchievementRow(CanvasRenderer renderer) {
            super(renderer);
            initRow();
        }

        private void initRow() {
            slotItem = new SlotItem(renderer);
            // Joins the panel-wide group, so checking this slot can uncheck a slot in the daily
            // panel.
            tabGroup.add(slotItem);
            slotItem.setSize(104, 104);
            addActor(slotItem);
            slotItem.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    SlotItem clickedSlot = slotItem;
                    Item item = slotItem.getItem();
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[1];
                    popup.handleSelection(clickedSlot, item, actions[0] = ItemMenuOptions.CLOSE_OPTION, actions);
                }
            });
            claimButton = new TextButton("", renderer) {
                private CachedTexture checkedButton = CachedTexture.get("ui/102");
                private CachedTexture notCheckedButton = CachedTexture.get("ui/108");

                @Override
                protected void drawBackground() {
                    // Gray while pressed, after claiming, or while points are still below this
                    // row's threshold, matching when the click handler below refuses to send.
                    if (isPressed()
                            || AchievementRow.this.questRef.done
                            || GameWorld.dailyQuests.level < AchievementRow.this.questRef.progress) {
                        renderer.setColor(Color.GRAY);
                    }
                    // Only the done flag picks the texture and the label; an unreached threshold
                    // keeps the unclaimed texture and relies on the gray tint alone.
                    renderer.drawAssetSizedAt(AchievementRow.this.questRef.done
                            ? checkedButton
                            : notCheckedButton, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.drawText(FontConfig.fontShadow, AchievementRow.this.questRef.done
                            ? "\u0110\u00e3 nh\u1eadn" : "Nh\u1eadn", getX() + getWidth() / 2.1F, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
                    renderer.resetColor();
                }
            };
            claimButton.setSize(133, 50);
            // x 264 places the button to the right of the icon and threshold number drawn at 164
            // and 211.
            claimButton.setPosition(264, 27);
            addActor(claimButton);
            claimButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Example: level 40, progress 50 sends nothing; level 50 or more and not done
                    // sends a claim with this task's order.
                    if (!questRef.done && GameWorld.dailyQuests.level >= questRef.progress) {
                        PacketSender.getInstance().claimDiligenceReward(questRef.order);
                    }
                }
            });
        }

        public AchievementRow setQuest(DailyQuestTask reward) {
            this.questRef = reward;
            if (reward != null) {
                // A task without an item hides both its slot and its claim button, leaving only
                // the icon on that row.
                slotItem.setVisible(reward.item != null);
                claimButton.setVisible(questRef.item != null);
                slotItem.setItem(questRef.item);
            }

            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Reached means level is at least progress, the same test the claim handler uses, so
            // the icon and the button enable state agree.
            CachedTexture icon = GameWorld.dailyQuests.level >= questRef.progress ? reachedIcon : notReachedIcon;
            renderer.drawAssetSizedAt(icon, getX() + 164, getY() + 32, 40, 40, Alignment.A_7);
            // The threshold number is shown only on rows whose claim button is visible, that is,
            // rows that carry an item.
            if (claimButton.isVisible()) {
                renderer.drawText(FontConfig.fontShadow, "" + questRef.progress, getX() + 211, getY() + 45, Alignment.A_7, 22, Color.WHITE);
            }
            super.draw(batch, parentAlpha);
        }
    }

}
