package character;

/**
 * The character record a player's data holds (PlayerData.profileData); nothing in the client reads
 * or fills it yet.
 */
public class CharacterProfile {
}
