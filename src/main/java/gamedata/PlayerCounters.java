package gamedata;

/**
 * The counters of a player's data (PlayerData.counters); nothing in the client reads or fills them
 * yet.
 */
public class PlayerCounters {
}
