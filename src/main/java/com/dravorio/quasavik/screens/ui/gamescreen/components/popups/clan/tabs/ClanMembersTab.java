/*
 * Shows the player's clan members in a panel beside a sub-tab header, with one clickable row per
 * member that opens a player menu. The panel draws its own background, a title and a member count
 * read from GameWorld.clan, then a scroll pane holding the rows. The list stays empty until
 * refresh() runs: it returns the previous rows to a pool and takes one per current member, so rows
 * are reused rather than rebuilt. Each row draws the member's portrait and stats, and on click
 * builds menu actions from the viewer's rank.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.clan.Clan;
import com.dravorio.quasavik.models.clan.ClanMember;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.subtabs.ClanSubTab;

public class ClanMembersTab extends ScreenGroup {

    private Table membersTable;
    /**
     * Recycles rows between refreshes; newObject runs only when the pool is empty, so a first
     * refresh with 12 members creates 12 rows and a later one with 10 reuses 10 of them.
     */
    private Pool<MemberRow> rowPool = new Pool<MemberRow>() {
        @Override
        protected MemberRow newObject() {
            return new MemberRow(renderer);
        }
    };

    public ClanMembersTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    /**
     * The header spans x 0 to 616 and the member panel starts at 637, leaving a 21 px gap; both
     * are 610 px tall.
     */
    private void buildLayout() {
        ClanSubTab header = new ClanSubTab(renderer);
        header.setSize(616f, 610f);
        addActor(header);

        CanvasTable memberScroll = new CanvasTable(renderer) {
            private Patch icon = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The background is drawn first so the title, the count and the rows appear over
                // it.
                renderer.drawPatchAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                renderer.drawText(FontConfig.fontShadow, "Th\u00e0nh vi\u00ean B\u1ed9 l\u1ea1c",
                        getX() + getWidth() / 2f, getY() + 576f, Alignment.A_8, 30f, Color.WHITE);

                Clan clan = GameWorld.clan;
                // The count is skipped when there is no clan; otherwise it shows the member list
                // size over the leader entry's limit, e.g. 8/20.
                if (clan != null) {
                    renderer.drawText(FontConfig.fontShadow, "Th\u00e0nh vi\u00ean: " + clan.members.size + "/" + clan.leader.entry.maxMembers,
                            getX() + 25f, getY() + 17f, Alignment.A_7, 22f, Color.WHITE);
                }
                // Drawing children last puts the scroll pane and its rows on top of the panel art.
                super.draw(batch, parentAlpha);
            }
        };
        memberScroll.setSize(610f, 610f);
        memberScroll.setPosition(637f, 0f);
        addActor(memberScroll);

        // top() keeps the rows stacked from the top when they are too few to fill the 512 px pane.
        membersTable = new Table().top();
        Actor scrollPane = ScrollPanes.createScrollPane(membersTable);
        scrollPane.setSize(560f, 512f);
        // Placed at (25, 49) inside the panel, which leaves room below for the count line at y 17
        // and above for the title at y 576.
        scrollPane.setPosition(25f, 49f);
        memberScroll.addActor(scrollPane);
    }

    @Override
    public void refresh() {
        // Rows must be collected while they are still children, because after clear() the table no
        // longer lists them.
        for (Actor child : membersTable.getChildren()) {
            if (child instanceof MemberRow) {
                rowPool.free((MemberRow) child);
            }
        }
        membersTable.clear();

        Clan clan = GameWorld.clan;
        if (clan != null) {
            for (ClanMember member : clan.members) {
                // setMember overwrites whatever member a pooled row held before, so a reused row
                // shows the new member.
                MemberRow row = rowPool.obtain().setMember(member);
                // The 104 px height also sizes the portrait in drawBackground: 104 - 20 = 84 px square.
                membersTable.add(row).height(104f).growX().space(10f).row();
            }
        }
    }

    private class MemberRow extends HoverButton {

        private ClanMember member;
        private Patch badge = Patch.load("ui/99", 20);

        public MemberRow(CanvasRenderer renderer) {
            super(renderer);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The click coordinates are local to the row; converting them to stage
                    // coordinates opens the popup at the pointer.
                    Vector2 pos = MemberRow.this.localToStageCoordinates(new Vector2(x, y));
                    // Rank actions are offered only when the viewer's standing in the clan allows them
                    GameApp.instance.getGameScreen().ui.popupManager.findPopup(PlayerMenuPopup.class).setMenuItems(pos.x, pos.y, 10,
                            PlayerMenuPopup.PlayerMenuAction.SHOW_INFO.withArg(memberOf(MemberRow.this).id),
                            PlayerMenuPopup.PlayerMenuAction.MAKE_FRIEND.withArg(memberOf(MemberRow.this).id),
                            GameWorld.clan.leader.isLeaderOrDeputy(Player.getInstance().getId()) && memberOf(MemberRow.this).role == ClanMember.Role.MEMBER ? PlayerMenuPopup.PlayerMenuAction.PROMOTE_CLAN_DEPUTY.withArg(memberOf(MemberRow.this).id) : null,
                                    GameWorld.clan.leader.isLeader(Player.getInstance().getId()) && memberOf(MemberRow.this).role == ClanMember.Role.DEPUTY ? PlayerMenuPopup.PlayerMenuAction.DEMOTE_CLAN_DEPUTY.withArg(memberOf(MemberRow.this).id) : null,
                                            GameWorld.clan.leader.isLeader(Player.getInstance().getId()) ? PlayerMenuPopup.PlayerMenuAction.TRANSFER_CLAN_LEADER.withArg(memberOf(MemberRow.this).id) : null,
                                    GameWorld.clan.leader.isLeaderOrDeputy(Player.getInstance().getId()) ? PlayerMenuPopup.PlayerMenuAction.KICK_CLAN_MEMBER.withArg(memberOf(MemberRow.this).id) : null);
                }

            });
        }

        /**
         * The member is read when the click happens, so a row reused by the pool acts on its
         * current member.
         */
        static ClanMember memberOf(MemberRow row) {
            return row.member;
        }

        public MemberRow setMember(ClanMember member) {
            this.member = member;
            return this;
        }

        @Override
        protected void drawBackground() {
            // The gray tint covers everything drawn until resetColor() at the end.
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }

            renderer.drawPatchAt(badge, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            renderer.drawAssetSizedAt(CachedTexture.get(member.avatar), getX() + 10f, getY() + 10f, getHeight() - 20f, getHeight() - 20f, Alignment.A_7);
            renderer.drawText(FontConfig.fontShadow, member.name, getX() + 117f, getY() + 60f, Alignment.A_7, 22f, Color.WHITE);
            renderer.drawText(FontConfig.fontShadow, "Level: " + member.level, getX() + 117f, getY() + 29f, Alignment.A_7, 22f, Color.YELLOW);

            // Role and contribution are aligned to a point 14 px from the right edge, on the same
            // lines (y 60 and 29) as the name and level.
            renderer.drawText(FontConfig.fontShadow, member.role.label, getX() + getWidth() - 14f, getY() + 60f, Alignment.A_9, 22f, Color.WHITE);
            renderer.drawText(FontConfig.fontShadow, "C\u1ed1ng hi\u1ebfn: " + member.contribution, getX() + getWidth() - 14f, getY() + 29f, Alignment.A_9, 22f, Color.WHITE);

            renderer.resetColor();
        }

    }

}
