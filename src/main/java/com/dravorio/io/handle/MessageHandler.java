package com.dravorio.io.handle;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.factories.AnimalFactory;
import com.dravorio.quasavik.factories.ItemMapFactory;
import com.dravorio.quasavik.factories.MobFactory;
import com.dravorio.quasavik.factories.NpcFactory;
import com.dravorio.quasavik.factories.PlantFactory;
import com.dravorio.quasavik.factories.PlayerFactory;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.BackgroundLayer;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.WaypointLabel;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.PlantEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.models.handbook.HandbookCategory;
import com.dravorio.quasavik.models.handbook.HandbookItem;
import com.dravorio.quasavik.models.quest.daily.DailyQuest;
import com.dravorio.quasavik.models.quest.daily.DailyQuestRegistry;
import com.dravorio.quasavik.models.quest.daily.DailyQuestTask;
import com.dravorio.quasavik.models.shop.ShopDeal;
import com.dravorio.quasavik.models.shop.ShopDealEntry;
import com.dravorio.quasavik.models.shop.ShopDealRegistry;
import com.dravorio.quasavik.models.shopbunch.BatchGroup;
import com.dravorio.quasavik.models.shopbunch.BatchSlot;
import com.dravorio.quasavik.models.shopconsignment.ConsignItem;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.vip.VipPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.RewardPopup;
import com.dravorio.quasavik.spine2d.SpineLoader;
import cyteZa.Entry;
import cyteZa.QuestData;
import data.Category;
import data.ItemData;
import groups.Group;
import items.ItemList;
import items.RewardEntry;
import maps.Template;
import model.CardData;
import raldeTor.Level;
import raldeTor.Room;
import solvaRix.Registry;
import solvaRix.Slot;

import java.io.IOException;

import message.Message;

/**
 * The incoming side: SessionManager hands each message from the server to the method of its
 * command. A command without a body here is filled by the issue whose job reads it.
 */
public class MessageHandler {
    private static MessageHandler handler;

    /** The game screen that the messages update, set by SessionManager before the first one. */
    public GameScreen instance;

    public static MessageHandler getInstance() {
        if (handler == null) {
            handler = new MessageHandler();
        }
        return handler;
    }

