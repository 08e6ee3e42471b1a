package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.Conditions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs.AchievementPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs.AchievementTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs.MainQuestTab;

public class QuestPopup extends TabbedPopup {

    public QuestPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.QUEST_POPUP);
        // The fixed main-quest tab is added first, ahead of the two conditional tabs.
        buildTabs();
        addActor(new TabBar(world));
    }

    private void buildTabs() {
        addTab("Chính tuyến",
                "icon/269",
                new MainQuestTab(world));
        addConditionalTab("Hàng ngày",
                "icon/738",
                new AchievementPanel(world),
                null,
                new Conditions.Condition() {
                    // The flag is read whenever the condition is checked, not once at
                    // construction, so later changes to it are seen.
                    @Override
                    public boolean isMet() {
                        return GameWorld.Quests.dailyDone;
                    }
                });
        addConditionalTab("Thành tựu",
                "icon/256",
                new AchievementTab(world),
                null,
                new Conditions.Condition() {
                    // Reads the achievements flag live, the same way as the daily condition above.
                    @Override
                    public boolean isMet() {
                        return GameWorld.Achievements.done;
                    }
                });
    }
}
