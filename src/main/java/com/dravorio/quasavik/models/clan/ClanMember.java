/*
 * Describes one entry in a clan's member list, with its role, join time and display stats, and
 * recycles instances through a shared pool.
 */
package com.dravorio.quasavik.models.clan;

import com.badlogic.gdx.utils.Pool;

public class ClanMember {

    /**
     * The class does not implement Pool.Poolable, so freed instances keep their fields and every
     * field must be set after obtain.
     */
    public static final Pool<ClanMember> pool = new Pool<ClanMember>() {
        @Override
        protected ClanMember newObject() {
            return new ClanMember();
        }
    };

    public enum Role {
        LEADER("Tù trưởng"),
        DEPUTY("Phó tù trưởng"),
        MEMBER("Thành viên");

        public String label;

        Role(String label) {
            this.label = label;
        }
    }

    public int id;
    public int memberId;
    public String name;
    public Role role;
    public long joinTime;
    public app.registry.Panel panel;
    // The level, contribution and avatar region the clan tabs show.
    public int level;
    public int contribution;
    public String avatar;
}
