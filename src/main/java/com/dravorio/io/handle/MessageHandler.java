package com.dravorio.io.handle;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import app.registry.Panel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.ScrollPanes;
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
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.BossPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ChoicePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ConfirmPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.RevivePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ZoneList;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ZonePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.chooseweapon.ChooseWeaponPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.CharacterData;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ItemCatalog;
import com.dravorio.quasavik.spine2d.SpineLoader;
import config.GameConfig;
import data.Category;
import item.ItemOption;
import item.OptionTemplate;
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
    // --- item, NPC and player-menu popups (issue 11)

    /** The popups' lists and the money changed: the shown popups read them again. */
    private void refreshPopups() {
        ScrollPanes.dispatchScrollEnd(instance.ui.popupManager);
    }

    private <T extends Popup> T popup(Class<T> type) {
        return instance.ui.popupManager.findPopup(type);
    }

    /**
     * An item: id, template (id, int category, UTF name, icon, description), int quantity, stack
     * size, boolean locked, byte level, long expiry (-1 none), int quality, stars, int n options
     * (UTF pattern, int k values), then its charms and stones (int n, n items each).
     */
    private static Item readItem(Message msg) throws IOException {
        int id = msg.readInt(), templateId = msg.readInt();
        data.Item.register(new data.Item(templateId, msg.readInt(), 0, msg.readUTF(), msg.readUTF(), "", msg.readUTF(), 0, ""));
        Item item = new Item(id, templateId, null, msg.readInt(), false, 0, -1);
        item.maxQuantity = msg.readInt();
        item.locked = msg.readBoolean();
        item.level = msg.readByte();
        item.expiresAt = msg.readLong();
        item.quality = Item.Quality.values()[msg.readInt()];
        item.starCount = msg.readInt();
        item.options = new ItemOption[msg.readInt()];
        for (int i = 0; i < item.options.length; i++) item.options[i] = readOption(msg);
        item.children = readItems(msg).toArray(Item.class);
        item.slots = readItems(msg).toArray(Item.class);
        return item;
    }

    private static ItemOption readOption(Message msg) throws IOException {
        OptionTemplate template = new OptionTemplate();
        template.name = msg.readUTF();
        Integer[] values = new Integer[msg.readInt()];
        for (int j = 0; j < values.length; j++) values[j] = msg.readInt();
        return new ItemOption(template, values, null);
    }

    /** int n, then n places: boolean filled, the item when it is. */
    private static Array<Item> readItems(Message msg) throws IOException {
        Array<Item> items = new Array<>();
        for (int i = msg.readInt(); i > 0; i--) items.add(msg.readBoolean() ? readItem(msg) : null);
        return items;
    }

    private static void readBanner(ItemCatalog.Item banner, Message msg) throws IOException {
        banner.name = msg.readUTF();
        banner.title = msg.readUTF();
        banner.kind = msg.readUTF();
        banner.level = msg.readInt();
        banner.exp = msg.readLong();
        banner.maxExp = msg.readLong();
    }

    /**
     * The character's things: long gold, int coins, long gems; the kinds (int n: int id, UTF name,
     * boolean usable); then the bag, the equipment and the chest (readItems each).
     */
    public void processCommand39(Message msg) throws IOException {
        onWorld(msg, () -> {
            GameWorld.gold = msg.readLong();
            GameWorld.coins = msg.readInt();
            GameWorld.gems = msg.readLong();
            for (int i = msg.readInt(); i > 0; i--) {
                int id = msg.readInt();
                if (Category.get(id) == null) Category.register(new Category(id, msg.readUTF(), "", "", ""));
                else msg.readUTF();
                Category.get(id).unlocked = msg.readBoolean();
            }
            GameWorld.inventory = readItems(msg);
            GameWorld.inventoryCount = 0;
            for (Item item : GameWorld.inventory) if (item != null) GameWorld.inventoryCount++;
            GameWorld.equipment = readItems(msg);
            GameWorld.chestItems = readItems(msg);
            refreshPopups();
        });
    }
    /**
     * The pet: its banner (UTF name, title, kind, int level, long exp, max exp, UTF skeleton (""
     * none), skin), the one it has out (readItems of 1), the others (readItems), its bonuses (int
     * n options) and whether it is hidden.
     */
    public void processCommand40(Message msg) throws IOException {
        onWorld(msg, () -> {
            readBanner(GameWorld.pet, msg);
            String skeleton = msg.readUTF();
            GameWorld.pet.skeleton = skeleton.isEmpty() ? null : skeleton;
            GameWorld.pet.skin = msg.readUTF();
            GameWorld.petItem = readItems(msg).first();
            GameWorld.petItems = readItems(msg);
            GameWorld.petOptions.clear();
            for (int i = msg.readInt(); i > 0; i--) GameWorld.petOptions.add(readOption(msg));
            GameWorld.petHidden = msg.readBoolean();
            refreshPopups();
        });
    }

    /**
     * The character's sheet: its banner (as the pet's), its class (int id, -1 none, UTF name), then
     * int n values (UTF field of CharacterData.Stat, long value).
     */
    public void processCommand41(Message msg) throws IOException {
        onWorld(msg, () -> {
            CharacterData.Stat stats = GameWorld.stats;
            readBanner(stats.info, msg);
            int classId = msg.readInt();
            String className = msg.readUTF();
            if (classId >= 0 && Panel.get(classId) == null) Panel.register(new Panel(classId, className, "", "", "", new float[0], true));
            stats.heroClass = classId < 0 ? null : Panel.get(classId);
            for (int i = msg.readInt(); i > 0; i--) {
                String field = msg.readUTF();
                long value = msg.readLong();
                try {
                    CharacterData.Stat.class.getField(field).setLong(stats, value);
                } catch (ReflectiveOperationException e) {
                    // a value this client does not show
                }
            }
            refreshPopups();
        });
    }

    /** An NPC's menu: int npc id, int menu type, UTF name, UTF description, int n commands (UTF). */
    public void processCommand42(Message msg) throws IOException {
        onWorld(msg, () -> {
            int npcId = msg.readInt(), menuType = msg.readInt();
            String name = msg.readUTF(), description = msg.readUTF();
            String[] commands = new String[msg.readInt()];
            for (int i = 0; i < commands.length; i++) commands[i] = msg.readUTF();
            popup(ItemListPopup.class).configure((byte) npcId, menuType, name, description, commands);
            instance.ui.popupManager.showPopup(PopupType.MENU_NPC_POPUP);
        });
    }

    /** An NPC's talk: byte kind, int type, UTF title, UTF icon, UTF message, int n answers (UTF). */
    public void processCommand43(Message msg) throws IOException {
        onWorld(msg, () -> {
            byte kind = msg.readByte();
            int type = msg.readInt();
            String title = msg.readUTF(), icon = msg.readUTF(), message = msg.readUTF();
            String[] options = new String[msg.readInt()];
            for (int i = 0; i < options.length; i++) options[i] = msg.readUTF();
            popup(ChoicePopup.class).setup(kind, type, title, icon, message, options);
            instance.ui.popupManager.showPopup(PopupType.MENU_NPC_POPUP_V2);
        });
    }

    /** A question: byte type (sent back on yes), UTF title, UTF text. */
    public void processCommand44(Message msg) throws IOException {
        onWorld(msg, () -> {
            popup(ConfirmPopup.class).setContent(msg.readByte(), msg.readUTF(), msg.readUTF());
            instance.ui.popupManager.showPopup(PopupType.CONFIRM_POPUP);
        });
    }

    /** The zones of the map: int the character's zone, int n (int id, level, players, room, teams). */
    public void processCommand45(Message msg) throws IOException {
        onWorld(msg, () -> {
            GameWorld.zoneId = msg.readInt();
            ZoneList.Zone[] zones = new ZoneList.Zone[msg.readInt()];
            for (int i = 0; i < zones.length; i++) {
                ZoneList.Zone zone = zones[i] = new ZoneList.Zone();
                zone.id = msg.readInt();
                zone.level = msg.readInt();
                zone.count = msg.readInt();
                zone.max = msg.readInt();
                zone.team = msg.readInt();
            }
            ZonePopup popup = popup(ZonePopup.class);
            popup.setZones(zones);
            if (!popup.isVisible()) instance.ui.popupManager.showPopup(PopupType.ZONE_POPUP);
        });
    }

    /** The weapons that can be made (readItems, none empty); the choose-weapon popup opens on the first. */
    public void processCommand46(Message msg) throws IOException {
        onWorld(msg, () -> {
            ChooseWeaponPopup popup = popup(ChooseWeaponPopup.class);
            popup.toFront();
            popup.setWeapons(readItems(msg).toArray(Item.class));
        });
    }

    /** The damage list of the boss being fought: int n rows (UTF); none closes it. */
    public void processCommand47(Message msg) throws IOException {
        onWorld(msg, () -> {
            GameWorld.itemNames.clear();
            for (int i = msg.readInt(); i > 0; i--) GameWorld.itemNames.add(msg.readUTF());
            BossPopup popup = popup(BossPopup.class);
            if (GameWorld.itemNames.isEmpty()) popup.hide();
            else if (popup.isVisible()) popup.refresh();
            else popup.setupPopup(GameConfig.SCREEN_WIDTH - 20, GameConfig.SCREEN_HEIGHT - 160, Align.topRight);
        });
    }

    /** byte what, UTF text: 0 a notice, 1 the revive popup's text (the character is down), 2 open the chest. */
    public void processCommand48(Message msg) throws IOException {
        onWorld(msg, () -> {
            byte what = msg.readByte();
            String text = msg.readUTF();
            if (what == 0) GameApp.showMessage(text);
            else if (what == 1) popup(RevivePopup.class).setMessage(text);
            else instance.ui.popupManager.showPopup(PopupType.BOX_POPUP);
        });
    }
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
    public void processCommand60(Message msg) throws IOException {}
    public void processCommand61(Message msg) throws IOException {}
    public void processCommand62(Message msg) throws IOException {}
    public void processCommand63(Message msg) throws IOException {}
    public void processCommand64(Message msg) throws IOException {}
    public void processCommand65(Message msg) throws IOException {}
    public void processCommand66(Message msg) throws IOException {}
    public void processCommand67(Message msg) throws IOException {}
    public void processCommand68(Message msg) throws IOException {}
    public void processCommand69(Message msg) throws IOException {}
    public void processCommand70(Message msg) throws IOException {}
    public void processCommand71(Message msg) throws IOException {}
    public void processCommand72(Message msg) throws IOException {}
    public void processCommand73(Message msg) throws IOException {}
    public void processCommand74(Message msg) throws IOException {}
    public void processCommand75(Message msg) throws IOException {}
    public void processCommand78(Message msg) throws IOException {}
    public void processCommand79(Message msg) throws IOException {}
    public void processCommand80(Message msg) throws IOException {}
    public void processCommand81(Message msg) throws IOException {}
    public void processCommand82(Message msg) throws IOException {}
    public void processCommand83(Message msg) throws IOException {}

}
