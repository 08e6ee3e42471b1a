/*
 * Shows the current party's members as a scrollable list of pooled rows, with buttons below for
 * disbanding, leaving, and toggling auto-accept. Each control's click sends a request through
 * PacketSender; the view itself only reads GameWorld.party. refresh rebuilds the rows and sets
 * which buttons are visible from the local player's role. Each MemberItem row opens the player
 * context menu for its member when clicked.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.io.handle.PacketSender;

import party.MemberData;
import party.Party;
import font.FontHelper;

public class TeamDetailView extends ScreenGroup {

    private TextraLabel titleLabel;
    private HoverButton HandshakeRegistry;
    private TextButton disbandButton;
    private TextButton leaveButton;
    private Table membersTable;

    /**
     * Rows are reused across refresh calls, so a new MemberItem is only built when the pool has no
     * freed row to hand back.
     */
    private Pool<MemberItem> memberPool = new Pool<MemberItem>() {
        @Override
        protected MemberItem newObject() {
            return new MemberItem(renderer);
        }
    };
    private Patch effect = Patch.load("ui/100", 50);

    public TeamDetailView(CanvasRenderer renderer) {
        super(renderer);
        buildUi();
    }

    private void buildUi() {

        add(titleLabel = new TextraLabel("Thành viên tổ đội"
        , FontHelper.getFont(FontConfig.fontShadow, 30))).padTop(-5f).growX();
        titleLabel.setAlignment(Align.top);

        // The list area sits above the buttons at the bottom edge, so its lower border at y 76
        // clears the 50 to 55 pixel tall controls placed near y 10.
        Actor actor = ScrollPanes.createScrollPane(membersTable = new Table().top().left());
        actor.setSize(687, 485);
        actor.setPosition(27f, 76f);
        addActor(actor);

        // Checkbox toggling automatic acceptance of join requests
        (HandshakeRegistry = new HoverButton(renderer) {
            @Override
            protected void drawBackground() {
                // The box is drawn untinted; the gray press tint set just below affects only the
                // check mark. The colour is reset before the caption, so the caption always stays
                // white.
                renderer.drawAssetSizedAt(CachedTexture.get("ui/63"), getX(), getY(),
                        getWidth(), getHeight(), Alignment.A_7);
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                if (isChecked()) {
                    renderer.drawAssetSizedAt(CachedTexture.get("ui/64"),
                    
                            getWidth()/2 + getX(),
                            getHeight()/2 + getY(), 40, 40, Alignment.A_5);
                }
                renderer.resetColor();
                // The caption sits 12 pixels right of the box, vertically centred on it.
                renderer.drawText(FontConfig.fontShadow, "Tự động duyệt thành viên tổ đội", getX() + getWidth() + 12, getY() + getHeight()/2,
                        Alignment.A_4, 22, Color.WHITE);
            }
        }).setSize(55, 55);
        HandshakeRegistry.setPosition(27f, 10);
        addActor(HandshakeRegistry);
        HandshakeRegistry.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().toggleAutoAccept();
            }
        });

        (disbandButton = new TextButton("Giải tán", renderer) {
            @Override
            protected void drawLabel() {
                // The text anchor is at width/2.05 and height/1.8, which puts the label slightly
                // left of and above the exact centre.
                renderer.drawText(FontConfig.fontShadow, text,
                        getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                        Alignment.A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY(),
                
                getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }

        }).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().sendDisband();
            }
        });
        // The disband and leave buttons share this size and position. refresh makes exactly one of
        // them visible whenever a party exists.
        disbandButton.setSize(133, 50);
        disbandButton.setPosition(571, 11);
        addActor(disbandButton);

        (leaveButton = new TextButton("Rời nhóm", renderer) {
            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text,
                        getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                        Alignment.A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY()
                ,
                getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        }).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().sendLeaveParty();
            }
        });
        leaveButton.setSize(133, 50);
        leaveButton.setPosition(571, 11);
        addActor(leaveButton);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // The patch covers the whole group's bounds and is drawn before super.draw, so it sits
        // behind every child actor.
        renderer.drawPatchAt(effect, getX(), getY()
        ,
        
                getWidth(), getHeight(), Alignment.A_7);
        super.draw(batch, alpha);
    }

    @Override
    public void refresh() {
        // Rows must go back to the pool before clear(), because afterwards the table no longer
        // lists them as children.
        for (Actor actor : membersTable.getChildren()) {
            if (actor instanceof MemberItem) {
                memberPool.free(((MemberItem) actor));
            }
        }
        membersTable.clear();

        Party party = GameWorld.party;
        // With no party, the list is left empty, and the buttons keep whatever visibility the
        // previous refresh gave them.
        if (party == null) return;

        MemberData.Role leader = MemberData.Role.LEADER;
        // A leader sees only disband, and any other role sees only leave.
        disbandButton.setVisible(party.getRole(Player.getInstance().getId()) == leader);
        leaveButton.setVisible(GameWorld.party.getRole(Player.getInstance().getId())
         != leader);
        for (MemberData member : GameWorld.party.members) {
            // setMember returns the row itself, so a pooled row can be filled and added in one
            // chain. Each member gets a 104-pixel-high full-width row with 10 pixels of spacing.
            membersTable.add(memberPool.obtain().setMember(member)).height(104f).growX().space(10f).row();
        }

        // Only the leader sees the auto-accept toggle, and its checked state is copied from the
        // party's autoAccept flag on each refresh.
        HandshakeRegistry.setVisible(GameWorld.party.getRole(Player.getInstance().getId()) == MemberData.Role.LEADER);
        HandshakeRegistry.setChecked(GameWorld.party.autoAccept);
    }

    /**
     * A clickable row showing one member's avatar, name with type, level and status. setMember
     * must run before the row is drawn, because draw reads member.avatar.
     */
    private class MemberItem extends HoverButton {

        private Patch badge = Patch.load("ui/99", 20);
        private TextraLabel nameLabel;
        private TextraLabel levelLabel;
        private TextraLabel statusLabel;
        private MemberData member;

        public MemberItem(CanvasRenderer renderer) {
            super(renderer);
            buildLabels();
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The click point is converted from row-local to stage coordinates so the
                    // popup opens where the pointer was.
                    Vector2 vector2 = localToStageCoordinates(new Vector2(x, y));
                    // All four menu actions carry this row's member id, which setMember last
                    // assigned, so a reused row always targets its current member.
                    GameApp.instance.getGameScreen().ui.popupManager.findPopup(PlayerMenuPopup.class).setMenuItems(vector2.x, vector2.y, 10,
                   
                            PlayerMenuPopup.PlayerMenuAction.SHOW_INFO.withArg(member.id),
                            PlayerMenuPopup.PlayerMenuAction.MAKE_FRIEND.withArg(member.id),
                            PlayerMenuPopup.PlayerMenuAction.TRANSFER_TEAM_LEADER.withArg(member.id),
                            PlayerMenuPopup.PlayerMenuAction.KICK_TEAM_MEMBER.withArg(member.id));
                }
            });
        }

        private void buildLabels() {
            BitmapFont font = FontConfig.fontShadow;
            (nameLabel = new TextraLabel(""
            , FontHelper.getFont(font, 22))).setAlignment(Align.topLeft);
            nameLabel.setSize(200, 35);
            // x 121 leaves room for the avatar, which spans x 20 to 101 within the row. The name
            // sits above the level line at y 19.
            nameLabel.setPosition(93 + 28, 50);
            addActor(nameLabel);

            (levelLabel = new TextraLabel(""
            , FontHelper.getFont(font, 22))).setAlignment(Align.topLeft);
            levelLabel.setSize(200, 35);
            levelLabel.setPosition(93 + 28, 19);
            addActor(levelLabel);

             (statusLabel = new TextraLabel(""
            , FontHelper.getFont(font, 22))).setAlignment(Align.topRight);
            statusLabel.setSize(200, 35);
            // Right-aligned in a 200-wide box starting at 472, so status text ends at x 672 of the
            // row.
            statusLabel.setPosition(500 - 28, 36);
            addActor(statusLabel);
        }

        @Override
        protected void drawBackground() {
        }

        public MemberItem setMember(MemberData member) {
            this.member = member;
            nameLabel.setText(member.name
                    
                    + " ("+ member.type  + ")");
            // The leading bracketed tag is markup for the TextraLabel, which renders the level
            // line in yellow.
            levelLabel.setText("[yellow]Cấp: "+this.member.level);
            	statusLabel.setText(this.member.status);
            return this;
        }

        @Override
        public void draw(Batch batch, float alpha) {
            // The gray press tint applies to the badge and avatar only. The colour is reset before
            // super.draw, so the labels stay untinted.
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }
            renderer.drawPatchAt(badge, getX(), getY()
            ,
            getWidth(), getHeight(), Alignment.A_7);
            // The avatar is an 81-pixel square placed 20 pixels in from the left and 12 pixels up
            // from the bottom.
            renderer.drawAssetSizedAt(CachedTexture.get(member.avatar), getX() + 20, getY() + 10 + 2
            , 81, 81, Alignment.A_7);
                    
            renderer.resetColor();

            super.draw(batch, alpha);
        }
    }
}
