/*
 * Groups the daily quests and tasks with a level, timestamp and ready flag. reset and releaseItems
 * each release one list's objects to their pools and then empty that list.
 */
package com.dravorio.quasavik.models.quest.daily;

import com.badlogic.gdx.utils.Array;

public class DailyQuestRegistry {

    public Array<DailyQuestTask> tasks = new Array<>();
    public Array<DailyQuest> quests = new Array<>();

    public int level;
    public long timestamp;
    public boolean ready;

    public void reset() {
        for (DailyQuest activeDialog : quests) {
            activeDialog.reset();
        }
        quests.clear();
    }

    /**
     * Only tasks are released here. Quests need a separate reset call.
     */
    public void releaseItems() {
        for (DailyQuestTask task : tasks) {
            task.reset();
        }
        tasks.clear();
    }
}
