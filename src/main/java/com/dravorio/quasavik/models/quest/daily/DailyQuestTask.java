/*
 * Pooled daily quest task that tracks one item with an order, a progress count and a done flag.
 */
package com.dravorio.quasavik.models.quest.daily;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import com.badlogic.gdx.utils.Pool;

public class DailyQuestTask {

    public static Pool<DailyQuestTask> taskPool = new Pool<DailyQuestTask>() {
        @Override
        protected DailyQuestTask newObject() {
            return new DailyQuestTask();
        }
    };

    public Item item;
    public int order;
    public int progress;
    public boolean done;

    /**
     * item may be null, so it is reset only when set. The task then goes back to taskPool, and its
     * fields keep their values.
     */
    public void reset() {
        if (item != null) {
            item.reset();
        }
        taskPool.free(this);
    }
}