    /** Strings: a count, then that many pairs of key and text; stored on the render thread. */
    public void readStringsAndPost(Message msg) throws IOException {
        final ObjectMap<String, String> strings = new ObjectMap<>();
        for (int i = msg.readInt(); i > 0; i--) {
            strings.put(msg.readUTF(), msg.readUTF());
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameWorld.strings.putAll(strings);
            }
        });
    }

    /** Items lying on the map (29): a count, then each one's id, template (id, name, icon) and place. */
    public void readItemMapData(Message msg) throws IOException {
        onWorld(msg, () -> {
            for (int i = msg.readInt(); i > 0; i--) {
                int id = msg.readInt();
                int templateId = msg.readInt();
                String name = msg.readUTF();
                String icon = msg.readUTF();
                if (data.Item.get(templateId) == null) {
                    data.Item.register(new data.Item(templateId, 0, 0, name, icon, "", "", 0, ""));
                }
                ItemMap item = ItemMapFactory.create(id, msg.readFloat(), msg.readFloat());
                item.item = new Item(id, templateId, null, 1, false, 0, -1);
                if (!GameWorld.mapItems.contains(item, true)) GameWorld.mapItems.add(item);
            }
        });
    }

    /** The world's messages change Box2D bodies and the lists the screen reads: on the render thread. */
    private interface WorldChange {
        void apply() throws IOException;
    }

    private void onWorld(Message msg, WorldChange change) {
        Gdx.app.postRunnable(() -> {
            try {
                change.apply();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /** Kinds of the messages 13, 14 and 24: 0 player, 1 mob, 2 NPC, 3 animal, 4 plant, 5 map item. */
    private static Array<? extends Entity> listOf(int kind) {
        switch (kind) {
            case 0: return GameWorld.players;
            case 1: return GameWorld.mobs;
            case 2: return GameWorld.npcs;
            case 3: return GameWorld.animals;
            case 4: return GameWorld.plants;
            default: return GameWorld.mapItems;
        }
    }

    private static <T extends Entity> T find(Array<T> list, int id) {
        for (T entity : list) {
            if (entity.getId() == id) return entity;
        }
        return null;
    }

    /** Takes the entity off the map and gives it back to its pool. */
    private static void remove(Entity entity) {
        if (entity == GameWorld.selectedTarget || entity == GameWorld.bindTarget) GameWorld.setTarget(null);
        switch (entity.getType()) {
            case PLAYER: GameWorld.players.removeValue((Player) entity, true); PlayerFactory.releaseAll((Player) entity); break;
            case MOB: GameWorld.mobs.removeValue((Mob) entity, true); MobFactory.release((Mob) entity); break;
            case NPC: GameWorld.npcs.removeValue((Npc) entity, true); NpcFactory.release((Npc) entity); break;
            case ANIMAL: GameWorld.animals.removeValue((Animal) entity, true); AnimalFactory.release((Animal) entity); break;
            case PLANT: GameWorld.plants.removeValue((PlantEntity) entity, true); PlantFactory.release((PlantEntity) entity); break;
            default: GameWorld.mapItems.removeValue((ItemMap) entity, true); ItemMapFactory.release((ItemMap) entity); break;
        }
    }

    /** A player's id, name, place, hp, max hp, speed, name colour, team, title and skin (10, 12). */
    private static void readPlayer(Player player, Message msg) throws IOException {
        player.info.name = msg.readUTF();
        player.setPosition(msg.readFloat(), msg.readFloat());
        player.info.hp = msg.readLong();
        player.info.maxHp = msg.readLong();
        player.info.speed = msg.readLong();
        player.info.colorIndex = msg.readInt();
        player.info.teamId = msg.readInt();
        player.info.title = msg.readUTF();
        player.animator.setSkin(msg.readUTF());
        if (!GameWorld.players.contains(player, true)) GameWorld.players.add(player);
    }

    /** A template the world shares (mobs, animals, plants): read once, then looked up by id. */
    private static Registry readRegistry(Message msg, boolean bar) throws IOException {
        int id = msg.readInt();
        String name = msg.readUTF();
        int width = msg.readInt();
        String skeleton = msg.readUTF();
        Registry.Entry[] slots = new Registry.Entry[msg.readInt()];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Registry.Entry(msg.readUTF(), msg.readUTF(), msg.readFloat(), bar && msg.readBoolean());
        }
        Registry registry = Registry.get(id);
        if (registry == null) {
            Registry.register(registry = new Registry(id, name, width, 0, skeleton, 0.25F, slots));
        }
        return registry;
    }

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings (issue 13)

    /**
     * An item as the commands 60-83 send it: id, template (id, name, icon, type), quantity and
     * price; a template seen for the first time is registered.
     */
    private static Item readItem(Message msg) throws IOException {
        int id = msg.readInt(), templateId = msg.readInt();
        String name = msg.readUTF(), icon = msg.readUTF();
        int type = msg.readInt();
        if (Category.get(type) == null) Category.register(new Category(type, "", "", "", ""));
        if (data.Item.get(templateId) == null) {
            data.Item.register(new data.Item(templateId, type, 0, name, icon, "", "", 0, ""));
        }
        return new Item(id, templateId, Item.Quality.NONE, msg.readInt(), false, msg.readLong(), -1);
    }

    /** A count, then that many items, into the list (emptied first). */
    private static Array<Item> readItems(Message msg, Array<Item> into) throws IOException {
        into.clear();
        for (int i = msg.readInt(); i > 0; i--) into.add(readItem(msg));
        return into;
    }

    /** A boolean, then the item when it is true. */
    private static Item readOptionalItem(Message msg) throws IOException {
        return msg.readBoolean() ? readItem(msg) : null;
    }

    /** Shows what a message changed in the popups that are open (each one's refresh hook). */
    private void refreshPopups() {
        ScrollPanes.dispatchScrollEnd(instance.ui.popupManager);
    }

    /** A ranking's row: place, player id, name, value, class. */
    private static ranking.Item.Row readRow(Message msg) throws IOException {
        ranking.Item.Row row = new ranking.Item.Row();
        row.rank = msg.readInt();
        row.playerId = msg.readInt();
        row.name = msg.readUTF();
        row.level = msg.readUTF();
        row.job = msg.readUTF();
        return row;
    }

    /** The answer to the heartbeat: the client's own send time, so the round trip is the ping. */
    public void processCommand1(Message msg) throws IOException {
        GameWorld.ping = (int) (System.currentTimeMillis() - msg.readLong());
    }

    public void processCommand2(Message msg) throws IOException {}
    public void processCommand3(Message msg) throws IOException {}
    public void processCommand4(Message msg) throws IOException {}
    public void processCommand5(Message msg) throws IOException {}

    /** The server ended the session (SessionManager has closed the link): its reason is shown. */
    public void processCommand6(Message msg) throws IOException {
        GameApp.showMessage(msg.readUTF());
    }

    /**
     * Entering a map: everything of the old one goes; the new one's tiles (levels, rooms, chunks
     * of cells), ground and platforms, background layers and waypoints are built.
     */
    public void processCommand7(Message msg) throws IOException {
        onWorld(msg, () -> {
            for (int kind = 0; kind < 6; kind++) {
                Array<? extends Entity> list = listOf(kind);
                for (int i = list.size - 1; i >= 0; i--) {
                    if (list.get(i) != Player.getInstance()) remove(list.get(i));
                }
            }
            GameMap map = instance.gameMap;
            map.clear();
            map.index = msg.readInt();
            map.label = msg.readUTF();
            map.grid.columns = msg.readInt();
            map.grid.rows = msg.readInt();
            map.grid.cellWidth = msg.readInt();
            map.grid.cellHeight = msg.readInt();
            for (int i = msg.readInt(); i > 0; i--) {
                Level.register(new Level(msg.readInt(), msg.readUTF(), msg.readInt(), msg.readInt()));
            }
            for (int i = msg.readInt(); i > 0; i--) {
                int id = msg.readInt();
                Room room = new Room(Level.get(msg.readInt()), id, (byte) 0);
                room.col = msg.readInt();
                room.row = msg.readInt();
                Room.register(room);
            }
            for (int i = msg.readInt(); i > 0; i--) {
                map.grid.addChunk();
                for (int j = msg.readInt(); j > 0; j--) {
                    map.grid.addTile(Room.get(msg.readInt()));
                }
            }
            for (int i = msg.readInt(); i > 0; i--) {
                map.addRectangle(msg.readFloat(), msg.readFloat(), msg.readFloat(), msg.readFloat(), msg.readBoolean());
            }
            for (int i = msg.readInt(); i > 0; i--) {
                float[] vertices = new float[msg.readInt()];
                for (int j = 0; j < vertices.length; j++) vertices[j] = msg.readFloat();
                map.addPolygon(vertices, msg.readBoolean());
            }
            for (int i = msg.readInt(); i > 0; i--) {
                map.layers.add(readLayer(msg));
            }
            for (int i = msg.readInt(); i > 0; i--) {
                WaypointLabel waypoint = new WaypointLabel(instance, msg.readInt(), msg.readUTF(), msg.readFloat(), msg.readFloat(),
                        msg.readFloat(), msg.readFloat(), msg.readBoolean());
                waypoint.restricted = msg.readBoolean();
                waypoint.keyId = msg.readInt();
                map.mapObjects.add(waypoint);
            }
        });
    }

    /** A background layer: 0 an image, 1 a frame animation (a Clip), 3 a spine skeleton. */
    private static BackgroundLayer readLayer(Message msg) throws IOException {
        BackgroundLayer layer = BackgroundLayer.POOL.obtain();
        byte type = msg.readByte();
        if (type == 3) {
            String name = msg.readUTF();
            float loadScale = msg.readFloat();
            String animation = msg.readUTF();
            float scaleX = msg.readFloat(), scaleY = msg.readFloat();
            boolean loop = msg.readBoolean();
            float time = msg.readFloat();
            String[] skins = new String[msg.readInt()];
            for (int i = 0; i < skins.length; i++) skins[i] = msg.readUTF();
            return layer.setSkeleton(name, loadScale, animation, scaleX, scaleY, loop, time, skins, msg.readFloat(),
                    msg.readFloat(), msg.readFloat(), msg.readFloat(), msg.readFloat());
        }
        String image = type == 0 ? msg.readUTF() : null;
        int clip = type == 1 ? msg.readInt() : 0;
        float x = msg.readFloat(), y = msg.readFloat(), width = msg.readFloat(), height = msg.readFloat();
        float parallaxX = msg.readFloat(), parallaxY = msg.readFloat();
        boolean flipX = msg.readBoolean(), flipY = msg.readBoolean(), repeatX = msg.readBoolean(), repeatY = msg.readBoolean();
        float r = msg.readFloat(), g = msg.readFloat(), b = msg.readFloat(), a = msg.readFloat(), depth = msg.readFloat();
        return type == 0
                ? layer.setImage(image, x, y, width, height, parallaxX, parallaxY, flipX, flipY, repeatX, repeatY, r, g, b, a, depth)
                : layer.setAnimation(clip, x, y, width, height, parallaxX, parallaxY, flipX, flipY, repeatX, repeatY, r, g, b, a, depth);
    }

    /** The character this client plays (see readPlayer), placed on the map just entered. */
    public void processCommand10(Message msg) throws IOException {
        onWorld(msg, () -> {
            Player player = PlayerFactory.obtain(msg.readInt(), 0, 0);
            readPlayer(player, msg);
            Player.setInstance(player);
        });
    }

    /** Another player appears, or changes (see readPlayer); already on the render thread. */
    public void processCommand12(Message msg) throws IOException {
        int id = msg.readInt();
        Player player = find(GameWorld.players, id);
        readPlayer(player != null ? player : PlayerFactory.create(id, 0, 0), msg);
    }

    /** Something moves: its kind, id and place (metres); it turns the way it goes. */
    public void processCommand13(Message msg) throws IOException {
        onWorld(msg, () -> {
            Entity entity = find(listOf(msg.readByte()), msg.readInt());
            float x = msg.readFloat(), y = msg.readFloat();
            if (entity == null || entity == Player.getInstance()) return;
            entity.faceTowards(new com.badlogic.gdx.math.Vector2(x, y));
            entity.setPosition(x, y);
        });
    }

    /** Something leaves the map: its kind and id. */
    public void processCommand14(Message msg) throws IOException {
        onWorld(msg, () -> {
            Entity entity = find(listOf(msg.readByte()), msg.readInt());
            if (entity != null && entity != Player.getInstance()) remove(entity);
        });
    }

    /** The version of the game data. */
    public void processCommand15(Message msg) throws IOException {
        GameWorld.dataVersions[0] = msg.readInt();
    }

    /** The version of the map data. */
    public void processCommand16(Message msg) throws IOException {
        GameWorld.dataVersions[1] = msg.readInt();
    }

    /** The version of the item data. */
    public void processCommand17(Message msg) throws IOException {
        GameWorld.dataVersions[2] = msg.readInt();
    }

    /** The version of the skill data. */
    public void processCommand18(Message msg) throws IOException {
        GameWorld.dataVersions[3] = msg.readInt();
    }

    /**
     * A mob appears or changes: id, template (readRegistry, each level: name, health bar text,
     * speed, bar shown), level, move type (2 flies), place, hp and max hp.
     */
    public void processCommand20(Message msg) throws IOException {
        onWorld(msg, () -> {
            int id = msg.readInt();
            Registry registry = readRegistry(msg, true);
            int level = msg.readInt();
            byte move = msg.readByte();
            float x = msg.readFloat(), y = msg.readFloat();
            Mob mob = find(GameWorld.mobs, id);
            if (mob == null) {
                GameWorld.mobs.add(mob = MobFactory.obtainMob(id, x, y));
                mob.attackTarget.loadSkeleton(registry.style, registry.scale, new SpineLoader.Options(0.2F));
            }
            mob.slot.registry = registry;
            mob.slot.index = level;
            mob.slot.state = move;
            mob.combatant.hp = msg.readLong();
            mob.combatant.maxHp = msg.readLong();
        });
    }

    /** An NPC appears: id, template (id, name, kind, flag 1 turns to the player, title text), place, facing (1 right), skeleton. */
    public void processCommand21(Message msg) throws IOException {
        onWorld(msg, () -> {
            int id = msg.readInt();
            int templateId = msg.readInt();
            data.Npc template = new data.Npc(templateId, msg.readUTF(), 0, msg.readInt(), msg.readByte(), msg.readUTF(), new String[0]);
            if (data.Npc.getById(templateId) == null) data.Npc.register(template);
            float x = msg.readFloat(), y = msg.readFloat();
            Npc npc = find(GameWorld.npcs, id);
            if (npc == null) GameWorld.npcs.add(npc = NpcFactory.create(id, x, y));
            npc.template = data.Npc.getById(templateId);
            npc.facing = msg.readInt();
            npc.sprite.loadSkeleton(msg.readUTF(), 0.25F, new SpineLoader.Options(0.2F));
            npc.flip();
        });
    }

    /**
     * An animal appears or grows: id, template (readRegistry, each stage: waiting text, ready
     * text, 0), stage, the stage's start and length (ms), whether it is this player's, place.
     */
    public void processCommand22(Message msg) throws IOException {
        onWorld(msg, () -> {
            int id = msg.readInt();
            Registry registry = readRegistry(msg, false);
            Slot slot = new Slot();
            slot.registry = registry;
            slot.index = msg.readInt();
            slot.startTime = msg.readLong();
            slot.duration = msg.readLong();
            boolean mine = msg.readBoolean();
            float x = msg.readFloat(), y = msg.readFloat();
            Animal animal = find(GameWorld.animals, id);
            if (animal == null) {
                GameWorld.animals.add(animal = AnimalFactory.obtainAnimal(id, x, y));
                animal.animationState.loadSkeleton(registry.style, registry.scale, new SpineLoader.Options(0.2F));
            }
            animal.slot = slot;
            if (mine) GameWorld.mainAnimal = animal;
        });
    }

    /** A plant appears: id, template (readRegistry), place. */
    public void processCommand23(Message msg) throws IOException {
        onWorld(msg, () -> {
            int id = msg.readInt();
            Registry registry = readRegistry(msg, false);
            float x = msg.readFloat(), y = msg.readFloat();
            PlantEntity plant = find(GameWorld.plants, id);
            if (plant == null) {
                GameWorld.plants.add(plant = PlantFactory.create(id, x, y));
                plant.aimTarget.loadSkeleton(registry.style, registry.scale, new SpineLoader.Options(0.2F));
            }
            plant.slot.registry = registry;
        });
    }

    /** A hit: the attacker's kind and id, the target's kind and id, its hp left, the damage (0 a miss) and whether it was critical. */
    public void processCommand24(Message msg) throws IOException {
        onWorld(msg, () -> {
            Entity attacker = find(listOf(msg.readByte()), msg.readInt());
            Entity target = find(listOf(msg.readByte()), msg.readInt());
            long hp = msg.readLong(), damage = msg.readLong();
            boolean critical = msg.readBoolean();
            if (target instanceof GameEntity) target.showDamage(attacker, hp, damage, critical);
        });
    }

    /** A player picked up a map item: the item's id, then the player's; the item flies to the player. */
    public void processCommand25(Message msg) throws IOException {
        onWorld(msg, () -> {
            ItemMap item = find(GameWorld.mapItems, msg.readInt());
            Player player = find(GameWorld.players, msg.readInt());
            if (item == null || player == null) return;
            if (item == GameWorld.selectedTarget || item == GameWorld.bindTarget) GameWorld.setTarget(null);
            item.listener.attachPlayer(player);
        });
    }

    /** The local player's harvest: its start time (ms) and length (ms). */
    public void processCommand26(Message msg) throws IOException {
        onWorld(msg, () -> Player.getInstance().harvest.start(msg.readLong(), msg.readInt()));
    }
    public void processCommand27(Message msg) throws IOException {}
    public void processCommand28(Message msg) throws IOException {}
    public void processCommand30(Message msg) throws IOException {}
    public void processCommand31(Message msg) throws IOException {}
    public void processCommand32(Message msg) throws IOException {}
    public void processCommand33(Message msg) throws IOException {}
    public void processCommand34(Message msg) throws IOException {}
    public void processCommand35(Message msg) throws IOException {}
    public void processCommand36(Message msg) throws IOException {}
    public void processCommand37(Message msg) throws IOException {}
    public void processCommand39(Message msg) throws IOException {}
    public void processCommand40(Message msg) throws IOException {}
    public void processCommand41(Message msg) throws IOException {}
    public void processCommand42(Message msg) throws IOException {}
    public void processCommand43(Message msg) throws IOException {}
    public void processCommand44(Message msg) throws IOException {}
    public void processCommand45(Message msg) throws IOException {}
    public void processCommand46(Message msg) throws IOException {}
    public void processCommand47(Message msg) throws IOException {}
    public void processCommand48(Message msg) throws IOException {}
    public void processCommand49(Message msg) throws IOException {}
    public void processCommand50(Message msg) throws IOException {}
    public void processCommand51(Message msg) throws IOException {}
    public void processCommand52(Message msg) throws IOException {}
    public void processCommand53(Message msg) throws IOException {}
    public void processCommand54(Message msg) throws IOException {}
    public void processCommand55(Message msg) throws IOException {}
    public void processCommand56(Message msg) throws IOException {}
    public void processCommand57(Message msg) throws IOException {}
    public void processCommand59(Message msg) throws IOException {}
    /** The main quest line: title, intro, current step, progress, its steps, its rewards. */
    public void processCommand60(Message msg) throws IOException {
        QuestData quest = GameWorld.quest;
        quest.release();
        quest.title = msg.readUTF();
        quest.intro = msg.readUTF();
        quest.current = msg.readInt();
        quest.progress = msg.readInt();
        for (int i = msg.readInt(); i > 0; i--) {
            quest.entries.add(new Entry(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readInt()));
        }
        readItems(msg, quest.rewards);
        refreshPopups();
    }
    /**
     * The daily quests: diligence points, when the day ends (ms), the quests (id, text, progress,
     * target, claimed, rewards) and the diligence rewards (id, points needed, claimed, item).
     */
    public void processCommand61(Message msg) throws IOException {
        DailyQuestRegistry daily = GameWorld.dailyQuests;
        daily.reset();
        daily.releaseItems();
        daily.level = msg.readInt();
        daily.timestamp = msg.readLong();
        daily.ready = false;
        for (int i = msg.readInt(); i > 0; i--) {
            DailyQuest quest = DailyQuest.activeDialog.obtain();
            quest.index = msg.readInt();
            quest.description = msg.readUTF();
            quest.count = msg.readInt();
            quest.status = msg.readInt();
            quest.completed = msg.readBoolean();
            readItems(msg, quest.items);
            daily.ready |= !quest.completed && quest.count >= quest.status;
            daily.quests.add(quest);
        }
        for (int i = msg.readInt(); i > 0; i--) {
            DailyQuestTask task = DailyQuestTask.taskPool.obtain();
            task.order = msg.readInt();
            task.progress = msg.readInt();
            task.done = msg.readBoolean();
            task.item = readOptionalItem(msg);
            daily.ready |= !task.done && task.item != null && daily.level >= task.progress;
            daily.tasks.add(task);
        }
        refreshPopups();
    }
    /** The achievements: id, name, description, progress, total, status, rewards. */
    public void processCommand62(Message msg) throws IOException {
        GameWorld.achievements.groups.clear();
        for (int i = msg.readInt(); i > 0; i--) {
            int id = msg.readInt();
            String name = msg.readUTF(), description = msg.readUTF();
            int progress = msg.readInt(), total = msg.readInt();
            byte status = msg.readByte();
            Item[] items = readItems(msg, new Array<>()).toArray(Item.class);
            GameWorld.achievements.groups.add(new Group(id, name, description, progress, items, total, status));
        }
        GameWorld.achievements.update();
        refreshPopups();
    }
    /** The rankings of the rank popup (a tab each): id, title, icon, label of the value column. */
    public void processCommand63(Message msg) throws IOException {
        GameWorld.rankings.clear();
        for (int i = msg.readInt(); i > 0; i--) {
            ranking.Item rank = new ranking.Item();
            rank.id = msg.readInt();
            rank.title = msg.readUTF();
            rank.icon = msg.readUTF();
            rank.label = msg.readUTF();
            GameWorld.rankings.add(rank);
        }
        refreshPopups();
    }
    /** A page of a ranking (rows, see readRow; page 0 starts it over), then the player's own row. */
    public void processCommand64(Message msg) throws IOException {
        int id = msg.readInt(), page = msg.readInt();
        for (ranking.Item rank : GameWorld.rankings) {
            if (rank.id != id) continue;
            if (page == 0) rank.items.clear();
            for (int i = msg.readInt(); i > 0; i--) rank.items.add(readRow(msg));
            rank.page = page + 1;
            GameWorld.selfRank = msg.readBoolean() ? readRow(msg) : null;
        }
        refreshPopups();
    }
    /** The other ranking: id, label, rows, the player's own row; shown when the server opens it. */
    public void processCommand65(Message msg) throws IOException {
        ranking.Item rank = GameWorld.rankInfo;
        rank.id = msg.readInt();
        rank.label = msg.readUTF();
        rank.items.clear();
        for (int i = msg.readInt(); i > 0; i--) rank.items.add(readRow(msg));
        GameWorld.localItem = msg.readBoolean() ? readRow(msg) : null;
        if (msg.readBoolean()) instance.ui.popupManager.showPopup(PopupType.OTHER_RANK_POPUP);
        refreshPopups();
    }
    /**
     * Welfare: its categories (id, title, icon, rewards: id, title, status, items), then the gift
     * codes' text.
     */
    public void processCommand66(Message msg) throws IOException {
        ItemList welfare = GameWorld.welfare;
        welfare.release();
        for (int i = msg.readInt(); i > 0; i--) {
            items.Item category = new items.Item(msg.readInt(), msg.readUTF(), msg.readUTF());
            category.children = new RewardEntry[msg.readInt()];
            for (int j = 0; j < category.children.length; j++) {
                int rewardId = msg.readInt();
                String title = msg.readUTF();
                RewardEntry reward = new RewardEntry(category, rewardId, title, msg.readByte());
                reward.children = readItems(msg, new Array<>()).toArray(Item.class);
                category.children[j] = reward;
            }
            welfare.items.add(category);
        }
        welfare.label = msg.readUTF();
        welfare.updateFlagged();
        refreshPopups();
    }
    /** A notice for the player (a reply's outcome). */
    public void processCommand67(Message msg) throws IOException {
        GameApp.showMessage(msg.readUTF());
    }
    /** The lucky wheel: its items, then the index the last spin stopped at. */
    public void processCommand68(Message msg) throws IOException {
        readItems(msg, GameWorld.wheelItems);
        GameWorld.wheelIndex = msg.readInt();
        refreshPopups();
    }
    /**
     * The combo packs: the group's title and index, then each pack (name, price, on sale, the
     * currency's icon, its items).
     */
    public void processCommand69(Message msg) throws IOException {
        BatchGroup group = GameWorld.comboPacks;
        group.release();
        group.title = msg.readUTF();
        group.index = msg.readInt();
        for (int i = msg.readInt(); i > 0; i--) {
            BatchSlot pack = BatchSlot.pool.obtain();
            pack.slot = group;
            pack.name = msg.readUTF();
            pack.size = msg.readInt();
            pack.active = msg.readBoolean();
            pack.handshake = new ItemData(0, "", "", msg.readUTF(), pack.size);
            readItems(msg, pack.groups);
            group.slots.add(pack);
        }
        refreshPopups();
    }
    /**
     * A crafting tab (its index, whether to open the popup), its state (-1 none, 1 success, 0 a
     * failure), text and count, its slots (a count, then each an item or none) and the stones in
     * the socketed equipment. Each tab keeps its own holder of GameWorld.crafting: 0 upgrade
     * (itemSlots), 1 and 2 socket (items), 3 brew (jobHolder), 4 and 5 craft (selection), 6
     * convert (dialogHolder), 7 totem (counter).
     */
    public void processCommand70(Message msg) throws IOException {
        holders.FloatAnimator crafting = GameWorld.crafting;
        crafting.slot = msg.readInt();
        boolean open = msg.readBoolean();
        byte state = msg.readByte();
        String text = msg.readUTF();
        int count = msg.readInt();
        Item[] slots = new Item[msg.readInt()];
        for (int i = 0; i < slots.length; i++) slots[i] = readOptionalItem(msg);
        Item[] stones = new Item[msg.readInt()];
        for (int i = 0; i < stones.length; i++) stones[i] = readOptionalItem(msg);
        switch (crafting.slot) {
            case 0:
                crafting.itemSlots.reset();
                crafting.itemSlots.first = slots[0];
                crafting.itemSlots.second = slots[1];
                crafting.itemSlots.third = slots[2];
                crafting.itemSlots.fourth = slots[3];
                crafting.itemSlots.label = text;
                crafting.itemSlots.state = state;
                break;
            case 1: case 2:
                crafting.items.reset();
                crafting.items.firstItem = slots[0];
                crafting.items.ItemList = slots[1];
                crafting.items.thirdItem = slots[2];
                if (slots[0] != null) slots[0].slots = stones;
                crafting.items.count = count;
                crafting.items.quataZa = text;
                crafting.items.state = state;
                break;
            case 3:
                crafting.jobHolder.reset();
                crafting.jobHolder.first = slots[0];
                crafting.jobHolder.second = slots[1];
                crafting.jobHolder.third = slots[2];
                crafting.jobHolder.label = text;
                crafting.jobHolder.state = state;
                break;
            case 4: case 5:
                crafting.selection.reset();
                crafting.selection.firstItem = slots[0];
                crafting.selection.ItemList = slots[1];
                crafting.selection.thirdItem = slots[2];
                crafting.selection.fourthItem = slots[3];
                crafting.selection.label = text;
                crafting.selection.state = state;
                break;
            case 6:
                crafting.dialogHolder.reset();
                crafting.dialogHolder.first = slots[0];
                crafting.dialogHolder.second = slots[1];
                crafting.dialogHolder.third = slots[2];
                crafting.dialogHolder.label = text;
                crafting.dialogHolder.state = state;
                break;
            default:
                crafting.counter.reset();
                crafting.counter.first = slots[0];
                crafting.counter.second = slots[1];
                crafting.counter.count = count;
                crafting.counter.label = text;
                crafting.counter.state = state;
                break;
        }
        if (open) instance.ui.popupManager.showPopup(PopupType.COMBINE_POPUP);
        refreshPopups();
    }
    /** The titles: the one worn (or none), each slot (a title or empty), the bonuses, hidden or not. */
    public void processCommand71(Message msg) throws IOException {
        GameWorld.titleItem = readOptionalItem(msg);
        GameWorld.titles.clear();
        for (int i = msg.readInt(); i > 0; i--) GameWorld.titles.add(readOptionalItem(msg));
        GameWorld.titleBonuses.clear();
        for (int i = msg.readInt(); i > 0; i--) GameWorld.titleBonuses.add(msg.readUTF());
        GameWorld.hideTitle = msg.readBoolean();
        refreshPopups();
    }
    /** The handbook: its categories (id, name, description, entries: order, name, text, items). */
    public void processCommand72(Message msg) throws IOException {
        HandbookCategory.clear();
        for (int i = msg.readInt(); i > 0; i--) {
            HandbookCategory category = new HandbookCategory();
            category.id = msg.readInt();
            category.name = msg.readUTF();
            category.description = msg.readUTF();
            for (int j = msg.readInt(); j > 0; j--) {
                HandbookItem entry = HandbookItem.pool.obtain();
                entry.message = category;
                entry.sortOrder = msg.readInt();
                entry.name = msg.readUTF();
                entry.description = msg.readUTF();
                entry.items = readItems(msg, new Array<>()).toArray(Item.class);
                entry.table = null;
                category.items.add(entry);
            }
            HandbookCategory.add(category);
        }
        HandbookCategory.loaded = true;
        refreshPopups();
    }
    /**
     * A shop: whether to open it, its type, title and categories (name, icon, items: slot, price,
     * the currency's icon, the item).
     */
    public void processCommand73(Message msg) throws IOException {
        boolean open = msg.readBoolean();
        ShopDealRegistry shop = GameWorld.shopRegistry;
        shop.reset();
        shop.flag = msg.readByte();
        shop.title = msg.readUTF();
        for (int i = msg.readInt(); i > 0; i--) {
            ShopDealEntry category = ShopDealEntry.entryPool.obtain();
            category.registry = shop;
            category.label = msg.readUTF();
            category.code = msg.readUTF();
            for (int j = msg.readInt(); j > 0; j--) {
                ShopDeal deal = ShopDeal.shopDealPool.obtain();
                deal.entry = category;
                deal.slot = msg.readInt();
                deal.amount = msg.readInt();
                deal.shopItem = new ItemData(0, "", "", msg.readUTF(), deal.amount);
                deal.item = readItem(msg);
                category.deals.add(deal);
            }
            shop.entries.add(category);
        }
        shop.enabled = true;
        if (open) instance.ui.popupManager.showPopup(PopupType.SHOP_POPUP);
        refreshPopups();
    }
    /** The consignment list: id, seller, when it ends (ms), the item (its price is the asking price). */
    public void processCommand74(Message msg) throws IOException {
        for (ConsignItem item : GameWorld.consignItems) ConsignItem.pool.free(item);
        GameWorld.consignItems.clear();
        for (int i = msg.readInt(); i > 0; i--) {
            ConsignItem item = ConsignItem.pool.obtain();
            item.id = msg.readInt();
            item.name = msg.readUTF();
            item.time = msg.readLong();
            item.item = readItem(msg);
            GameWorld.consignItems.add(item);
        }
        refreshPopups();
    }
    /** VIP: when it ends (ms), then its options; the popup lists them and opens. */
    public void processCommand75(Message msg) throws IOException {
        GameWorld.vipTime = msg.readLong();
        String[] options = new String[msg.readInt()];
        for (int i = 0; i < options.length; i++) options[i] = msg.readUTF();
        instance.ui.popupManager.findPopup(VipPopup.class).setContent(options);
    }
    /**
     * Recharge: 0 the cards (id, name, icon, price, description); 1 what the store needs to load
     * its products (server, character, user, role), handed to the purchase listener.
     */
    public void processCommand78(Message msg) throws IOException {
        if (msg.readByte() == 1) {
            if (GameWorld.purchaseListener != null) {
                GameWorld.purchaseListener.connect(msg.readUTF(), msg.readUTF(), msg.readUTF(), msg.readUTF());
            }
            return;
        }
        GameWorld.cards.clear();
        for (int i = msg.readInt(); i > 0; i--) {
            GameWorld.cards.add(new CardData(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readInt(), msg.readUTF()));
        }
        refreshPopups();
    }
    /** The maps the minimap shows: id, name, type, places (id, name, span start and end, 0 to 1). */
    public void processCommand79(Message msg) throws IOException {
        Template.clearTemplates();
        for (int i = msg.readInt(); i > 0; i--) {
            int id = msg.readInt();
            String name = msg.readUTF(), type = msg.readUTF();
            Template.Entry[] places = new Template.Entry[msg.readInt()];
            for (int j = 0; j < places.length; j++) {
                places[j] = new Template.Entry(msg.readInt(), msg.readUTF(), msg.readFloat(), msg.readFloat());
            }
            Template.addTemplate(new Template(id, name, type, places));
        }
        refreshPopups();
    }
    public void processCommand80(Message msg) throws IOException {}
    /** The second password: whether it protects the account, and whether one was just created. */
    public void processCommand81(Message msg) throws IOException {
        GameWorld.hasSecondPassword = msg.readBoolean();
        GameWorld.enabled = msg.readBoolean();
        refreshPopups();
    }
    /** A reward: 0 the items received (their popup opens), 1 an offer to accept (type, text). */
    public void processCommand82(Message msg) throws IOException {
        if (msg.readByte() == 0) {
            instance.ui.popupManager.findPopup(RewardItemsPopup.class).setItems(readItems(msg, new Array<>()));
            instance.ui.popupManager.showPopup(PopupType.REWARD_ITEMS_POPUP);
            return;
        }
        instance.ui.popupManager.findPopup(RewardPopup.class).setRewardInfo(msg.readByte(), msg.readUTF());
        instance.ui.popupManager.showPopup(PopupType.SMALL_CONFIRM_POPUP);
    }
    /** The purse and the bag: gold, coins, then each bag slot (an item or empty). */
    public void processCommand83(Message msg) throws IOException {
        GameWorld.gold = msg.readLong();
        GameWorld.coins = msg.readInt();
        GameWorld.inventory.clear();
        GameWorld.inventoryCount = 0;
        for (int i = msg.readInt(); i > 0; i--) {
            Item item = readOptionalItem(msg);
            if (item != null) GameWorld.inventoryCount++;
            GameWorld.inventory.add(item);
        }
        refreshPopups();
    }

}
