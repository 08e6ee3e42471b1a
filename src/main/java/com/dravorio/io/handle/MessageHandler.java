package com.dravorio.io.handle;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import app.registry.Panel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Queue;
import com.dravorio.core.gdxUnBox2d.AnimState;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameSession;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.ServerRecords;
import com.badlogic.gdx.math.Rectangle;
import com.dravorio.quasavik.factories.AnimalFactory;
import com.dravorio.quasavik.factories.FishFactory;
import com.dravorio.quasavik.factories.ItemMapFactory;
import com.dravorio.quasavik.factories.MobFactory;
import com.dravorio.quasavik.factories.NpcFactory;
import com.dravorio.quasavik.factories.PlantFactory;
import com.dravorio.quasavik.factories.PlayerFactory;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.mainscreen.Downloads;
import com.dravorio.quasavik.screens.ui.gamescreen.GameHud;
import com.dravorio.quasavik.screens.ui.gamescreen.components.Cooldowns;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.BackgroundLayer;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.WaypointLabel;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.entities.vfx.fish.Fish;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;
import com.dravorio.quasavik.screens.gamescreen.entities.text.FloatingText;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.BurnVfx;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx.EntityVfx;
import com.dravorio.quasavik.screens.ui.Popup;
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
import com.dravorio.quasavik.utils.GameFiles;
import combat.AttackData;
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
import cyteZa.QuestData;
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

import com.dravorio.quasavik.models.clan.Clan;
import com.dravorio.quasavik.models.clan.ClanEntry;
import com.dravorio.quasavik.models.clan.ClanMember;
import com.dravorio.quasavik.models.clan.Member;
import com.dravorio.quasavik.models.friend.FriendEntry;
import com.dravorio.quasavik.models.friend.FriendPoolable;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.models.message.Conversation;
import com.dravorio.quasavik.models.message.MessageHolder;
import com.dravorio.quasavik.models.trade.Trade;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.ClanPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.TeamPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.TransactionPopup;
import collection.CollectionPopup;
import mail.Mail;
import mail.MailBox;
import mail.MailPopup;
import message.Message;
import message.MessagePopup;
import network.Packet;
import party.MemberData;
import party.Party;
import party.TeamModels;
import playerinfo.Entry;
import playerinfo.PlayerInfoPopup;
import playerinfo.Record;

