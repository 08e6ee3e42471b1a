package gamedata;

/**
 * Mutable state for one player. Numeric fields start at zero, booleans at false, and strings and
 * arrays at null until assigned.
 */
public class PlayerData {
    /** The team (party) the player is in; -1 none. */
    public int teamId = -1;
    public int itemSlots;
    public long endTime;
    /** Whether the health bar shows over the player. */
    public boolean showHealthBar;

    public int[] slotValues;
    /** The name colour, an index of ui.FloatAnimator.UiPalette. */
    public int colorIndex;
    public String dialogText;

    public int totalCount;

    public long startTime;
    public boolean busy;
    public String activeDialog;

    public long lastUpdate;
    public long offsetX;
    public long volume;
    public long maxHp;
    /** Pixels a second. */
    public long speed;
    public int status;
    public long posX;

    public character.CharacterProfile profileData;
    public long velocity;
    public long lives;
    public long width;
    public long remaining;

    /** A red name. */
    public boolean rare;

    public long damage;
    public int retryCount;
    public long offset;
    public boolean epic;
    public long ticks;
    public long frameCount;
    public long background;
    public long frames;

    public String name = "";
    public boolean isLooping;

    public long timeout;
    public long height;
    public String title;
    /** The skin of the weapon skill effects (command 28); spine's default skin until then. */
    public String weapon = "default";
    public boolean isFlipped;

    public long cooldown;
    public long progress;
    public long offsetY;
    public long hp;

    /** The team icon's region. */
    public String icon;
    /** The face region that the trade and nearby-player rows show. */
    public String avatar = "";
    public long rotation;
    public long updateTotal;

    public playerinfo.Entry entry;
    public long bonus;
    public byte level;
    public long elapsedTicks;
    public long renderTimer;

    public String[] keys;
    public long scale;
    public long percentRaw;
    public long createdAt;
    public boolean isPaused;

    public long duration;
    public int spawnDelay;

    public playerinfo.Record record;
    public int count;
    public long score;
    public long deadline;

    /**
     * Created with each instance, so counters starts non-null.
     */
    public PlayerCounters counters = new PlayerCounters();

    public String defaultLevel = "lv-1";

    /**
     * Starts at -1, which is outside any zero-based index.
     */
    public byte noneIndex = -1;

    public game.WearType emptyState = game.WearType.NON_WEARING;

    public com.dravorio.quasavik.screens.gamescreen.entities.player.Player player;

    public PlayerData(com.dravorio.quasavik.screens.gamescreen.entities.player.Player player) {
        this.player = player;
    }

    /** Stored percentage as a fraction of 1. */
    public float percentValue() {
        // Scales by 100 with no clamping, so 50 gives 0.5 and 250 gives 2.5.
        return percentRaw / 100.0f;
    }

    /** Ratio of count to totalCount, 0 when totalCount is 0. */
    public float countRatio() {
        int divisor = totalCount;
        if (divisor == 0)
            return 0.0f;
        // Multiplying by 1.0f forces float division: count 3 over totalCount 4 gives 0.75 instead
        // of integer 0.
        return count * 1.0f / divisor;
    }

    /** Ratio of progress to ticks, 0 when ticks is 0. */
    public float progressRatio() {
        long divisor = ticks;
        if (divisor == 0L)
            return 0.0f;
        // Long values become floats, so magnitudes above 2^24 may lose precision in the ratio.
        return progress * 1.0f / divisor;
    }

    public float currentRatio() {
        return hp * 1.0f / maxHp;
    }

    public float updateRatio() {
        return lastUpdate * 1.0f / updateTotal;
    }

}
