/*
 * Lists nearby players who can be invited to a team, with a leader-only auto-accept checkbox and a
 * disband button. refresh() returns every MemberRow in listTable to memberPool, clears the table,
 * then obtains and binds one row for each eligible player in GameWorld.players. Every button only
 * sends a request through the PacketSender singleton; the checkbox and the list are rebuilt from
 * GameWorld data on the next refresh. draw paints the frame patch before the children, so they
 * appear on top of it.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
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
import font.FontHelper;

public class TeamPanelTab extends ScreenGroup {

    private TextraLabel nearbyLabel;
    private HoverButton autoAddButton;
    private Table listTable;

    /**
     * New rows are created only when the pool is empty, and they are reused across refreshes. A
     * pooled row keeps its last player until bind replaces it.
     */
    private Pool<MemberRow> memberPool = new Pool<MemberRow>() {
        @Override
        protected MemberRow newObject() {
            return new MemberRow(renderer);
        }
    };

    private Patch frame;

    public TeamPanelTab(CanvasRenderer renderer) {
        super(renderer);

        frame = Patch.load("ui/100", 50);

        buildLayout();
    }

    private void buildLayout() {
        // The label is a table cell: padTop(-5) lifts it by 5 px and growX stretches it across the
        // tab's width.
        add(nearbyLabel = new TextraLabel("Người chơi lân cận", FontHelper.getFont(FontConfig.fontShadow, 30)))
                .padTop(-5f)
                .growX();
        nearbyLabel.setAlignment(Align.top);

        // The table is aligned top-left so rows stack downward from the top. The scroll pane is
        // added with addActor instead of as a cell, so it keeps its fixed 687x485 size and
        // position.
        Actor listScroll = ScrollPanes.createScrollPane(listTable = new Table().top().left());
        listScroll.setSize(687, 485);
        listScroll.setPosition(27, 76);
        addActor(listScroll);

        autoAddButton = new HoverButton(renderer) {
            @Override
            protected void drawBackground() {
                renderer.drawAssetSizedAt(CachedTexture.get("ui/63"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                // The background is already drawn at this point, so the gray tint from a press
                // affects only the check mark. resetColor restores the colour before the caption
                // is drawn.
                if(isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                if (isChecked()) {
                    renderer.drawAssetSizedAt(CachedTexture.get("ui/64"), getX() + getWidth() / 2, getY() + getHeight() / 2, 40, 40, Alignment.A_5);
                }
                renderer.resetColor();
                // The caption is drawn outside the button's own bounds, starting 12 px to the
                // right of the 55-px box and at its vertical centre.
                renderer.drawText(
                        FontConfig.fontShadow,
                        "Tự động duyệt thành viên tổ đội",
                        getX() + getWidth() + 12,
                        getY() + getHeight() / 2,
                        Alignment.A_4,
                        22,
                        Color.WHITE);
            }
        };
        autoAddButton.setSize(55, 55);
        autoAddButton.setPosition(27, 10);
        addActor(autoAddButton);
        // The click does not decide the checked state; refresh overwrites it with
        // party.autoAccept.
        autoAddButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().toggleAutoAccept();
            }
        });

        Actor inviteButton = new TextButton("Giải tán", renderer) {
            @Override
            protected void drawLabel() {
                // The divisors place the text a little off-centre. For this 133x50 button, x is
                // 133/2.05 ≈ 64.9 instead of 66.5, and y is 50/1.8 ≈ 27.8 instead of 25.
                renderer.drawText(FontConfig.fontShadow, text,
                        getX() + getWidth() / 2.05f,
                        getY() + getHeight() / 1.8f,
                        Alignment.A_5,
                        22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // The tint is set before the background is drawn, so the whole button darkens
                // while it is pressed.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        inviteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().sendDisband();
            }
        });
        inviteButton.setSize(133, 50);
        inviteButton.setPosition(571, 11);
        addActor(inviteButton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        renderer.drawPatchAt(frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void refresh() {
        // Rows are freed before clear() because the children list is empty after clearing. Only
        // MemberRow instances go back to the pool.
        for (Actor a : listTable.getChildren()) {
            if (a instanceof MemberRow) {
                memberPool.free((MemberRow) a);
            }
        }
        listTable.clear();

        for (Player player : GameWorld.players) {
            // A player is listed only if they are not hidden, not the local player, not dirty, and
            // have a teamId of -1.
            if (player.hidden || player.isMainPlayer() || player.isDirty || player.info.teamId != -1) {
                continue;
            }
            // bind returns the row, so the obtained row goes straight into the table. Each row is
            // 104 px high with 10 px spacing, and row() closes the line, giving one player per
            // line.
            MemberRow row = memberPool.obtain().bind(player);
            listTable.add(row).height(104).growX().space(10).row();
        }

        // Without a party, the checkbox is hidden and its checked state is left unchanged.
        if (GameWorld.party == null) {
            autoAddButton.setVisible(false);
            return;
        }
        // only the team leader sees the auto-accept toggle
        autoAddButton.setVisible(GameWorld.party.getRole(Player.getInstance().getId()) == MemberData.Role.LEADER);
        // The shown state comes from GameWorld.party.autoAccept on every refresh. A click only sends a
        // request; the box follows the team data at the next refresh.
        autoAddButton.setChecked(GameWorld.party.autoAccept);
    }

    /**
     * One reusable list entry showing a player's avatar, name and level, plus an invite button.
     * The player field is set only by bind.
     */
    private class MemberRow extends CanvasTable {

        private Patch background;

        private TextraLabel nameLabel;
        private TextraLabel levelLabel;

        private TextButton inviteButton;

        private Player player;

        public MemberRow(CanvasRenderer renderer) {
            super(renderer);

            // Each row loads its own background patch when it is created.
            background = Patch.load("ui/99", 20);
            buildRow();
        }

        private void buildRow() {
            BitmapFont smallPixel = FontConfig.fontShadow;

            nameLabel = new TextraLabel("", FontHelper.getFont(smallPixel, 22));
            nameLabel.setAlignment(Align.topLeft);
            nameLabel.setSize(200, 35);
            // The name sits above the level label (y 50 against 19). Both start at x 121, which is
            // 20 px past the right edge of the 81-px avatar drawn at x 20.
            nameLabel.setPosition(121, 50);
            addActor(nameLabel);

            levelLabel = new TextraLabel("", FontHelper.getFont(smallPixel, 22));
            levelLabel.setAlignment(Align.topLeft);
            levelLabel.setSize(200, 35);
            levelLabel.setPosition(121, 19);
            addActor(levelLabel);

            inviteButton = new TextButton("Mời tổ đội", renderer) {
                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text,
                            getX() + getWidth() / 2.05f,
                            getY() + getHeight() / 1.8f,
                            Alignment.A_5,
                            22, Color.WHITE);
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
            inviteButton.setSize(133, 50);
            inviteButton.setPosition(544, 27);
            addActor(inviteButton);
            inviteButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This guards a row that has never been bound. A row that has returned to the
                    // pool still holds its last player.
                    if (player == null) return;
                    PacketSender.getInstance().inviteToTeam(player.getId());
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            // This reads player.info without a null check, so the row must be bound before it is
            // drawn.
            renderer.drawAssetSizedAt(CachedTexture.get(player.info.avatar), getX() + 20, getY() + 12, 81, 81, Alignment.A_7);
            super.draw(batch, parentAlpha);
        }

        /**
         * bind overwrites the player and both label texts, and returns this so refresh can chain
         * it into listTable.add.
         */
        public MemberRow bind(Player player) {
            this.player = player;

            this.nameLabel.setText(player.getText());
            this.levelLabel.setText("Cấp: " + this.player.info.level);
            return this;
        }
    }
}
