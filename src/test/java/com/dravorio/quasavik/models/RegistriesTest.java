/*
 * Checks the static ClanRegistry lookup and the pooled model registries. reset and releaseItems
 * hand quests, tasks, shop entries and deals back to their pools, which shows when the next obtain
 * returns the same object. MessageHolder keeps the newest fifty chat messages and releases an
 * evicted one only once.
 */
package com.dravorio.quasavik.models;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.quasavik.models.clan.ClanRegistry;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.models.message.MessageHolder;
import com.dravorio.quasavik.models.quest.daily.DailyQuest;
import com.dravorio.quasavik.models.quest.daily.DailyQuestRegistry;
import com.dravorio.quasavik.models.quest.daily.DailyQuestTask;
import com.dravorio.quasavik.models.shop.ShopDeal;
import com.dravorio.quasavik.models.shop.ShopDealEntry;
import com.dravorio.quasavik.models.shop.ShopDealRegistry;
import org.junit.Test;

import static org.junit.Assert.*;

public class RegistriesTest {

    private static Item item() {
        return new Item(7, 1, null, 3, false, 0, -1);
    }

    @Test
    public void clanRegistryFindsByIdReplacesARepeatedIdAndClears() {
        ClanRegistry first = new ClanRegistry(5, "Rồng", "R", "[R]");
        // Registering a second clan with the same id replaces the first; a missing id gives null;
        // clearRegistry empties every entry.
        ClanRegistry.register(first);
        assertSame(first, ClanRegistry.find(5));
        ClanRegistry second = new ClanRegistry(5, "Hổ", "H", "[H]");
        ClanRegistry.register(second);
        assertSame(second, ClanRegistry.find(5));
        assertNull(ClanRegistry.find(6));
        ClanRegistry.clearRegistry();
        assertNull(ClanRegistry.find(5));
    }

    @Test
    public void dailyQuestRegistryResetsItsQuestsItemsAndTasksBackToTheirPools() {
        DailyQuestRegistry registry = new DailyQuestRegistry();
        DailyQuest quest = DailyQuest.pool.obtain();
        Item reward = item();
        // An empty options array lets the test see reset clear it to null.
        reward.options = new item.ItemOption[0];
        quest.items.add(reward);
        registry.quests.add(quest);
        DailyQuestTask task = DailyQuestTask.taskPool.obtain();
        registry.tasks.add(task);

        // reset empties the quests and their items and nulls the reward's options, but leaves the
        // tasks in place.
        registry.reset();
        assertEquals(0, registry.quests.size);
        assertEquals(0, quest.items.size);
        assertNull(reward.options);
        assertEquals(1, registry.tasks.size);
        // The next obtain returning that same quest shows that reset put it back in the pool.
        assertSame(quest, DailyQuest.pool.obtain());

        // Tasks are freed by releaseItems, not by reset.
        registry.releaseItems();
        assertEquals(0, registry.tasks.size);
        assertSame(task, DailyQuestTask.taskPool.obtain());
    }

    @Test
    public void shopDealRegistryFreesEveryEntryAndItsDeals() {
        ShopDealRegistry registry = new ShopDealRegistry();
        ShopDealEntry entry = ShopDealEntry.entryPool.obtain();
        ShopDeal deal = ShopDeal.shopDealPool.obtain();
        entry.deals.add(deal);
        registry.entries.add(entry);

        // reset frees each entry together with the deals it holds.
        registry.reset();
        assertEquals(0, registry.entries.size);
        assertEquals(0, entry.deals.size);
        assertSame(entry, ShopDealEntry.entryPool.obtain());
        assertSame(deal, ShopDeal.shopDealPool.obtain());
    }

    @Test
    public void theChatStoreKeepsTheLatestFiftyAndReleasesAnEvictedMessageOnce() {
        MessageHolder store = new MessageHolder();
        // Fifty-one messages are queued, one more than the store keeps, so the first is evicted.
        ChatMessage oldest = ChatMessage.obtain(null, 0, "a", "0");
        store.queueMessage(oldest);
        for (int i = 1; i <= 50; i++) {
            store.queueMessage(ChatMessage.obtain(null, 0, "a", "" + i));
        }
        assertEquals(50, store.pendingMessages.size);
        // The history starts at "1" because "0" was evicted.
        assertEquals("1", store.history.first().text);
        assertTrue(store.pendingChanged && store.historyChanged);
        // it left the pending list, the shared list and the history, and is pooled only once
        assertSame(oldest, ChatMessage.obtain(null, 0, "b", "x"));
        // A second obtain gives a different object, so the evicted message went back to the pool
        // only once.
        assertNotSame(oldest, ChatMessage.obtain(null, 0, "b", "y"));
    }
}
