/*
 * Popup with three quest tabs built once in the constructor, followed by an ItemPanel actor. The
 * main quest tab is added unconditionally, while the daily and achievement tabs go through
 * addConditionalTab with a RingIndicator.Visibility callback. Each callback reads a GameWorld flag
 * every time isVisible is called, so the ring follows game state without the tabs being rebuilt.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.RingIndicator;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs.AchievementPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs.AchievementTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs.MainQuestTab;

public class QuestPopup extends TabbedPopup {

    public QuestPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.QUEST_POPUP);
        // Tabs are added before ItemPanel, so the panel becomes an actor after all tab content.
        buildTabs();
        addActor(new ItemPanel(renderer));
    }

    private void buildTabs() {
        addTab("Chính tuyến",
                "icon/269",
                new MainQuestTab(renderer));
        addConditionalTab("Hàng ngày",
                "icon/738",
                new AchievementPanel(renderer),
                null,
                new RingIndicator.Visibility() {
                    @Override
                    public boolean isVisible() {
                        // Read on each call, so the ring shows exactly while daily quests report
                        // ready.
                        return GameWorld.dailyQuests.ready;
                    }
                });
        addConditionalTab("Thành tựu",
                "icon/256",
                new AchievementTab(renderer),
                null,
                new RingIndicator.Visibility() {
                    @Override
                    public boolean isVisible() {
                        // Read on each call, so the ring shows exactly while achievements are
                        // flagged.
                        return GameWorld.achievements.flagged;
                    }
                });
    }
}
