/*
 * Keeps client-wide state in public static fields and persists server, volume, screen,
 * hide-environment and saved-account settings through two libGDX Preferences stores. loadSettings
 * copies stored values into the in-memory server list, SoundManager volumes, accountList and
 * hideEnv. Each setter writes one or more keys and flushes at once. Accounts are stored as an
 * "amount" count plus indexed username and password keys, and the server list uses an
 * "amountserver" count with indexed keys in the same way.
 */
package com.dravorio.quasavik;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.utils.GameFiles;

public class GameSettings {
    public static int selectedIndex = -1;
    public static boolean smallScreen;
    public static boolean serversLoaded;
    public static boolean accountsLoaded;
    public static boolean displayReady;
    public static int serverCount;
    public static boolean configLoaded;
    public static boolean accountsSaved;
    public static boolean pendingSave;
    public static boolean accountRemembered;
    public static boolean soundOn;
    public static boolean initialized;
    public static boolean autoLogin;
    public static boolean loginPending;
    public static boolean menuOpen;
    public static int selectedAccount;
    public static boolean musicEnabled;
    public static boolean textInput;
    public static boolean effectsEnabled;
    public static int screenMode;
    public static int accountCount;
    public static boolean keepLogin;
    public static boolean hideEnv;
    /** Other players hidden (the settings tab; kept for the session only). */
    public static boolean hidePlayers;
    /** A key binding waits for its key (keyDownSlot is its index in serverPings, the bindings). */
    public static boolean keyEnabled;
    public static int keyDownSlot;
    public static int[] serverPings = new int[16];
    public static boolean[] slotsEnabled = new boolean[6];
    public static boolean activeDialog;
    public static Vector2 tempPoint = new Vector2();
    public static Array<AccountRecords.Account> accountList = new Array<>();
    /**
     * Holds every key except the saved accounts: server entries, volumes, screen modes and
     * hideenv.
     */
    private static Preferences settings;
    /**
     * Holds only the "amount" count and the indexed usernameN and passwordN keys that saveAccounts
     * writes.
     */
    private static Preferences accountPrefs;

    /**
     * Falls back to 7502 until saveServer has stored a port.
     */
    public static int getServerPort() {
        return settings.getInteger("serverport", 7502);
    }

    public static String getServerName() {
        return settings.getString("servername", "Ánh sáng");
    }

    /**
     * Called only from loadSettings; setHideEnv does not refresh this field.
     */
    private static void loadHideEnv() {
        hideEnv = settings.getBoolean("hideenv", false);
    }

    public static boolean isSmallScreen() {
        return settings.getBoolean("smallscreen", false);
    }

    /**
     * No method in this class writes "serverudpport", so this returns 7503 unless the stored file
     * already has that key.
     */
    public static int getServerUdpPort() {
        return settings.getInteger("serverudpport", 7503);
    }

    /**
     * Saving a username that is already listed replaces its entry and moves it to the end with the
     * new password, so the list keeps one entry per name and its last entry is the newest.
     */
    public static void addAccount(String username, String password) {
        // Check that username and password are not empty
        if (username.isEmpty() || password.isEmpty()) {
            GameApp.showMessage("Thông tin tài khoản và mật khẩu không được để trống!");
            return;
        }

        // Check for duplicate account
        for (AccountRecords.Account account : accountList) {
            // The loop breaks right after the removal, so the array is not iterated further once
            // it has changed, and at most one matching entry is dropped.
            if (account.username.equals(username)) {
                accountList.removeValue(account, true);
                break;
            }
        }

        // Add new account
        accountList.add(new AccountRecords.Account(username, password));

        // Limit the list to 5 accounts
        if (accountList.size > 5) {
            // With five accounts saved, a sixth new name makes the size 6, so index 0 (the oldest)
            // goes and five remain. A repeated name keeps the size unchanged, so nothing is
            // dropped.
            accountList.removeIndex(0);
        }

        // Save accounts and show success message
        saveAccounts();
        GameApp.showMessage("Lưu thông tin đăng nhập thành công!");
    }


