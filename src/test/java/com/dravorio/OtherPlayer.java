package com.dravorio;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.io.DataNetwork;
import com.dravorio.io.PacketInfo;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.quasavik.screens.ui.mainscreen.common.StyledTextField;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.github.tommyettinger.textra.TextraLabel;
import com.github.tommyettinger.textra.TypingLabel;
import com.dravorio.quasavik.utils.GameFiles;
import network.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.dravorio.GameHarness.click;
import static com.dravorio.GameHarness.find;
import static com.dravorio.GameHarness.until;

/**
 * A second character for the jobs that need one: a raw kryonet client that speaks the protocol of
 * the stand-in server (its table), entered on the start map as "Người chơi N". What it receives is
 * kept until taken; waiting runs the game's frames, as the test thread is the render thread.
 */
public final class OtherPlayer {
    /** The commands the server received from the game client, in order (see {@link #tapServer}). */
    public static final List<Integer> sent = new ArrayList<>();

    private final Client client = new Client(65536, 65536);
    private final List<Packet> received = new ArrayList<>();
    public final int id;
    public final String name;

    public OtherPlayer() throws Exception {
        client.getKryo().register(DataNetwork.class, 75);
        client.getKryo().register(byte[].class, 74);
        client.getKryo().register(PacketInfo.class, 76);
        client.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                if (object instanceof DataNetwork data) {
                    synchronized (received) {
                        received.add(new Packet(data.cmd, data.data));
                    }
                }
            }
        });
        client.start();
        Preferences settings = GameFiles.preferences("setting");
        client.connect(5000, "127.0.0.1", settings.getInteger("serverport"), settings.getInteger("serverudpport"));
        send(28, -1);
        Packet me = next(10, packet -> true);
        id = me.readInt();
        name = me.readUTF();
    }

    /** A request: each value as PacketSender writes it (Byte, Integer, String, int[] with its length). */
    public void send(int cmd, Object... values) throws IOException {
        Packet out = new Packet(cmd);
        for (Object value : values) {
            if (value instanceof String) out.writeUTF((String) value);
            else if (value instanceof Byte) out.writeByte((Byte) value);
            else if (value instanceof int[]) {
                out.writeInt(((int[]) value).length);
                for (int v : (int[]) value) out.writeInt(v);
            } else out.writeInt((Integer) value);
        }
        client.sendTCP(new DataNetwork(out));
    }

    /** Takes the first packet of this command that matches (read from its start), framing until one comes. */
    public Packet next(int cmd, Predicate<Packet> matches) throws InterruptedException {
        Packet[] found = new Packet[1];
        until(() -> {
            synchronized (received) {
                for (Packet packet : received) {
                    if (packet.value != cmd) continue;
                    boolean match = matches.test(packet);
                    rewind(packet);
                    if (match) {
                        received.remove(packet);
                        found[0] = packet;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static void rewind(Packet packet) {
        try {
            packet.reset();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The first chat line (49) holding this text; its channel, sender id and sender are read. */
    public Packet line(String text) throws InterruptedException {
        return next(49, packet -> {
            try {
                packet.readByte();
                packet.readInt();
                packet.readUTF();
                return packet.readUTF().contains(text);
            } catch (IOException e) {
                return false;
            }
        });
    }

    private int syncs;

    /**
     * Waits for its own world line to come back, so that everything the server sent it before has
     * come, then drops all that it received.
     */
    public void sync() throws Exception {
        String token = "#" + id + "." + ++syncs;
        send(64, (byte) 1, token);
        line(token);
        if (has(39)) things();
        synchronized (received) {
            received.clear();
        }
    }

    /** The gold of the newest things packet (39) that {@link #things} took. */
    public long gold;

    /**
     * The bag of the newest things packet (39), once one has come: {id, template, count} of each
     * filled place; the older ones waiting are dropped.
     */
    public List<int[]> things() throws Exception {
        until(() -> has(39));
        Packet packet;
        synchronized (received) {
            packet = null;
            for (java.util.Iterator<Packet> it = received.iterator(); it.hasNext(); ) {
                Packet next = it.next();
                if (next.value == 39) {
                    packet = next;
                    it.remove();
                }
            }
        }
        gold = packet.readLong();
        packet.readInt();
        packet.readLong();
        for (int i = packet.readInt(); i > 0; i--) {
            packet.readInt();
            packet.readUTF();
            packet.readBoolean();
        }
        bag = new ArrayList<>();
        readWares(packet, bag);
        return bag;
    }

    private List<int[]> bag;

    /** The id of an item of this template in the newest bag that came. */
    public int idOf(int template) throws Exception {
        if (bag == null || has(39)) things();
        for (int[] thing : bag) if (thing[1] == template) return thing[0];
        throw new AssertionError("no item of template " + template);
    }

    private static void readWares(Packet packet, List<int[]> into) throws IOException {
        for (int i = packet.readInt(); i > 0; i--) {
            if (!packet.readBoolean()) continue;
            int id = packet.readInt(), template = packet.readInt();
            packet.readInt();
            packet.readUTF();
            packet.readUTF();
            packet.readUTF();
            if (into != null) into.add(new int[]{id, template, packet.readInt()});
            else packet.readInt();
            packet.readInt();
            packet.readBoolean();
            packet.readByte();
            packet.readLong();
            packet.readInt();
            packet.readInt();
            for (int j = packet.readInt(); j > 0; j--) {
                packet.readUTF();
                for (int k = packet.readInt(); k > 0; k--) packet.readInt();
            }
            readWares(packet, null);
            readWares(packet, null);
        }
    }

    private boolean has(int cmd) {
        synchronized (received) {
            for (Packet packet : received) if (packet.value == cmd) return true;
            return false;
        }
    }

    /** Whether a chat line holding this text is waiting (nothing is framed or taken). */
    public boolean hasLine(String text) {
        synchronized (received) {
            for (Packet packet : received) {
                if (packet.value != 49) continue;
                try {
                    packet.readByte();
                    packet.readInt();
                    packet.readUTF();
                    if (packet.readUTF().contains(text)) return true;
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                } finally {
                    rewind(packet);
                }
            }
            return false;
        }
    }

    public void close() {
        client.stop();
    }

    /** The commands the game client sent from this place of {@link #sent} on (see {@link #sent}'s size). */
    public static List<Integer> sentSince(int from) {
        synchronized (sent) {
            return new ArrayList<>(sent.subList(from, sent.size()));
        }
    }

    /** Notes each command the stand-in server receives from the game client in {@link #sent}. */
    public static void tapServer() throws ReflectiveOperationException {
        java.lang.reflect.Field field = gameserver.GameServer.class.getDeclaredField("server");
        field.setAccessible(true);
        ((Server) field.get(GameHarness.server)).addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                if (object instanceof DataNetwork data && connection.getID() == 1) {
                    synchronized (sent) {
                        sent.add((int) data.cmd);
                    }
                }
            }
        });
    }

    /** Starts the game, logs a new user in, creates this character and waits in the world with its things. */
    public static void enterWorld(String hero) throws Exception {
        GameHarness.start();
        tapServer();
        until(() -> GameHarness.game.getScreen() instanceof com.dravorio.quasavik.screens.mainscreen.MainScreen);
        MainScreenEntity panels = GameHarness.game.getMainScreen().panelManager;
        until(() -> panels.loginPanel.isVisible() && panels.loginPanel.getStage() != null);
        find(panels.loginPanel, PasswordRow.class, row -> true).getTextField().setText("tester");
        find(panels.loginPanel, PasswordRow.class, row -> row.getText().isEmpty()).getTextField().setText("secret");
        click(find(panels.loginPanel, TextButton.class, button -> "Đăng nhập".equals(GameHarness.text(button))));
        until(() -> panels.playerPanel.isVisible()
                && find(panels.playerPanel, HoverButton.class, button -> button.getClass().getSimpleName().equals("CreateButton")) != null);
        find(panels.playerPanel, StyledTextField.class, field -> true).setText(hero);
        click(find(panels.playerPanel, HoverButton.class, button -> button.getClass().getSimpleName().equals("CreateButton")));
        click(find(panels.playerPanel, TextButton.class, button -> "Tạo nhân vật".equals(GameHarness.text(button))));
        until(() -> GameHarness.game.getScreen() == GameHarness.game.getGameScreen() && Player.getInstance() != null
                && GameWorld.inventory.size > 0);
    }

    /** The texts of the labels shown under root (those whose every parent is visible), in order. */
    public static List<String> shown(Actor root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(Actor actor, List<String> texts) {
        if (!actor.isVisible()) return;
        if (actor instanceof TypingLabel label) texts.add(label.getOriginalText().toString());
        else if (actor instanceof TextraLabel label) texts.add(label.storedText);
        if (actor instanceof TextButton button) texts.add(GameHarness.text(button));
        if (actor instanceof Group group) for (Actor child : group.getChildren()) collect(child, texts);
    }

    /** Every actor of the type under root, depth first. */
    public static <T extends Actor> List<T> all(Actor root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof Group group) for (Actor child : group.getChildren()) found.addAll(all(child, type));
        return found;
    }

    /**
     * Taps the bag slot of the item of this name, then the first action of the item popup that
     * opens; a count the action asks for is typed in the input popup.
     */
    public static void choose(Actor bag, String name, int count) throws InterruptedException {
        PopupManager popups = GameHarness.game.getGameScreen().ui.popupManager;
        click(find(bag, SlotItem.class, slot -> slot.getItem() != null && slot.getItem().template.name.equals(name)));
        InfoItemPopup info = popups.findPopup(InfoItemPopup.class);
        until(info::isVisible);
        click(find(info, InfoItemPopup.ItemButton.class, button -> true));
        InputPopup input = popups.findPopup(InputPopup.class);
        if (input.isVisible()) {
            find(input, com.badlogic.gdx.scenes.scene2d.ui.TextField.class, field -> true).setText(String.valueOf(count));
            click(input.getButton());
        }
        until(() -> !info.isVisible());
    }

    /** Whether a label or button shown under root holds this text. */
    public static boolean shows(Actor root, String text) {
        for (String shown : shown(root)) if (shown != null && shown.contains(text)) return true;
        return false;
    }
}
