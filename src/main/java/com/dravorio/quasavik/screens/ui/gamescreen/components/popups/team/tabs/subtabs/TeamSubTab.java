/*
 * Shows a party's pending join requests as a scrollable list of rows, each with its own accept
 * button, together with an auto-accept checkbox and a disband button. refresh() puts the previous
 * rows back in a pool, clears the table and builds one row for each entry in
 * GameWorld.party.pendingRequests, reusing pooled rows where it can. Clicks only send packets
 * through PacketSender, and what the tab shows changes only when refresh() runs again. draw()
 * paints a background patch behind all children.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.io.handle.PacketSender;
import party.MemberData;
import party.Party;

import java.util.Iterator;
import font.FontHelper;

public class TeamSubTab extends ScreenGroup {

    private TextraLabel titleLabel;
    private HoverButton autoAcceptBox;
    private Table memberTable;
    private HoverButton disbandButton;
    /**
     * Rows are created lazily with the outer renderer and recycled across rebuilds in refresh().
     */
    private Pool<MemberRow> rowPool = new Pool<MemberRow>() {
        @Override
        protected MemberRow newObject() {
            // Runs only when the pool has no free row, so the number of rows built follows the
            // longest list seen rather than the number of refreshes.
            return new MemberRow(renderer);
        }
    };
    /**
     * Background patch drawn in draw() under the whole sub-tab.
     */
    private Patch effect = Patch.createSymmetric("ui/100", 50, 50);

    public TeamSubTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    private void initLayout() {

        // growX lets the title cell span the full width of the group, and padTop(-5) moves it
        // slightly upward.
        add(titleLabel = new TextraLabel("Yêu cầu", FontHelper.getFont(FontConfig.fontShadow, 30))).padTop(-5).growX();
        titleLabel.setAlignment(2);

        // The table is anchored to the top left, so a short list stacks from the top of the
        // 485-pixel viewport instead of floating in the middle.
        Actor memberTableScroll = ScrollPanes.createScrollPane((memberTable = new Table()).top()
            .left());
        // Absolute placement starting at y=76 leaves the strip below it free for the checkbox and
        // the disband button.
        memberTableScroll.setSize(687 , 485);
        memberTableScroll.setPosition(27 , 76);
        addActor(memberTableScroll);

        // Draws the checkbox by hand: the frame, then a centred 40x40 mark when checked, then the
        // caption to the right of the 55x55 box, outside its bounds.
        autoAcceptBox = new HoverButton(renderer) {

            @Override
            protected void drawBackground() {
                renderer.drawAssetSizedAt(CachedTexture.get("ui/63"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                // The tint is set after the frame is drawn, so only the check mark darkens; a
                // pressed but unchecked box shows no tint at all.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }

                if (isChecked()) {
                    renderer.drawAssetSizedAt(CachedTexture.get("ui/64"),
                        getX() + getWidth() / 2f, getY() + getHeight() / 2f, 40, 40, Alignment.A_5);
                }

                renderer.resetColor();

                // Drawn after resetColor so it stays white; x is the box's right edge plus 12, and
                // y is its vertical centre.
                renderer.drawText(FontConfig.fontShadow, "Tự động duyệt thành viên tổ đội", getX() + getWidth() + 12 , getY() + getHeight() / 2f, Alignment.A_4, 22, Color.WHITE);
            }
        };

        autoAcceptBox.setSize(55, 55);
        autoAcceptBox.setPosition(27, 10);
        addActor(autoAcceptBox);

        autoAcceptBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance()
                    .toggleAutoAccept();
            }
        });

        disbandButton = new TextButton("Giải tán", renderer) {

             @Override
             protected void drawLabel() {
                 // Places the text slightly left of and above centre; for 133x50 that gives x+64.9
                 // and y+27.8.
                 renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
             }

            @Override
            protected void drawBackground() {

                // Here the tint is set before the background is drawn, so the whole button darkens
                // while pressed.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }

                renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };

        disbandButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance()
                    .sendDisband();
            }
        });

        disbandButton.setSize(133, 50);
        // 571+133 puts the right edge at 704, 10 pixels inside the scroll pane's right edge at
        // 714.
        disbandButton.setPosition(571, 11);
        addActor(disbandButton);

    }

    @Override
    public void draw(Batch batch, float delta) {

        // The patch must be drawn first so the list and the buttons paint over it.
        renderer.drawPatchAt(effect, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

        super.draw(batch, delta);
    }

    @Override
    public void refresh() {
        // Return the current rows to the pool before rebuilding the list
        for (Actor child : this.memberTable.getChildren()) {
            if (child instanceof MemberRow)
                this.rowPool.free((MemberRow) child);
        }

        // The rows freed above are detached from the table here, and obtain() below can hand the
        // same instances back.
        this.memberTable.clear();
        Party team = GameWorld.party;
        // With no party the list stays empty, and the checkbox keeps its visibility and checked
        // state from the previous refresh.
        if (team == null) {
            return;
        }

        Iterator<MemberData> memberIterator = team.pendingRequests.iterator();

        while (memberIterator.hasNext()) {
            MemberData role = memberIterator.next();
            // Each row is 104 high, spans the full width and is spaced 10 apart; bind overwrites
            // any member left from earlier use, so a recycled row shows the new request.
            this.memberTable.add(this.rowPool.obtain()
                .bind(role))
                .height(104)
                .growX()
                .space(10)
                .row();
        }

        // Only the team leader may change the auto-accept setting
        this.autoAcceptBox.setVisible(GameWorld.party.getRole(Player.getInstance()
            .getId()) == MemberData.Role.LEADER);

        // The checkbox mirrors party.autoAccept at rebuild time, while clicking it only sends a
        // toggle request.
        this.autoAcceptBox.setChecked(GameWorld.party.autoAccept);
    }

    /**
     * A single pending request, showing the avatar, name and level, with a button that accepts
     * that member.
     */
    private class MemberRow extends CanvasTable {

        private Patch memberPool;

        private TextraLabel nameLabel;
        private TextraLabel levelLabel;

        private MemberData member;
        private TextButton acceptButton;

        public MemberRow(CanvasRenderer renderer) {
            super(renderer);
            // Each row creates its own background patch.
            this.memberPool = Patch.createSymmetric("ui/99", 20, 20);
            buildLayout();
        }

        private void buildLayout() {
            nameLabel = new TextraLabel("", FontHelper.getFont(FontConfig.fontShadow, 22));
            nameLabel.setAlignment(10);
            nameLabel.setSize(200, 35);
            // The name sits at y=50 and the level at y=19, both at x=121, just right of the
            // avatar, which ends at x=101.
            nameLabel.setPosition(121, 50);
            addActor(nameLabel);

            levelLabel = new TextraLabel("", FontHelper.getFont(FontConfig.fontShadow, 22));
            levelLabel.setAlignment(10);
            levelLabel.setSize(200, 35);
            levelLabel.setPosition(121, 19);
            addActor(levelLabel);

            acceptButton = new TextButton("Đồng ý", renderer) {

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawAssetSizedAt(CachedTexture.get("ui/108"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            acceptButton.setSize(133, 50);
            // The right edge lands at 544+133=677 inside the row.
            acceptButton.setPosition(544, 27);
            addActor(acceptButton);
            acceptButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // member stays null until bind() is called, so a click before the first bind
                    // sends nothing.
                    if (member == null)
                        return;
                    // Uses whichever member was bound most recently, so a recycled row accepts the
                    // request it currently shows.
                    PacketSender.getInstance()
                        .sendAcceptMember(member.id);
                }
            });
        }

        @Override
        public void draw(Batch batch, float delta) {
            // The drawing order is patch, then avatar, then children. The 81x81 avatar at offset
            // (20,12) leaves 11 pixels above it in a 104-high row.
            renderer.drawPatchAt(memberPool, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.drawAssetSizedAt(CachedTexture.get(member.avatar), getX() + 20, getY() + 12, 81, 81, Alignment.A_7);

            super.draw(batch, delta);
        }

        /**
         * Returns this so refresh() can pass the bound row straight to memberTable.add.
         */
        public MemberRow bind(MemberData role) {
            this.member = role;

            nameLabel.setText(role.name);

            levelLabel.setText("Cấp: " + role.level);
            return this;
        }
    }
}
