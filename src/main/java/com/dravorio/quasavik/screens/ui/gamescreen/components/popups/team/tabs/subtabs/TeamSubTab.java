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
import com.dravorio.core.graphics.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Region;
import com.dravorio.core.graphics.TextureData;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.io.handle.NetworkHandler;
import quasaVik75nEKIIiIlLLlLIwHATdOyoUwAntHEREhIHiHIhAhAhaHOhohoHEHEhEGIRLKUn75.Branch;
import model.Member;
import model.Roles;

import java.util.Iterator;
import font.FontHelper;

public class TeamSubTab extends ScreenGroup {

    private TextraLabel titleLabel;
    private HoverButton autoAcceptBox;
    private Table memberTable;
    private HoverButton disbandButton;
    /**
     * Rows are created lazily with the outer renderer and recycled across rebuilds in onHide().
     */
    private Pool<MemberRow> rowPool = new Pool<MemberRow>() {
        @Override
        protected MemberRow newObject() {
            return new MemberRow(renderer);
        }
    };
    private TextureData effect = TextureData.createSymmetric("ui/100", 50);

    public TeamSubTab(CanvasRenderer renderer) {
        super(renderer);
        initLayout();
    }

    private void initLayout() {

        add(titleLabel = new TextraLabel("Yêu cầu", FontHelper.getFont(FontConfig.fontShadow, 30))).padTop(-5).growX();
        titleLabel.setAlignment(2);

        Actor memberTableScroll = ScrollPanes.createScrollPane((memberTable = new Table()).top()
            .left());
        // The scroll area starts at y 76, above the bottom strip: the checkbox reaches 10 + 55 =
        // 65 and the disband button 11 + 50 = 61, so nothing overlaps.
        memberTableScroll.setSize(687 , 485);
        memberTableScroll.setPosition(27 , 76);
        addActor(memberTableScroll);

        autoAcceptBox = new HoverButton(renderer) {

            @Override
            protected void drawBody() {
                renderer.drawTexture(Region.loadRegion("ui/63"), getX(), getY(), getWidth(), getHeight(), Align.A_7);

                if (isPressed()) {
                    renderer.tint(Color.GRAY);
                }

                if (isChecked()) {
                    renderer.drawTexture(Region.loadRegion("ui/64"),
                        getX() + getWidth() / 2f, getY() + getHeight() / 2f, 40, 40, Align.A_5);
                }

                renderer.drawBorder();

                renderer.drawText(FontConfig.fontShadow, "Tự động duyệt thành viên tổ đội", getX() + getWidth() + 12 , getY() + getHeight() / 2f, Align.A_4, 22, Color.WHITE);
            }
        };

        autoAcceptBox.setSize(55, 55);
        autoAcceptBox.setPosition(27, 10);
        addActor(autoAcceptBox);

        // The click only sends a request to the server; the local team data is not changed here.
        autoAcceptBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                NetworkHandler.getInstance()
                    .toggleAutoAccept();
            }
        });

        disbandButton = new TextButton("Giải tán", renderer) {

             @Override
             protected void updateLabel() {
                 renderer.drawText(FontConfig.fontShadow, label, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Align.A_5, 22, Color.WHITE);
             }

            @Override
            protected void drawBody() {

                if (isPressed()) {
                    renderer.tint(Color.GRAY);
                }

                renderer.drawTexture(Region.loadRegion("ui/102"), getX(), getY(), getWidth(), getHeight(), Align.A_7);
                renderer.drawBorder();
            }
        };

        // Sends the request on every click, with no confirmation step.
        disbandButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                NetworkHandler.getInstance()
                    .disbandTeam();
            }
        });

        disbandButton.setSize(133, 50);
        disbandButton.setPosition(571, 11);
        addActor(disbandButton);

    }

    @Override
    public void draw(Batch batch, float delta) {

        // The background patch is drawn first so the table, checkbox and button render on top of
        // it.
        renderer.drawPatch(effect, getX(), getY(), getWidth(), getHeight(), Align.A_7);

        super.draw(batch, delta);
    }

    @Override
    public void onHide() {
        // Return the current rows to the pool before rebuilding the list
        Iterator childIterator = this.memberTable.getChildren()
            .iterator();

        while (childIterator.hasNext()) {
            Actor child = (Actor) childIterator.next();
            if (child instanceof MemberRow)
                this.rowPool.free((MemberRow) child);
        }

        this.memberTable.clear();
        // With no team the list stays empty, and the auto-accept box keeps whatever visibility and
        // checked state it had before.
        Branch team = GameWorld.branch;
        if (team == null) {
            return;
        }

        Iterator<Member> memberIterator = team.members.iterator();

        while (memberIterator.hasNext()) {
            Member role = memberIterator.next();
            // A pooled row keeps the labels and member of its last use, so bind() must run on
            // every obtained row before it is added.
            this.memberTable.add(this.rowPool.obtain()
                .bind(role))
                .height(104)
                .growX()
                .space(10)
                .row();
        }

        // Only the team leader may change the auto-accept setting
        this.autoAcceptBox.setVisible(GameWorld.branch.getRole(Player.getInstance()
            .getId()) == Roles.Role.LEADER);

        // The checkbox mirrors branch.autoAccept at rebuild time, while clicking it only sends a
        // toggle request.
        this.autoAcceptBox.setChecked(GameWorld.branch.autoAccept);
    }

    private class MemberRow extends CanvasTable {

        private TextureData memberPool;

        private TextraLabel nameLabel;
        private TextraLabel levelLabel;

        private Member member;
        private TextButton acceptButton;

        public MemberRow(CanvasRenderer renderer) {
            super(renderer);
            this.memberPool = TextureData.createSymmetric("ui/99", 20);
            buildLayout();
        }

        private void buildLayout() {
            nameLabel = new TextraLabel("", FontHelper.getFont(FontConfig.fontShadow, 22));
            nameLabel.setAlignment(10);
            nameLabel.setSize(200, 35);
            nameLabel.setPosition(121, 50);
            addActor(nameLabel);

            levelLabel = new TextraLabel("", FontHelper.getFont(FontConfig.fontShadow, 22));
            levelLabel.setAlignment(10);
            levelLabel.setSize(200, 35);
            levelLabel.setPosition(121, 19);
            addActor(levelLabel);

            acceptButton = new TextButton("Đồng ý", renderer) {

                @Override
                protected void updateLabel() {
                    renderer.drawText(FontConfig.fontShadow, label, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Align.A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBody() {
                    if (isPressed()) {
                        renderer.tint(Color.GRAY);
                    }
                    renderer.drawTexture(Region.loadRegion("ui/108"), getX(), getY(), getWidth(), getHeight(), Align.A_7);
                    renderer.drawBorder();
                }
            };
            acceptButton.setSize(133, 50);
            acceptButton.setPosition(544, 27);
            addActor(acceptButton);
            acceptButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Guards a click on a row that has not yet been bound to a member.
                    if (member == null)
                        return;
                    // Sends the id of the member this row was last bound to.
                    NetworkHandler.getInstance()
                        .sendAcceptMember(member.id);
                }
            });
        }

        @Override
        public void draw(Batch batch, float delta) {
            renderer.drawPatch(memberPool, getX(), getY(), getWidth(), getHeight(), Align.A_7);
            // member is dereferenced here, so a row must be bound before it is drawn.
            renderer.drawTexture(Region.loadRegion(member.avatar.path), getX() + 20, getY() + 12, 81, 81, Align.A_7);

            super.draw(batch, delta);
        }

        public MemberRow bind(Member role) {
            this.member = role;

            nameLabel.setText(role.name);

            levelLabel.setText("Cấp: " + role.level);
            return this;
        }
    }
}
