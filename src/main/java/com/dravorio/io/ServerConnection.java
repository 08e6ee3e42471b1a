package com.dravorio.io;

import message.Message;
import network.Packet;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.dravorio.quasavik.GameSession;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.PacketSender;

/**
 * Transport layer for the game: handles connection, listeners, and disconnect UI.
 * Packet dispatch is delegated to PacketHandler.
 */
public class ServerConnection {

    public static boolean connecting;
    public static boolean showingDisconnect;

    private Client client;

    /* ================= Connection ================= */

    public synchronized void connect() {
        // The flag is static, so one connect attempt at a time is allowed across all instances; a
        // second call returns at once while one is in progress.
        if (connecting) return;
        connecting = true;
        Client earlier = client;

        try {
            client = new Client(65536, 65536);
            // an earlier link goes (a server picked in the list while linked); its close is no loss
            if (earlier != null) earlier.stop();
            client.start();
            client.setTimeout(180000);

            // Kryo registration IDs must be the same on both ends, so 75 and 74 have to match the
            // peer's registration.
            client.getKryo().register(DataNetwork.class, 75);
            client.getKryo().register(byte[].class, 74);
            // a message too large for one write comes as PacketInfo chunks
            client.getKryo().register(PacketInfo.class, 76);

            // Added before connecting, so what the server sends as the link opens is not lost.
            client.addListener(new Listener() {
                @Override
                public void connected(Connection connection) {}

                @Override
                public void disconnected(Connection connection) {
                    if (connection != client) return;
                    ServerConnection.this.showDisconnect();
                }

                @Override
                public void received(Connection connection, Object obj) {
                    if (obj instanceof DataNetwork) {
                        DataNetwork data = (DataNetwork) obj;
                        Packet msg = new Packet(data.cmd, data.data);
                        SessionManager.getInstance().dispatchFrame(msg);
                        // Returning here means a DataNetwork never also reaches the PacketInfo
                        // branch.
                        return;
                    }
                    if (obj instanceof PacketInfo) {
                        PacketInfo info = (PacketInfo) obj;
                        SessionManager.getInstance().storeFrame(info);
                    }
                }
            });

            // This blocks the caller for up to 5000 ms; any failure here goes to the catch block.
            client.connect(
                    5000,
                    GameSettings.getServerHost(),
                    GameSettings.getServerPort(),
                    GameSettings.getServerUdpPort()
            );

            // Keep-alives every 8 s stay well inside the 180 s timeout, so an idle link is not
            // dropped.
            client.setKeepAliveTCP(8000);
            client.setKeepAliveUDP(8000);

            // Runs only after a successful connect.
            resetSession();
        } catch (Exception e) {
            e.printStackTrace();
            // The flag is cleared before the 2 s error delay, so a new attempt can start during
            // it.
            connecting = false;
            showConnectError();
            return;
        }

        connecting = false;
    }

    /* ================= Send ================= */

    public void sendTcp(Message msg) {
        if (!isConnected()) return;
        client.sendTCP(new DataNetwork(msg));
    }

    public void sendUdp(Message msg) {
        if (!isConnected()) return;
        client.sendUDP(new DataNetwork(msg));
    }

    public void stopClient() {
        if (!isConnected()) return;
        client.stop();
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /* ================= UI / State ================= */

    private void showConnectError() {
        sleep(2000);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                System.out.println("Có lỗi xảy ra khi kết nối tới máy chủ: "
                        + GameSettings.getServerHost());
            }
        });
    }

    private void showDisconnect() {
        System.out.println("Mất kết nối");
        // The reconnect is posted to the render thread only after this 1 s wait.
        sleep(1000);
        showingDisconnect = false;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // back on the main screen, where the panel is, from the game too
                GameSession.session.startSession();
                GameWorld.setLoading(true);
                GameSession.session.connect();
                // the main screen may not exist yet, as in resetSession
                if (GameSession.session.getPanels() != null)
                    GameSession.session.getPanels().panelManager.showPanel(PopupType.DISCONNECTED_PANEL);
            }
        });
    }

    private void resetSession() {
        showingDisconnect = true;
        PacketSender.getInstance().clearQueue();
        // On the render thread, as it changes the stage; the main screen may not exist yet.
        Gdx.app.postRunnable(() -> {
            if (GameSession.session.getPanels() != null
                    && GameSession.session.getPanels().panelManager.getVisibleLoginPanel() == PopupType.DISCONNECTED_PANEL) {
                GameSession.session.getPanels().panelManager.showPanel(PopupType.LOGIN_PANEL);
            }
        });
    }

    private void sleep(int ms) {
        PacketSender.getInstance().waitMillis(ms);
    }
}
