package party;

/**
 * The teams near the character (the nearby-teams list).
 */
public final class TeamModels {
    private TeamModels() {
    }

    /** A nearby team: its id, name, whether it is full, and its leader. */
    public static class TeamData {
        public int id;
        public String name;
        public boolean full;
        public MemberData leader;
    }
}
