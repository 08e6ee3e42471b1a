package party;

/**
 * A member of a team, or a player who asked to join one: id, name, weapon kind, level, status
 * (online or not), avatar region; text is the member's line in the party-bonus panel, shadowed
 * when the member's kind counts toward the bonus.
 */
public class MemberData {
    public enum Role {
        LEADER,
        MEMBER
    }

    public int id;
    public String name;
    public String type;
    public int level;
    public String status;
    public String avatar;
    public String text;
    public boolean shadowed;
}