    /**
     * Writes the single current-server keys read by getServerName, getServerHost and
     * getServerPort, which are separate from the indexed list that saveServerAt writes.
     */
    public static void saveServer(String serverName, String serverAddress, int port) {
        settings.putString("servername", serverName);
        settings.putString("serverhost", serverAddress);
        settings.putInteger("serverport", port);
        settings.flush();
    }

    public static String getServerHost() {
        return settings.getString("serverhost", "203.0.113.1");
    }

    /**
     * Both volumes default to 50 when nothing has been stored.
     */
    private static void loadVolumes() {
        SoundManager.setSoundVolume(settings.getFloat("soundvolume", 50));
        SoundManager.setMusicVolume(settings.getFloat("musicvolume", 50));
    }

    /**
     * Empties only the settings store; saved accounts stay in accountPrefs.
     */
    public static void clearPreferences() {
        settings.clear();
        settings.flush();
    }

    public static void setSoundVolume(float volume) {
        settings.putFloat("soundvolume", volume);
        settings.flush();
    }

    public static void loadSettings() {
        loadServerList();
        loadVolumes();
        loadAccounts();
        loadHideEnv();
    }

    /**
     * Missing indexed keys produce an entry with empty strings and port 0 rather than being
     * skipped.
     */
    private static void loadServerList() {
        GameWorld.serverList.clear();
        int count = settings.getInteger("amountserver", 0);
        for (int i = 0; i < count; i++) {
            String name = settings.getString("servername_" + i, "");
            String host = settings.getString("serverhost_" + i, "");
            int port = settings.getInteger("serverport_" + i, 0);
            GameWorld.serverList.add(new ServerRecords.Server(name, host, port));
        }
    }

    public static void saveServerAt(int position, String serverName, String serverAddress, int port) {
        settings.putString("servername_" + position, serverName);
        settings.putString("serverhost_" + position, serverAddress);
        settings.putInteger("serverport_" + position, port);
        // The count becomes position + 1, so saving at 2 makes it 3, and a later save at 0 makes
        // it 1, which leaves entries 1 and 2 stored but unread by loadServerList.
        settings.putInteger("amountserver", position + 1);
        settings.flush();
    }

    public static void setMusicVolume(float volume) {
        settings.putFloat("musicvolume", volume);
        settings.flush();
    }

    /**
     * Updates only the stored values read by isSmallScreen and isFullscreen, not the static
     * smallScreen field.
     */
    public static void setScreenModes(boolean smallScreen, boolean fullscreen) {
        settings.putBoolean("smallscreen", smallScreen);
        settings.putBoolean("fullscreen", fullscreen);
        settings.flush();
    }

    private static void saveAccounts() {
        // Clearing first removes keys past the new size, so going from 3 accounts to 2 leaves no
        // username2 or password2 behind.
        accountPrefs.clear();
        accountPrefs.putInteger("amount", accountList.size);
        for (int i = 0; i < accountList.size; i++) {
            AccountRecords.Account account = accountList.get(i);
            accountPrefs.putString("username" + i, account.username);
            accountPrefs.putString("password" + i, account.password);
        }
        accountPrefs.flush();
    }

    public static boolean isFullscreen() {
        return settings.getBoolean("fullscreen", false);
    }

    public static void removeAccount(AccountRecords.Account accountToRemove) {
        // Matches by identity, so the argument must be the same instance held in accountList.
        accountList.removeValue(accountToRemove, true);
        saveAccounts();
    }

    public static void loadAccounts() {
        accountList.clear();
        int count = accountPrefs.getInteger("amount", 0);
        for (int i = 0; i < count; i++) {
            String username = accountPrefs.getString("username" + i, "");
            String password = accountPrefs.getString("password" + i, "");
            accountList.add(new AccountRecords.Account(username, password));
        }
    }

    public static void setHideEnv(boolean hide) {
        settings.putBoolean("hideenv", hide);
        settings.flush();
    }

    static {
        // The static initializer runs on first use of the class, so both stores are set before any
        // getter or setter reads them.
        GameSettings.settings = GameFiles.preferences("setting");
        GameSettings.accountPrefs = GameFiles.preferences("account");
    }
}
