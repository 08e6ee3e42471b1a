/*
 * Holds a clan member's stats and timestamps, is obtained from the alpha pool, and answers role
 * checks by looking a character up in memberList. reset hands the nested entries back to their
 * pools when the Member is freed.
 */
package com.dravorio.quasavik.models.clan;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Member implements Pool.Poolable {

    public static final Pool<Member> alpha = new Pool<Member>() {
        @Override
        protected Member newObject() {
            return new Member();
        }
    };

    public ClanEntry entry;
    public int contribution;
    public long donation;
    public int level;
    public int id;
    public String name;
    public String nickname;
    public String title;
    public long createdAt;
    public long joinTime;
    public long updatedAt;
    public long lastLogin;
    public long lastActive;
    public Array<ClanMember> memberList = new Array<>();
    public Array<PanelSlot> reserved = new Array<>();

    /**
     * Private, so instances come only from alpha's newObject.
     */
    private Member() {
    }

    // Characters not found in the member list count as plain members
    public ClanMember.Role getRole(int characterId) {
        // A linear scan that matches on the id field, not memberId, and returns the first match.
        for (ClanMember member : memberList) {
            if (member.id == characterId) {
                return member.role;
            }
        }
        return ClanMember.Role.MEMBER;
    }

    public boolean isLeaderOrDeputy(int characterId) {
        ClanMember.Role role = getRole(characterId);
        return role == ClanMember.Role.LEADER || role == ClanMember.Role.DEPUTY;
    }

    public boolean isLeader(int characterId) {
        return getRole(characterId) == ClanMember.Role.LEADER;
    }

    @Override
    public void reset() {
        // Entries are freed before clear, because clearing first would drop the references and
        // leave them out of the pool.
        ClanMember.pool.freeAll(memberList);
        memberList.clear();
        PanelSlot.pool.freeAll(reserved);
        reserved.clear();
    }
}
