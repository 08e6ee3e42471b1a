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
import com.dravorio.core.graphics.GameRegion;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.NinePatchSkin;
import com.dravorio.core.graphics.TextStyle;
import com.dravorio.quasavik.App;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.quest.daily.DailyQuest;
import com.dravorio.quasavik.models.quest.daily.DiligenceReward;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemInfoPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.utils.TimeUtils;
import com.dravorio.io.handle.Sender;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class AchievementPanel extends ScreenGroup {
    private DailyTaskTab dailyTaskTab;
    private QuestTab questTab;
    private ButtonGroup<SlotItem> tabGroup;

    public AchievementPanel(CanvasRenderer canvas) {
        super(canvas);
        tabGroup = new ButtonGroup<>();

        initTabs();
    }

    private void initTabs() {
        questTab = new QuestTab(canvas);
        // The two tabs share a height of 610 and sit 15 apart, 490 wide for the quest tab and 742
        // for the daily tab.
        add(questTab).size(490, 610).space( 15);

        dailyTaskTab = new DailyTaskTab(canvas);
        add(dailyTaskTab).size(742, 610).space( 15);
    }

    @Override
    protected void onShow() {
        // Each time the panel is shown it asks the server for the quest list again.
        Sender.getInstance().requestQuestList();
    }

    private class TabButton extends HoverButton {
        private TextButton normalStyle;
        private DailyQuest questRef;
        private NinePatchSkin skin = NinePatchSkin.createSymmetric("ui/99", 20);


        public TabButton(CanvasRenderer canvas) {
            super(canvas);
            initTabButton();
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicking a quest shows its rewards in dailyTaskTab, using the questRef held
                    // at click time.
                    DailyTaskTab.selectTab(dailyTaskTab, TabButton.this.questRef);
                }
            });
        }

        private void initTabButton() {
            normalStyle = new TextButton("", canvas) {
                private GameRegion checkedButton = GameRegion.loadRegion("ui/102");
                private GameRegion notCheckedButton = GameRegion.loadRegion("ui/108");
                @Override
                protected void onPressedChanged() {
                    // The look follows the same states as the click handler. The notChecked region
                    // is used only for a finished, unclaimed quest, and the button is greyed while
                    // pressed or once claimed.
                    if (isPressed() || TabButton.this.questRef.claimed) {
                        canvas.setColor(Color.GRAY);
                    }
                    canvas.drawRegion(TabButton.this.questRef.claimed
                            ? checkedButton
                            : TabButton.this.questRef.progress < TabButton.this.questRef.target
                            ? checkedButton
                            : notCheckedButton, getX(), getY(), getWidth(), getHeight(), TextStyle.A_7);
                    canvas.drawText(FontConfig.fontShadow, TabButton.this.questRef.claimed
                            ? "\u0110\u00e3 nh\u1eadn"
                            : TabButton.this.questRef.progress < TabButton.this.questRef.target
                            ? "\u0110\u1ed5i NV" : "Nh\u1eadn", getX() + getWidth() / 2, getY() + getHeight() / 1.8f, TextStyle.A_5, 22, Color.WHITE);
                    // The tint is reset here so the grey does not carry over to later draws.
                    canvas.resetColor();
                }
            };

            normalStyle.setSize(133, 50);
            normalStyle.setPosition(544, 27);
            addActor(normalStyle);
            normalStyle.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (TabButton.this.questRef == null) {
                        return;
                    }
                    // unfinished quest: swap it for another one; finished and unclaimed: claim it
                    if (TabButton.this.questRef.progress < TabButton.this.questRef.target) {
                        Sender.getInstance().changeDailyQuest(TabButton.this.questRef.id);
                    } else if (!TabButton.this.questRef.claimed) {
                        Sender.getInstance().claimDailyQuest(TabButton.this.questRef.id);
                    }
                }
            });
        }


        /**
         * This returns whichever quest the button currently holds. A pooled button may have been
         * given a different quest since it was created.
         */
        static DailyQuest getTab(TabButton tabButton) {
            return tabButton.questRef;
        }

        /**
         * This returns the button so it can be chained in the obtain()...setTab(...) call.
         */
        public TabButton setTab(DailyQuest quest) {
            this.questRef = quest;
            return this;
        }

        @Override
        protected void onPressedChanged() {}

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The light-grey tint marks the selected quest. It is reset before super.draw so
            // children are drawn untinted.
            if (isChecked()) {
                canvas.setColor(Color.LIGHT_GRAY);
            }
            canvas.drawNinePatch(skin, getX(), getY(), getWidth(), getHeight(), TextStyle.A_7);
            // questRef must be set through setTab before the first draw, because it is read here
            // without a null check.
            canvas.drawText(FontConfig.fontShadow, questRef.description, getX() + 16, getY() + 60, TextStyle.A_7, 22, Color.WHITE);
            canvas.drawTextHex(FontConfig.fontShadow, questRef.progress + "/" + questRef.target, getX() + 16, getY() + 29, TextStyle.A_7, 22, "#FFF600");
            canvas.resetColor();
            super.draw(batch, parentAlpha);
        }
    }

    private class DailyTaskTab extends ScreenGroup {
        private Table dailyTable;
        private Table rewardTable;
        private Button claimButton;

        private Pool<SlotItem> rowPool = new Pool<SlotItem>() {
            private ButtonGroup<SlotItem> group = new ButtonGroup<>();
            @Override
            protected SlotItem newObject() {
                SlotItem slotItem = new SlotItem(canvas);
                slotItem.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ItemInfoPopup popup = App.instance.getScreen().popupManager.getPopup(ItemInfoPopup.class);
                        SlotItem clickedSlot = slotItem;
                        Item item = clickedSlot.getItem();
                        // The one-element array's first entry is also passed separately as the
                        // default action.
                        ItemInfoPopup.Action[] actions = new ItemInfoPopup.Action[1];
                        popup.show(clickedSlot, item, actions[0] = DismissablePanel.DEFAULT_ACTION, actions);
                    }
                });
                // All reward slots, including those in AchievementRow, join the panel-wide
                // tabGroup. So at most one slot is checked across both tabs.
                tabGroup.add(slotItem);
                return slotItem;
            }
        };

        private Pool<TabButton> tabPool = new Pool<TabButton>() {
            private ButtonGroup<TabButton> group = new ButtonGroup<>();
            @Override
            protected TabButton newObject() {
                TabButton button = new TabButton(canvas);
                // With the group's default limits, exactly one TabButton stays checked. Its
                // ChangeListener, added below, fires when the checked button changes.
                group.add(button);

                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        DailyTaskTab.selectTab(DailyTaskTab.this, TabButton.getTab(button));
                    }
                });
                return button;
            }
        };

        private NinePatchSkin background = NinePatchSkin.createSymmetric("ui/100", 50);


        public DailyTaskTab(CanvasRenderer canvas) {
            super(canvas);
            initDailyTab();
        }

        static void selectTab(DailyTaskTab dailyTaskTab, DailyQuest quest) {
            dailyTaskTab.fillDaily(quest);
        }

        private void fillDaily(DailyQuest quest) {
            // Slots go back to the pool before the table is cleared so they can be reused. Freeing
            // does not detach them; clear() does.
            for (int i = dailyTable.getChildren().size - 1; i >= 0; i--) {
                Actor actor = dailyTable.getChild(i);
                if (actor instanceof SlotItem) {
                    rowPool.free((SlotItem) actor);
                }
            }
            dailyTable.clear();
            // A null quest leaves the reward row empty.
            if(quest == null){
                return;
            }
            for (Item item : quest.rewards) {
                dailyTable.add(rowPool.obtain().setItem(item)).size(104).space(10);
            }
        }

        private void initDailyTab() {
            Actor actor;

            rewardTable = new Table();
            // rewardTable holds one TabButton per daily quest. dailyTable, below it, holds the
            // reward slots of the selected quest.
            actor = ScrollPanes.createScrollPane(rewardTable);
            actor.setSize(687, 377);
            actor.setPosition(27, 171);
            addActor(actor);

            dailyTable = new Table();
            actor = ScrollPanes.createScrollPane(dailyTable);
            actor.setSize(687, 112);
            actor.setPosition(27, 15);
            addActor(actor);

            claimButton = new HoverButton(canvas) {
                private TextureSet buttonTextures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                @Override
                protected void onPressedChanged() {}

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    if (isPressed()) {
                        canvas.setColor(Color.GRAY);
                    }
                    canvas.drawButton(buttonTextures, getX(), getY(), getWidth(), getHeight(), TextStyle.A_7);

                    canvas.drawText(FontConfig.fontShadow,  "Nh\u1eadn NV m\u1edbi", getX() + getWidth() / 2, getY() + getHeight() / 1.8f,  TextStyle.A_5, 24, Color.WHITE);

                    super.draw(batch, parentAlpha);
                }
            };

            claimButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Sender.getInstance().sendEmptyCode4();
                }
            });
        }



        @Override
        public void draw(Batch batch, float parentAlpha) {
            canvas.drawNinePatch(background, getX(), getY(), getWidth(), getHeight(), TextStyle.A_7);

            canvas.drawText(FontConfig.fontShadow,  "Nhi\u1ec7m v\u1ee5 h\u00e0ng ng\u00e0y", getX() + getWidth() / 2, getY() + 576,  TextStyle.A_8, 30, Color.WHITE);

            canvas.drawText(FontConfig.fontShadow,  "Nh\u1eadn ng\u1eabu nhi\u00ean 1 ph\u1ea7n th\u01b0\u1edfng", getX() + getWidth() / 2, getY() + 136,  TextStyle.A_8, 22, Color.WHITE);

            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            // Rows go back to the pool before clear(). The claim button is not pooled, so it is
            // removed here and appended again at the end.
            for (int i = rewardTable.getChildren().size - 1; i >= 0; i--) {
                Actor actor = rewardTable.getChild(i);
                if (actor instanceof TabButton) {
                    tabPool.free((TabButton) actor);
                }
            }
            rewardTable.clear();
            // One row per daily quest, in list order, followed by the claim button as the last
            // row.
            for (DailyQuest quest : Game.player.dailyQuests) {
                TabButton button = tabPool.obtain().setTab(quest);
                rewardTable.add(button).height(104).growX().space(10).row();
                // The group checks the first button it receives, and that happens before the
                // ChangeListener is attached, so no change event fires for it. This check loads
                // that quest's rewards on the first refresh.
                if (button.isChecked()) {
                    fillDaily(quest);
                }
            }
            rewardTable.add(claimButton).size(169,63);
        }
    };

    private class QuestTab extends ScreenGroup {
        private Table questTable;
        private Pool<AchievementRow> questItemPool = new Pool<AchievementRow>() {
            @Override
            protected AchievementRow newObject() {
                AchievementRow questItem = new AchievementRow(canvas);
                return questItem;
            }
        };

        private NinePatchSkin background = NinePatchSkin.createSymmetric("ui/100", 50);

        public QuestTab(CanvasRenderer canvas) {
            super(canvas);
            initQuestTab();
        }

        private void initQuestTab() {
            questTable = new CanvasTable(canvas) {
                private NinePatchSkin progressTrack = NinePatchSkin.createSymmetric("ui/214", 10);
                private GameRegion progressFill = GameRegion.loadRegion("ui/212");

                // vertical bar showing the current points between the first and the last reward threshold
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    int size = Game.player.diligenceRewards.size;
                    if (size > 0) {
                        float barX = getX() + 225;
                        float barY = getY() + 52;
                        // The track spans the gaps between thresholds, so n rewards give (n - 1) *
                        // 120 units of height. A single reward gives a zero-height bar.
                        size--;
                        float barHeight = size * 120.0F;
                        canvas.drawNinePatch(progressTrack, barX, barY, 24, barHeight, TextStyle.A_7);
                        DiligenceReward first = Game.player.diligenceRewards.first();
                        DiligenceReward last = Game.player.diligenceRewards.peek();
                        if (first != null && last != null) {
                            float min = first.requiredPoints;
                            float max = last.requiredPoints;
                            float points = Game.player.points;
                            // The fraction is (points - min) / (max - min), clamped to 0..1. It is
                            // 0 when max <= min, which avoids dividing by zero. Example:
                            // thresholds 0 and 100, 25 points, 5 rewards gives barHeight 480 and
                            // fillHeight 120.
                            float fillHeight = barHeight * (max > min ? Math.min(1.0F, Math.max(0.0F, (points - min) / (max - min))) : 0.0F);
                            // The fill is anchored at the top of the track and grows downward.
                            // With rows added from the top, the first threshold sits at the top.
                            // In the example, fillY = barY + 360.
                            float fillY = barY + (barHeight - fillHeight);
                            canvas.drawRegion(progressFill, barX + 2, fillY, 20, fillHeight, TextStyle.A_7);
                        }
                    }
                    super.draw(batch, parentAlpha);
                }
            }.top().pad(4);
            Actor actor = ScrollPanes.createScrollPane(questTable);
            actor.setSize(490, 461);
            actor.setPosition(0, 55);

            addActor(actor);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            canvas.drawNinePatch(background, getX(), getY(), getWidth(), getHeight(), TextStyle.A_7);

            canvas.drawTextHex(FontConfig.fontShadow,  "Ch\u0103m ch\u1ec9", getX() + getWidth() / 2, getY() + 576,  TextStyle.A_8, 30, "#FFF600");

            canvas.drawText(FontConfig.fontShadow,  "\u0110i\u1ec3m ch\u0103m ch\u1ec9 hi\u1ec7n t\u1ea1i: " + Game.player.points, getX() + getWidth() / 2, getY() + 541,  TextStyle.A_8, 22, Color.WHITE);

            canvas.drawText(FontConfig.fontShadow, "Th\u1eddi gian: " + TimeUtils.formatCountdown(Game.player.remainingTime), getX() + getWidth() / 2, getY() + 20, TextStyle.A_8, 22, Color.WHITE);

            super.draw(batch, parentAlpha);

        }

        @Override
        public void refresh() {
            // Freeing does not remove children, so iterating while freeing is fine. clear() then
            // detaches them all.
            for (Actor actor : questTable.getChildren()) {
                if (actor instanceof AchievementRow) {
                    questItemPool.free((AchievementRow) actor);
                }
            }
            questTable.clear();
            // Rows are added top-first. The first reward lines up with the top of the progress bar
            // drawn above.
            for (DiligenceReward reward : Game.player.diligenceRewards) {
                questTable.add(questItemPool.obtain().setQuest(reward)).height(104).growX().space(15).padLeft(50).row();
            }
        }
    }

    private class AchievementRow extends CanvasTable {
        private SlotItem slotItem;
        private DiligenceReward questRef;
        private TextButton claimButton;
        private GameRegion notReachedIcon = GameRegion.loadRegion("ui/62");
        private GameRegion reachedIcon = GameRegion.loadRegion("ui/213");

        public AchievementRow(CanvasRenderer canvas) {
            super(canvas);
            initRow();
        }

        private void initRow() {
            slotItem = new SlotItem(canvas);
            tabGroup.add(slotItem);
            slotItem.setSize(104, 104);
            addActor(slotItem);
            slotItem.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ItemInfoPopup popup = App.instance.getScreen().popupManager.getPopup(ItemInfoPopup.class);
                    SlotItem clickedSlot = slotItem;
                    Item item = slotItem.getItem();
                    ItemInfoPopup.Action[] actions = new ItemInfoPopup.Action[1];
                    popup.show(clickedSlot, item, actions[0] = DismissablePanel.DEFAULT_ACTION, actions);
                }
            });
            claimButton = new TextButton("", canvas) {
                private GameRegion checkedButton = GameRegion.loadRegion("ui/102");
                private GameRegion notCheckedButton = GameRegion.loadRegion("ui/108");

                @Override
                protected void onPressedChanged() {
                    // The button greys out while pressed, once claimed, or while points are below
                    // the threshold. These are the same conditions under which a click sends
                    // nothing.
                    if (isPressed()
                            || AchievementRow.this.questRef.claimed
                            || Game.player.points < AchievementRow.this.questRef.requiredPoints) {
                        canvas.setColor(Color.GRAY);
                    }
                    canvas.drawRegion(AchievementRow.this.questRef.claimed
                            ? checkedButton
                            : notCheckedButton, getX(), getY(), getWidth(), getHeight(), TextStyle.A_7);
                    canvas.drawText(FontConfig.fontShadow, AchievementRow.this.questRef.claimed
                            ? "\u0110\u00e3 nh\u1eadn" : "Nh\u1eadn", getX() + getWidth() / 2.1F, getY() + getHeight() / 1.8f, TextStyle.A_5, 22, Color.WHITE);
                    canvas.resetColor();
                }
            };
            claimButton.setSize(133, 50);
            claimButton.setPosition(264, 27);
            addActor(claimButton);
            claimButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A request is sent only for an unclaimed reward whose threshold has been
                    // reached.
                    if (!questRef.claimed && Game.player.points >= questRef.requiredPoints) {
                        Sender.getInstance().sendOp3Int(questRef.id);
                    }
                }
            });
        }

        public AchievementRow setQuest(DiligenceReward reward) {
            this.questRef = reward;
            // A reward without an item hides both its slot and its claim button. draw() then shows
            // only the reached or not-reached icon.
            if (reward != null) {
                slotItem.setVisible(reward.item != null);
                claimButton.setVisible(questRef.item != null);
                slotItem.setItem(questRef.item);
            }

            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // questRef must be set through setQuest before drawing. The icon switches as soon as
            // points reach requiredPoints.
            GameRegion icon = Game.player.points >= questRef.requiredPoints ? reachedIcon : notReachedIcon;
            canvas.drawRegion(icon, getX() + 164, getY() + 32, 40, 40, TextStyle.A_7);
            // The threshold number is shown only on rows that have an item, because claimButton
            // visibility follows reward.item.
            if (claimButton.isVisible()) {
                canvas.drawText(FontConfig.fontShadow, "" + questRef.requiredPoints, getX() + 211, getY() + 45, TextStyle.A_7, 22, Color.WHITE);
            }
            super.draw(batch, parentAlpha);
        }
    }

}
