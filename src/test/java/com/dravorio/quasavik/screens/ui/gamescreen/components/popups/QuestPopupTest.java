package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.GameHarness;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.quest.daily.DailyQuest;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.QuestPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs.AchievementPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs.AchievementTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.RewardPopup;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.List;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.drawnTexts;
import static com.dravorio.GameHarness.until;
import static com.dravorio.quasavik.screens.ui.gamescreen.components.popups.Popups.*;
import static org.junit.Assert.*;

/**
 * The quest popup: the main quest, the daily quests with their diligence rewards, the achievements.
 * One character plays them in name order (the daily quests' rewards are the main quest's potions).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestPopupTest {

    @BeforeClass
    public static void enter() throws Exception {
        GameHarness.enterWorld("questtester");
        until(() -> GameWorld.quest.entries.size == 3 && GameWorld.inventory.size > 0);
    }

    @Test
    public void mainQuestShowsItsStepsAndTheCurrentOnesProgressFromTheBag() throws Exception {
        tab(open(QuestPopup.class, PopupType.QUEST_POPUP), "Chính tuyến");
        int potions = count("Bình máu");
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.contains("Chuẩn bị thuốc"));
        assertTrue(texts.toString(), texts.contains("(" + Math.min(potions, 6) + "/6)"));
        // the steps after the current one are not told
        assertFalse(texts.contains("Tìm đá lửa"));
        assertTrue(texts.contains("............."));
    }

    @Test
    public void theFinishedStepOffersItsRewardAndTakingItMovesTheQuestOn() throws Exception {
        QuestPopup quest = open(QuestPopup.class, PopupType.QUEST_POPUP);
        tab(quest, "Chính tuyến");
        int potions = count("Bình máu"), bags = count("Túi vàng");
        if (potions < 6) PacketSender.getInstance().sendBuyItem(1, 0, 1, 6 - potions);
        RewardPopup offer = shown(RewardPopup.class);
        click(button(offer, "Đồng ý"));
        until(() -> GameWorld.quest.current == 1);
        until(() -> count("Túi vàng") == bags + 1);
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.contains("(Đã hoàn thành)"));
        assertTrue(texts.contains("Tìm đá lửa"));
        assertTrue(quest.isVisible());
    }

    @Test
    public void dailyQuestsListChangeClaimTakeANewOneAndGiveTheDiligenceReward() throws Exception {
        QuestPopup quest = open(QuestPopup.class, PopupType.QUEST_POPUP);
        GameWorld.dailyQuests.quests.clear();
        tab(quest, "Hàng ngày");
        until(() -> GameWorld.dailyQuests.quests.size == 3);
        List<String> texts = drawnTexts();
        for (DailyQuest daily : GameWorld.dailyQuests.quests) {
            assertTrue(texts.contains(daily.description));
            assertTrue(texts.contains(daily.count + "/" + daily.status));
        }
        // the start kit leaves two of the five quests undone ("Có 5 Đá lửa", "Có 2 Thảo dược"):
        // when today's are the other three, they are claimed and a new (undone) one is taken
        if (unfinished() < 0) {
            claimAll(quest);
            click(newQuestButton(quest));
            until(() -> GameWorld.dailyQuests.quests.size == 4);
        }
        // an undone quest changes for another
        int index = unfinished();
        String before = GameWorld.dailyQuests.quests.get(index).description;
        assertTrue(drawnTexts().contains("Đổi NV"));
        click(rowButton(quest, index));
        until(() -> !GameWorld.dailyQuests.quests.get(index).description.equals(before));
        assertTrue(drawnTexts().contains(GameWorld.dailyQuests.quests.get(index).description));
        // with what they ask for bought, all are claimed: their points, their rewards
        PacketSender.getInstance().sendBuyItem(28, 0, 6, 2);
        PacketSender.getInstance().sendBuyItem(10, 0, 14, 2);
        until(() -> unfinished() < 0);
        int potions = count("Bình máu"), claimed = claimAll(quest);
        until(() -> count("Bình máu") >= potions + 2 * claimed);
        assertTrue(drawnTexts().contains("Đã nhận"));
        if (GameWorld.dailyQuests.quests.size == 3) {
            click(newQuestButton(quest));
            until(() -> GameWorld.dailyQuests.quests.size == 4);
        }
        // the diligence reward of 10 points
        int bags = count("Túi vàng");
        click(diligenceButton(quest, 0));
        until(() -> GameWorld.dailyQuests.tasks.first().done);
        until(() -> count("Túi vàng") == bags + 1);
    }

    @Test
    public void aReachedAchievementIsClaimed() throws Exception {
        QuestPopup quest = open(QuestPopup.class, PopupType.QUEST_POPUP);
        tab(quest, "Thành tựu");
        AchievementTab tab = quest.findChild(AchievementTab.class);
        // "Thợ rèn": 3 Đá lửa, as the start kit has
        until(() -> GameWorld.achievements.groups.size == 3);
        List<String> texts = drawnTexts();
        assertTrue(texts.toString(), texts.contains("Thợ rèn"));
        assertTrue(texts.contains("3/3"));
        int stones = count("Đá cường hóa");
        List<Actor> rows = named(tab, "AchievementItem");
        Actor smith = rows.get(1);
        click(named(smith, "ClaimButton").get(0));
        until(() -> count("Đá cường hóa") == stones + 3);
        until(() -> GameWorld.achievements.groups.get(1).status == 2);
        assertTrue(drawnTexts().contains("Đã nhận"));
    }

    /** Claims each of today's quests that is done and not claimed yet; how many. */
    private static int claimAll(QuestPopup quest) throws InterruptedException {
        int claimed = 0;
        for (int i = 0; i < GameWorld.dailyQuests.quests.size; i++) {
            DailyQuest daily = GameWorld.dailyQuests.quests.get(i);
            if (daily.completed || daily.count < daily.status) continue;
            int points = GameWorld.dailyQuests.level + 10;
            click(rowButton(quest, i));
            until(() -> GameWorld.dailyQuests.level == points);
            claimed++;
        }
        return claimed;
    }

    /** The first of today's quests not finished, or -1. */
    private static int unfinished() {
        for (int i = 0; i < GameWorld.dailyQuests.quests.size; i++) {
            DailyQuest daily = GameWorld.dailyQuests.quests.get(i);
            if (daily.count < daily.status) return i;
        }
        return -1;
    }

    /** The button of the daily quest row at this index (Nhận, Đổi NV or Đã nhận). */
    private static Actor rowButton(QuestPopup quest, int index) {
        Group row = (Group) named(quest.findChild(AchievementPanel.class), "TabButton").get(index);
        return row.getChildren().first();
    }

    /** "Nhận NV mới", below the daily quests' rows. */
    private static Actor newQuestButton(QuestPopup quest) {
        return named(quest.findChild(AchievementPanel.class), "TabButton").get(0).getParent().getChildren().peek();
    }

    /** The claim button of the diligence reward at this index. */
    private static Actor diligenceButton(QuestPopup quest, int index) {
        Group row = (Group) named(quest.findChild(AchievementPanel.class), "AchievementRow").get(index);
        return all(row, com.dravorio.core.game.ui.components.TextButton.class, b -> true).get(0);
    }
}
