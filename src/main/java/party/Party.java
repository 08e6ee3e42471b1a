package party;

import com.badlogic.gdx.utils.Array;

/**
 * The team (party) the character is in, as the server last sent it: its members, the players who
 * asked to join (the leader accepts them) and whether the leader lets them in at once.
 */
public class Party {
    public int id;
    public int leaderId;
    public boolean autoAccept;
    public final Array<MemberData> members = new Array<>();
    public final Array<MemberData> pendingRequests = new Array<>();

    public MemberData.Role getRole(int playerId) {
        return playerId == leaderId ? MemberData.Role.LEADER : MemberData.Role.MEMBER;
    }
}