/**
 * The incoming side: SessionManager hands each message from the server to the method of its
 * command.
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

    /**
     * Items lying on the map (29): a count, then each one's id, template (id, name, icon) and place.
     * It comes on the network thread, a turn ahead of the messages before it (the map that clears
     * the items), so it takes that turn too.
     */
    public void readItemMapData(Message msg) throws IOException {
        Gdx.app.postRunnable(() -> onWorld(msg, () -> {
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
        }));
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
            case PLANT: GameWorld.plants.removeValue((Plant) entity, true); PlantFactory.release((Plant) entity); break;
            default: GameWorld.mapItems.removeValue((ItemMap) entity, true); ItemMapFactory.release((ItemMap) entity); break;
        }
    }

    /** A player's id, name, place, hp, max hp, speed, name colour, team, title, skin, avatar and level (10, 12). */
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
        player.info.avatar = msg.readUTF();
        player.info.level = (byte) msg.readInt();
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

    // --- quests, ranks, rewards, events, shops, recharge, crafting, settings

    /** A boolean, then the item when it is true (readItem: id, template, name, icon, count). */
    private static Item readOptionalItem(Message msg) throws IOException {
        return msg.readBoolean() ? readItem(msg) : null;
    }

    /** A count, then that many items (readItem). */
    private static Item[] readItemArray(Message msg) throws IOException {
        Array<Item> items = new Array<>();
        readItems(msg, items);
        return items.toArray(Item.class);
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

    // --- main screen: login, characters

    /** The server refused a login or a character (a wrong password, a name taken): its reason. */
    public void processCommand2(Message msg) throws IOException {
        GameWorld.setLoading(false);
        GameApp.showMessage(msg.readUTF());
    }

    /**
     * What the server offers on connecting, by a sub-type byte: 0 its server list, kept in the
     * settings; 1 its resource pack, which the download panel fetches when this device's recorded
     * version differs.
     */
    public void processCommand3(Message msg) throws IOException {
        if (msg.readByte() == 0) {
            GameWorld.serverList.clear();
            for (int i = 0, n = msg.readInt(); i < n; i++) {
                ServerRecords.Server server = new ServerRecords.Server(msg.readUTF(), msg.readUTF(), msg.readInt());
                GameSettings.saveServerAt(i, server.name, server.host, server.port);
                GameWorld.serverList.add(server);
            }
            return;
        }
        String version = msg.readUTF();
        long size = msg.readLong();
        Queue<Downloads.Callback> files = new Queue<>();
        for (int i = msg.readInt(); i > 0; i--) files.addLast(new Downloads.Callback(msg.readUTF(), msg.readUTF()));
        if (version.equals(new String(GameFiles.readExternalBytes("version/resources")))) return;
        MainScreenEntity panels = GameSession.session.getPanels().panelManager;
        panels.downloadPanel.setPendingCallbacks(files, (int) size, version);
        panels.showPanel(PopupType.DOWNLOAD_RESOURCES_PANEL);
    }

    /** The character classes: id, name, preview skeleton, icon, description layout and stat ratios. */
    public void processCommand4(Message msg) throws IOException {
        GameSession.session.getPanels().panelManager.loginPanel.accepted();
        Panel.clearRegistry();
        for (int i = msg.readInt(); i > 0; i--) {
            int id = msg.readInt();
            String name = msg.readUTF(), skeleton = msg.readUTF(), icon = msg.readUTF(), description = msg.readUTF();
            float[] stats = new float[msg.readInt()];
            for (int j = 0; j < stats.length; j++) stats[j] = msg.readFloat();
            Panel.register(new Panel(id, name, skeleton, icon, description, stats, true));
        }
    }

    /** The character entered the world: the game screen shows and asks for the start map (7, 10). */
    public void processCommand5(Message msg) throws IOException {
        GameSession.session.getPanels().panelManager.loginPanel.accepted();
        GameWorld.setLoading(false);
        GameApp.instance.showGameScreen();
        PacketSender.getInstance().enterWaypoint(-1);
        // the store (Android) connects for this character: the server sends its context (78)
        if (GameWorld.purchaseListener != null) PacketSender.getInstance().requestPurchaseContext();
    }

    /** The server ended the session (SessionManager has closed the link): its reason is shown. */
    public void processCommand6(Message msg) throws IOException {
        GameApp.showMessage(msg.readUTF());
    }

    /**
     * Entering a map: everything of the old one goes; the new one's tiles (levels, rooms, chunks
     * of cells), ground and platforms, background layers, waypoints and fish are built.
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
            GameWorld.skipFade = true;
            GameWorld.lastActionTime = System.currentTimeMillis();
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
            for (int i = msg.readInt(); i > 0; i--) {
                Fish fish = FishFactory.create(msg.readInt(), msg.readFloat(), msg.readFloat());
                fish.bounds = new Rectangle(msg.readFloat(), msg.readFloat(), msg.readFloat(), msg.readFloat());
                map.fish.add(fish);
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
            // ready (GameObject.register): the HUD shows for it
            player.register();
            instance.camera.setTarget(player);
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
            if (entity instanceof Animal) {
                // An animal plays its death, then goes back to its pool (AnimalDieState).
                if (entity == GameWorld.selectedTarget || entity == GameWorld.bindTarget) GameWorld.setTarget(null);
                GameWorld.animals.removeValue((Animal) entity, true);
                entity.setState(AnimState.ANIMAL_DIE);
            } else if (entity != null && entity != Player.getInstance()) remove(entity);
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
            Plant plant = find(GameWorld.plants, id);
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
            player.setState(AnimState.PICK);
        });
    }

    /** The local player's harvest: its start time (ms) and length (ms). */
    public void processCommand26(Message msg) throws IOException {
        onWorld(msg, () -> Player.getInstance().harvest.start(msg.readLong(), msg.readInt()));
    }

    /**
     * An attack or skill (27): the attacker's kind and id, the state it plays (an AnimState's
     * name), then a count and that many targets (kind and id), the main one first. The attacker
     * aims at them, turns to the main one and takes the state, whose hit lands on them.
     */
    public void processCommand27(Message msg) throws IOException {
        onWorld(msg, () -> {
            Entity attacker = find(listOf(msg.readByte()), msg.readInt());
            AnimState state = AnimState.valueOf(msg.readUTF());
            Array<Entity> targets = new Array<>();
            for (int i = msg.readInt(); i > 0; i--) {
                Entity target = find(listOf(msg.readByte()), msg.readInt());
                if (target != null) targets.add(target);
            }
            AttackData data = attacker instanceof Player ? ((Player) attacker).combat
                    : attacker instanceof Mob ? ((Mob) attacker).attackData : null;
            if (data == null) return;
            data.aim(targets.size > 0 ? targets.first() : null);
            for (int i = 1; i < targets.size; i++) data.targets.add(targets.get(i));
            if (data.target != null) attacker.faceTowards(data.target.getPosition());
            attacker.setState(state);
        });
    }

    /**
     * A player's weapon (28): its id and the skin of its weapon effects; for the client's own
     * player its skill bar follows: a count, then each slot's skill id, type (1 aimed at a target,
     * 2 not), state (an AnimState's name), name, icon, range (m) and cooldown (ms). A selected
     * slot that is no longer there gives way to the first.
     */
    public void processCommand28(Message msg) throws IOException {
        onWorld(msg, () -> {
            Player player = find(GameWorld.players, msg.readInt());
            String weapon = msg.readUTF();
            if (player == null) return;
            player.info.weapon = weapon;
            if (player != Player.getInstance()) return;
            int selected = GameWorld.slotList.indexOf(GameWorld.selectedSlot, true);
            GameWorld.slotList.clear();
            for (int i = msg.readInt(); i > 0; i--) {
                SkillBar.Slot slot = new SkillBar.Slot();
                slot.template.id = msg.readInt();
                slot.template.type = msg.readByte();
                slot.template.state = AnimState.valueOf(msg.readUTF());
                slot.template.name = msg.readUTF();
                slot.template.icon = msg.readUTF();
                slot.info.range = msg.readFloat();
                slot.info.cooldown = msg.readInt();
                GameWorld.slotList.add(slot);
            }
            // the bar comes again on each map: the slot of the same place stays selected
            GameWorld.selectedSlot = GameWorld.slotList.size > 0 ? GameWorld.slotList.get(Math.max(0, Math.min(selected, GameWorld.slotList.size - 1))) : null;
        });
    }

    /**
     * A status (30): kind (0 player, 1 mob), id and status; 10 stuns, any other ends a stun.
     */
    public void processCommand30(Message msg) throws IOException {
        onWorld(msg, () -> {
            Entity entity = find(listOf(msg.readByte()), msg.readInt());
            int status = msg.readInt();
            if (entity instanceof Player) ((Player) entity).info.status = status;
            if (!(entity instanceof Player) && !(entity instanceof Mob)) return;
            AnimState stun = entity instanceof Mob ? AnimState.MOB_STUN : AnimState.STUN;
            if (status == 10) entity.setState(stun);
            else if (entity.getState() == stun) entity.setState(entity instanceof Mob ? AnimState.MOB_IDLE : AnimState.IDLE);
        });
    }
    public void processCommand31(Message msg) throws IOException {}
    public void processCommand32(Message msg) throws IOException {}
    // --- the HUD

    /** The skill bar's slot that the server selected (33): its index; the player uses it at once. */
    public void processCommand33(Message msg) throws IOException {
        later(msg, m -> {
            GameWorld.selectedSlot = GameWorld.slotList.get(m.readInt());
            Player.getInstance().actions.onEntityBegin(false);
        });
    }

    /** A notice (34): it scrolls through the HUD's message bar. */
    public void processCommand34(Message msg) throws IOException {
        later(msg, m -> instance.ui.panel.messageBar.showMessage(m.readUTF()));
    }

    /**
     * The active buffs (35): a count, then each one's icon, name, description, the ms since it
     * began and its length in ms (-1 until taken away).
     */
    public void processCommand35(Message msg) throws IOException {
        later(msg, m -> {
            GameWorld.cooldowns.clear();
            GameApp.ticker.clear();
            for (int i = m.readInt(); i > 0; i--) {
                Cooldowns.Cooldown buff = new Cooldowns.Cooldown();
                buff.data.id = m.readUTF();
                buff.data.title = m.readUTF();
                buff.data.description = m.readUTF();
                buff.startTime = System.currentTimeMillis() - m.readLong();
                buff.duration = m.readLong();
                GameWorld.cooldowns.add(buff);
                if (buff.duration >= 0) GameApp.ticker.add(i, buff.data.title, buff.startTime + buff.duration, 0);
            }
            instance.ui.panel.buffs.refresh();
        });
    }

    /**
     * The HUD's state (36): auto-play and the character's flag; the quick slots, a count, then
     * each one's place (3 primary, 4 secondary, 5 shortcut) and, when it holds one, its item; then
     * the ms since an item of them was last used and the cooldown that started; then the
     * tutorial's stage and step.
     */
    public void processCommand36(Message msg) throws IOException {
        later(msg, m -> {
            GameWorld.autoPlay = m.readBoolean();
            GameWorld.characterFlag = m.readBoolean();
            GameHud hud = instance.ui.panel;
            for (int i = m.readInt(); i > 0; i--) {
                int slot = m.readInt();
                Item item = m.readBoolean() ? readItem(m) : null;
                if (slot == 3) hud.primaryButton.setSkillSlot(item);
                else if (slot == 4) hud.secondaryButton.setSkillSlot(item);
                else hud.shortcutButton.setSkillSlot(item);
            }
            GameWorld.cooldownStart = System.currentTimeMillis() - m.readLong();
            GameWorld.cooldownDuration = m.readInt();
            GameWorld.buildLayout.stage = m.readInt();
            GameWorld.buildLayout.step = m.readInt();
        });
    }
    public void processCommand37(Message msg) throws IOException {}
    // --- item, NPC and player-menu popups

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
    private static Item readBagItem(Message msg) throws IOException {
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
        item.children = readPlaces(msg).toArray(Item.class);
        item.slots = readPlaces(msg).toArray(Item.class);
        return item;
    }

    private static ItemOption readOption(Message msg) throws IOException {
        OptionTemplate template = new OptionTemplate();
        template.name = msg.readUTF();
        Integer[] values = new Integer[msg.readInt()];
        for (int j = 0; j < values.length; j++) values[j] = msg.readInt();
        return new ItemOption(template, values, null);
    }

    /** int n, then n places: boolean filled, the item when it is (readBagItem). */
    private static Array<Item> readPlaces(Message msg) throws IOException {
        Array<Item> items = new Array<>();
        for (int i = msg.readInt(); i > 0; i--) items.add(msg.readBoolean() ? readBagItem(msg) : null);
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
            GameWorld.inventory = readPlaces(msg);
            GameWorld.inventoryCount = 0;
            for (Item item : GameWorld.inventory) if (item != null) GameWorld.inventoryCount++;
            GameWorld.equipment = readPlaces(msg);
            GameWorld.chestItems = readPlaces(msg);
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
            GameWorld.petItem = readPlaces(msg).first();
            GameWorld.petItems = readPlaces(msg);
            GameWorld.petOptions.clear();
            for (int i = msg.readInt(); i > 0; i--) GameWorld.petOptions.add(readOption(msg));
            GameWorld.petHidden = msg.readBoolean();
            refreshPopups();
        });
    }

    /**
     * The character's sheet: its banner (as the pet's; its level is the hero's), its class (int id,
     * -1 none, UTF name), int n values (UTF field of CharacterData.Stat, long value), then the
     * experience gained since the last sheet, shown over the hero.
     */
    public void processCommand41(Message msg) throws IOException {
        onWorld(msg, () -> {
            CharacterData.Stat stats = GameWorld.stats;
            readBanner(stats.info, msg);
            if (Player.getInstance() != null) Player.getInstance().info.level = (byte) stats.info.level;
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
            long gained = msg.readLong();
            if (gained > 0) FloatingText.POOL.obtain().setup("+" + gained, FloatingText.TextType.EXP, Player.getInstance().getCenter());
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
            popup.setWeapons(readPlaces(msg).toArray(Item.class));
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
    // --- chat, mail, team, friends, clan, trade, player info

    /** A social message is read on the render thread, where the popups read what it fills. */
    private interface SocialChange {
        void apply(Message msg) throws IOException;
    }

    private void later(Message msg, SocialChange change) throws IOException {
        Message copy = new Packet(msg.getValue(), msg.getDataIn().readAllBytes());
        Gdx.app.postRunnable(() -> {
            try {
                change.apply(copy);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /** Runs the refresh hooks of a shown popup's tree, so its tabs show the new state. */
    private void refresh(Class<? extends Popup> type) {
        Popup popup = instance.ui.popupManager.findPopup(type);
        if (popup != null && popup.isVisible()) ScrollPanes.dispatchScrollEnd(popup);
    }

    private void show(Class<? extends Popup> type, PopupType popupType) {
        Popup popup = instance.ui.popupManager.findPopup(type);
        if (popup != null && popup.isVisible()) refresh(type);
        else instance.ui.popupManager.showPopup(popupType);
    }

    /** An item: id, template (id, name, icon), count. */
    private static Item readItem(Message msg) throws IOException {
        int id = msg.readInt();
        int templateId = msg.readInt();
        String name = msg.readUTF();
        String icon = msg.readUTF();
        if (data.Item.get(templateId) == null) {
            data.Item.register(new data.Item(templateId, 0, 0, name, icon, "", "", 0, ""));
        }
        return new Item(id, templateId, Item.Quality.NONE, msg.readInt(), false, 0, -1);
    }

    private static void readItems(Message msg, Array<Item> items) throws IOException {
        for (int i = msg.readInt(); i > 0; i--) items.add(readItem(msg));
    }

    private static void readLines(Message msg, Array<String> lines) throws IOException {
        for (int i = msg.readInt(); i > 0; i--) lines.add(msg.readUTF());
    }

    /**
     * A chat line: channel, sender's id and name, text; a private one then names the contact (the
     * other character: id, name, level, avatar), whose conversation it joins.
     */
    public void processCommand49(Message msg) throws IOException {
        later(msg, m -> {
            ChatMessage.ChatChannel channel = ChatMessage.ChatChannel.values()[m.readByte()];
            ChatMessage message = ChatMessage.obtain(channel, m.readInt(), m.readUTF(), m.readUTF());
            MessageHolder store = GameWorld.messageStore;
            switch (channel) {
                case WORLD: store.queueMessage(message); break;
                case LOCAL: {
                    // a nearby line shows in a bubble over its speaker
                    store.enqueue(message);
                    Player speaker = find(GameWorld.players, message.type);
                    if (speaker != null) speaker.bubble.setDialogText(message.text);
                    break;
                }
                case SYSTEM: store.addSent(message); break;
                case TEAM: store.addArchive(message); break;
                case CLAN: store.addRecent(message); break;
                default: {
                    int peerId = m.readInt();
                    String peerName = m.readUTF();
                    int level = m.readInt();
                    String avatar = m.readUTF();
                    Conversation conversation = store.findTextMessage(peerId);
                    if (conversation == null) {
                        store.addTextMessage(conversation = new Conversation(peerId, peerName, 0, level));
                        conversation.avatar = avatar;
                    }
                    conversation.add(message);
                }
            }
            refresh(MessagePopup.class);
        });
    }

    /** A mail: id, the other character, subject, content, time, read, claimed, attachments. */
    private static Mail readMail(Message msg, int slot) throws IOException {
        Mail mail = new Mail(msg.readInt(), "", "", "", msg.readUTF(), 0, false);
        mail.subject = msg.readUTF();
        mail.content = msg.readUTF();
        mail.time = msg.readLong();
        mail.read = msg.readBoolean();
        mail.claimed = msg.readBoolean();
        mail.slot = slot;
        readItems(msg, mail.attachments);
        return mail;
    }

    /** The mail box: the inbox's mails, then the sent ones. */
    public void processCommand50(Message msg) throws IOException {
        later(msg, m -> {
            MailBox box = GameWorld.mailBox;
            for (Mail mail : box.inbox) mail.dispose();
            for (Mail mail : box.sent) mail.dispose();
            box.inbox.clear();
            box.sent.clear();
            for (int i = m.readInt(); i > 0; i--) box.inbox.add(readMail(m, 0));
            for (int i = m.readInt(); i > 0; i--) box.sent.add(readMail(m, 1));
            refresh(MailPopup.class);
        });
    }

    /** A team member: id, name, weapon kind, level, status, avatar, bonus line, counts toward the bonus. */
    private static MemberData readMember(Message msg) throws IOException {
        MemberData member = new MemberData();
        member.id = msg.readInt();
        member.name = msg.readUTF();
        member.type = msg.readUTF();
        member.level = msg.readInt();
        member.status = msg.readUTF();
        member.avatar = msg.readUTF();
        member.text = msg.readUTF();
        member.shadowed = msg.readBoolean();
        return member;
    }

    /** The team: whether there is one, then its id, leader, auto-accept, members and requests. */
    public void processCommand51(Message msg) throws IOException {
        later(msg, m -> {
            Party party = null;
            if (m.readBoolean()) {
                party = new Party();
                party.id = m.readInt();
                party.leaderId = m.readInt();
                party.autoAccept = m.readBoolean();
                for (int i = m.readInt(); i > 0; i--) party.members.add(readMember(m));
                for (int i = m.readInt(); i > 0; i--) party.pendingRequests.add(readMember(m));
            }
            GameWorld.party = party;
            refresh(TeamPopup.class);
        });
    }

    /** The teams nearby: id, name, full, leader. */
    public void processCommand52(Message msg) throws IOException {
        later(msg, m -> {
            GameWorld.nearbyTeams.clear();
            for (int i = m.readInt(); i > 0; i--) {
                TeamModels.TeamData team = new TeamModels.TeamData();
                team.id = m.readInt();
                team.name = m.readUTF();
                team.full = m.readBoolean();
                team.leader = readMember(m);
                GameWorld.nearbyTeams.add(team);
            }
            refresh(TeamPopup.class);
        });
    }

    /**
     * The friends (player id, friendship id, name, avatar, level, online), then the invitations
     * (player id, invitation id, and the same).
     */
    public void processCommand53(Message msg) throws IOException {
        later(msg, m -> {
            FriendEntry.pool.freeAll(GameWorld.friends);
            GameWorld.friends.clear();
            for (int i = m.readInt(); i > 0; i--) {
                GameWorld.friends.add(FriendEntry.pool.obtain().init(m.readInt(), m.readInt(), m.readUTF(), m.readUTF(), m.readInt(), m.readBoolean()));
            }
            FriendPoolable.pool.freeAll(GameWorld.pendingRequests);
            GameWorld.pendingRequests.clear();
            for (int i = m.readInt(); i > 0; i--) {
                GameWorld.pendingRequests.add(FriendPoolable.pool.obtain().init(m.readInt(), m.readInt(), m.readUTF(), m.readUTF(), m.readInt(), m.readBoolean()));
            }
            refresh(TeamPopup.class);
        });
    }

    /** A clan's entry: id, name, level, leader's name, members, room, the icon's frames and their rate. */
    private static ClanEntry readClanEntry(Message msg) throws IOException {
        int id = msg.readInt();
        String name = msg.readUTF();
        int level = msg.readInt();
        String leader = msg.readUTF();
        int memberCount = msg.readInt();
        int maxMembers = msg.readInt();
        String[] icons = new String[msg.readInt()];
        for (int i = 0; i < icons.length; i++) icons[i] = msg.readUTF();
        ClanEntry entry = new ClanEntry(id, name, icons, level);
        entry.frameRate = msg.readInt();
        entry.leader = leader;
        entry.memberCount = memberCount;
        entry.maxMembers = maxMembers;
        return entry;
    }

    private static ClanMember readClanMember(Message msg, boolean request) throws IOException {
        ClanMember member = ClanMember.pool.obtain();
        member.id = msg.readInt();
        member.name = msg.readUTF();
        member.role = request ? ClanMember.Role.MEMBER : ClanMember.Role.values()[msg.readByte()];
        member.level = msg.readInt();
        member.contribution = request ? 0 : msg.readInt();
        member.avatar = msg.readUTF();
        return member;
    }

    /**
     * The clan: whether there is one, then its entry, two funds, members (id, name, role 0 leader
     * 1 deputy 2 member, level, contribution, avatar), requests (id, name, level, avatar), chest
     * items and notice lines.
     */
    public void processCommand54(Message msg) throws IOException {
        later(msg, m -> {
            Clan clan = null;
            if (m.readBoolean()) {
                clan = new Clan();
                clan.leader = Member.alpha.obtain();
                clan.leader.entry = readClanEntry(m);
                clan.leader.contribution = (int) m.readLong();
                clan.leader.donation = m.readLong();
                for (int i = m.readInt(); i > 0; i--) {
                    ClanMember member = readClanMember(m, false);
                    clan.members.add(member);
                    clan.leader.memberList.add(member);
                }
                for (int i = m.readInt(); i > 0; i--) clan.requests.add(readClanMember(m, true));
                readItems(m, clan.items);
                readLines(m, clan.notices);
            }
            Clan old = GameWorld.clan;
            GameWorld.clan = clan;
            if (old != null) {
                Member.alpha.free(old.leader);
                ClanMember.pool.freeAll(old.requests);
            }
            refresh(ClanPopup.class);
        });
    }

    /** The clans found by a search. */
    public void processCommand55(Message msg) throws IOException {
        later(msg, m -> {
            GameWorld.clans.clear();
            for (int i = m.readInt(); i > 0; i--) GameWorld.clans.add(readClanEntry(m));
            refresh(ClanPopup.class);
        });
    }

    /**
     * The trade: 0 closed (the popup goes), 1 open: the partner (id, name, level, avatar), then
     * each side's gold, locked, accepted and items, this character's first. The own offer is
     * taken from the server once it is locked; before, it is what the popup chose.
     */
    public void processCommand56(Message msg) throws IOException {
        later(msg, m -> {
            if (m.readByte() == 0) {
                GameWorld.trade = new Trade.Session();
                instance.ui.popupManager.hideByType(PopupType.TRANSACTION_POPUP);
                return;
            }
            int partnerId = m.readInt();
            if (GameWorld.trade.partnerId != partnerId) GameWorld.trade = new Trade.Session();
            Trade.Session trade = GameWorld.trade;
            trade.partnerId = partnerId;
            trade.partnerName = m.readUTF();
            trade.partnerLevel = m.readInt();
            trade.partnerAvatar = m.readUTF();
            int gold = m.readInt();
            trade.myLocked = m.readBoolean();
            trade.myAccepted = m.readBoolean();
            Array<Item> items = new Array<>();
            readItems(m, items);
            if (trade.myLocked) {
                trade.myGold = gold;
                trade.myItems.clear();
                trade.myItems.addAll(items);
            }
            trade.partnerGold = m.readInt();
            trade.partnerLocked = m.readBoolean();
            trade.partnerAccepted = m.readBoolean();
            trade.partnerItems.clear();
            readItems(m, trade.partnerItems);
            show(TransactionPopup.class, PopupType.TRANSACTION_POPUP);
        });
    }

    /** The bag: gold, then the items. */
    public void processCommand57(Message msg) throws IOException {
        later(msg, m -> {
            GameWorld.gold = m.readLong();
            GameWorld.inventory.clear();
            readItems(m, GameWorld.inventory);
            GameWorld.inventoryCount = GameWorld.inventory.size;
            refresh(TransactionPopup.class);
            refresh(MailPopup.class);
        });
    }

    /**
     * Another player's info: id, name, level, avatar, skin, then for each tab (the character, then
     * its five collections) the worn item (or none), the owned ones and their stat lines.
     */
    public void processCommand59(Message msg) throws IOException {
        later(msg, m -> {
            Entry entry = new Entry();
            entry.id = m.readInt();
            entry.name = m.readUTF();
            entry.level = m.readInt();
            entry.avatar = m.readUTF();
            entry.skin = m.readUTF();
            for (Record record : entry.records) {
                record.item = m.readBoolean() ? readItem(m) : null;
                readItems(m, record.items);
                readLines(m, record.stats);
            }
            // The player's own, asked for by the open collection, is its tabs'.
            if (entry.id == Player.getInstance().getId() && instance.ui.popupManager.findPopup(CollectionPopup.class).isVisible()) {
                GameWorld.ownInfo = entry;
                refresh(CollectionPopup.class);
                return;
            }
            GameWorld.playerInfo = entry;
            show(PlayerInfoPopup.class, PopupType.INFO_PLAYER_POPUP);
        });
    }
    /** The main quest line: title, intro, current step, progress, its steps, its rewards. */
    public void processCommand60(Message msg) throws IOException {
        QuestData quest = GameWorld.quest;
        quest.release();
        quest.title = msg.readUTF();
        quest.intro = msg.readUTF();
        quest.current = msg.readInt();
        quest.progress = msg.readInt();
        for (int i = msg.readInt(); i > 0; i--) {
            quest.entries.add(new cyteZa.Entry(msg.readInt(), msg.readUTF(), msg.readUTF(), msg.readInt()));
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
            DailyQuest quest = DailyQuest.pool.obtain();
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
            Item[] items = readItemArray(msg);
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
                reward.children = readItemArray(msg);
                category.children[j] = reward;
            }
            welfare.items.add(category);
        }
        welfare.label = msg.readUTF();
        welfare.updateFlagged();
        refreshPopups();
    }
    public void processCommand67(Message msg) throws IOException {}
    /** The lucky wheel: its items, then the index the last spin stopped at. */
    public void processCommand68(Message msg) throws IOException {
        GameWorld.wheelItems.clear();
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
                crafting.items.secondItem = slots[1];
                crafting.items.thirdItem = slots[2];
                if (slots[0] != null) slots[0].slots = stones;
                crafting.items.count = count;
                crafting.items.label = text;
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
                crafting.selection.secondItem = slots[1];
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
                entry.category = category;
                entry.sortOrder = msg.readInt();
                entry.name = msg.readUTF();
                entry.description = msg.readUTF();
                entry.items = readItemArray(msg);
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
    /** The consignment list: id, seller, when it ends (ms), the asking price, the item. */
    public void processCommand74(Message msg) throws IOException {
        for (ConsignItem item : GameWorld.consignItems) ConsignItem.pool.free(item);
        GameWorld.consignItems.clear();
        for (int i = msg.readInt(); i > 0; i--) {
            ConsignItem item = ConsignItem.pool.obtain();
            item.id = msg.readInt();
            item.name = msg.readUTF();
            item.time = msg.readLong();
            long price = msg.readLong();
            item.item = readItem(msg);
            item.item.price = price;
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
            Array<Item> items = new Array<>();
            readItems(msg, items);
            instance.ui.popupManager.findPopup(RewardItemsPopup.class).setItems(items);
            instance.ui.popupManager.showPopup(PopupType.REWARD_ITEMS_POPUP);
            return;
        }
        instance.ui.popupManager.findPopup(RewardPopup.class).setRewardInfo(msg.readByte(), msg.readUTF());
        instance.ui.popupManager.showPopup(PopupType.SMALL_CONFIRM_POPUP);
    }
    /**
     * An entity's effect on or off (83): byte kind (0 player, 1 mob), int id, byte effect (0 stun,
     * 1 weaken, 2 burn, which lasts until it is turned off; a player's 3 poison, 4 root, 5 shield,
     * 6 freeze, 7 level-up, which plays once; 8 a mob's aura), boolean on.
     */
    public void processCommand83(Message msg) throws IOException {
        onWorld(msg, () -> {
            Entity entity = find(listOf(msg.readByte()), msg.readInt());
            int effect = msg.readByte();
            boolean on = msg.readBoolean();
            Mob mob = entity instanceof Mob ? (Mob) entity : null;
            Player player = entity instanceof Player ? (Player) entity : null;
            if (mob == null && player == null) return;
            if (effect == 2) {
                BurnVfx burn = mob != null ? mob.burnVfx : player.burnVfx;
                if (on) burn.startBurn(Integer.MAX_VALUE);
                else burn.onFinish();
            } else if (effect == 8) {
                if (on) mob.aura.playAnimation("animation");
                else mob.aura.hide();
            } else {
                EntityVfx vfx = mob != null ? new EntityVfx[]{mob.stunVfx, mob.weakenVfx}[effect]
                        : new EntityVfx[]{player.stunVfx, player.weakenVfx, null, player.poisonVfx, player.rootSkillVfx,
                        player.shieldVfx, player.freezeVfx, player.levelUpVfx}[effect];
                if (on) vfx.play();
                else vfx.stop();
            }
        });
    }

    /**
     * The upgrading NPC's state (GameWorld.upgradeData): upgrading or not, its start, end and bonus
     * time (ms), the time to make one item (ms), how many it makes, its level.
     */
    public void processCommand85(Message msg) throws IOException {
        GameWorld.upgradeData.active = msg.readBoolean();
        GameWorld.upgradeData.startTime = msg.readLong();
        GameWorld.upgradeData.endTime = msg.readLong();
        GameWorld.upgradeData.bonusTime = msg.readLong();
        GameWorld.upgradeData.timePerItem = msg.readLong();
        GameWorld.upgradeData.retries = msg.readInt();
        GameWorld.upgradeData.level = msg.readInt();
    }

}
