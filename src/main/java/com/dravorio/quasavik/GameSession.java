package com.dravorio.quasavik;

import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.mainscreen.MainScreen;

/**
 * The session with the game server: it owns the connection to the server picked in the server list
 * (the host and ports in the settings) and takes the player back to the main screen's panels when
 * the server asks for them.
 */
public class GameSession {
    public static final GameSession session = new GameSession();

    /** Connects, on a thread of its own, to the server in the settings. */
    public void connect() {
        PacketSender.getInstance().start();
    }

    public void closeConnection() {
        PacketSender.getInstance().connection.stopClient();
    }

    /** The server leads the player to a main-screen panel (login, character creation): the main screen shows. */
    public void startSession() {
        GameWorld.setLoading(false);
        if (GameApp.instance.getScreen() != getPanels()) GameApp.instance.showMainScreen();
    }

    public MainScreen getPanels() {
        return GameApp.instance.getMainScreen();
    }

    /** The game screen, the world that the server's messages fill. */
    public GameScreen getGameWorld() {
        return GameApp.instance.getGameScreen();
    }
}
