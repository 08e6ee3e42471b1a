/*
 * Shows a scrollable list of nearby teams, with buttons to refresh that list and to create a team.
 * Showing the tab sends a nearby-team request through PacketSender, and refresh later rebuilds the
 * list from GameWorld.nearbyTeams. Each row is a TeamRow actor taken from a pool, bound to one
 * team, and returned to the pool on the next refresh. A row draws its own background and the
 * leader's avatar, shows the team name, and sends a join request for its bound team.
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
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.io.handle.PacketSender;
import font.FontHelper;
import party.TeamModels;

public class NearbyTeamTab extends ScreenGroup {

    private TextraLabel titleLabel;
    private Table listTable;
    /**
     * Rows are reused across refreshes instead of being rebuilt each time. newObject reads the
     * outer renderer, but obtain is only called from refresh, so the group is fully constructed by
     * then.
     */
    private Pool<NearbyTeamTab.TeamRow> rowPool = new Pool<NearbyTeamTab.TeamRow>() {
        @Override
        protected NearbyTeamTab.TeamRow newObject() {
            return new NearbyTeamTab.TeamRow(renderer);
        }
    };

    /**
     * Drawn in draw before the children, so the title, list and buttons appear on top of it.
     */
    private Patch backgroundRegion = Patch.createSymmetric("ui/100", 50, 50);

    public NearbyTeamTab(CanvasRenderer renderer) {
        super(renderer);

        buildLayout();
    }

    private void buildLayout() {
        titleLabel = new TextraLabel("Tổ đội lân cận", FontHelper.getFont(FontConfig.fontShadow, 30));
        add(titleLabel).padTop(-5f).growX();
        titleLabel.setAlignment(Align.top);

        // top().left() anchors the rows to the top-left of the scroll pane, so a short list does
        // not float in the middle.
        listTable = new Table().top().left();
        Actor listPane = ScrollPanes.createScrollPane(listTable);
        // The pane spans x 27 to 714 and y 76 to 561, which leaves the strip below it free for the
        // two buttons at y 11 to 61.
        listPane.setSize(687, 485);
        listPane.setPosition(27, 76);
        addActor(listPane);

        TextButton refreshListButton = new TextButton("Làm mới", renderer) {
            @Override
            protected void drawLabel() {
                // The label is placed near the button centre: for a 133 by 50 button the offsets
                // are 133 / 2.05 ≈ 64.9 and 50 / 1.8 ≈ 27.8.
                renderer.drawText(FontConfig.fontShadow, text,
                        getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // Tints the texture while the button is pressed. resetColor must follow, or every
                // later draw on this renderer would stay gray.
                if (isPressed()) renderer.setColor(Color.GRAY);
                renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        refreshListButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().requestNearbyTeams();
            }
        });
        refreshListButton.setSize(133, 50);
        // With width 133 this button covers x 38 to 171. It sits 11 pixels inside the pane's left
        // edge at 27.
        refreshListButton.setPosition(38, 11);
        addActor(refreshListButton);

        TextButton createTeamButton = new TextButton("Tạo tổ đội", renderer) {
            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text,
                        getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) renderer.setColor(Color.GRAY);
                renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        createTeamButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().sendCreateTeam();
            }
        });
        createTeamButton.setSize(133, 50);
        // 571 + 133 = 704, which leaves 10 pixels to the pane's right edge at 714 and mirrors the
        // refresh button.
        createTeamButton.setPosition(571, 11);
        addActor(createTeamButton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        renderer.drawPatchAt(backgroundRegion, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // Children are drawn after the background patch so they stay visible.
        super.draw(batch, parentAlpha);
    }

    /** Returns the current rows to the pool and rebuilds the list from the nearby teams. */
    @Override
    public void refresh() {
        // Rows must go back to the pool before clear. Once the table is cleared they are no longer
        // reachable, and the pool would have to allocate new rows on every refresh.
        for (Actor actor : listTable.getChildren()) {
            if (actor instanceof NearbyTeamTab.TeamRow) {
                rowPool.free((NearbyTeamTab.TeamRow) actor);
            }
        }
        listTable.clear();

        for (TeamModels.TeamData team : GameWorld.nearbyTeams) {
            // Each row is 104 tall with 10 pixels of spacing. bind overwrites the name and
            // disabled state left over from whichever team the pooled row showed before.
            listTable.add(rowPool.obtain().bind(team)).height(104).growX().space(10).row();
        }
    }

    @Override
    protected void onShow() {
        // Only sends the request. The rows are built from GameWorld.nearbyTeams in refresh.
        PacketSender.getInstance().requestNearbyTeams();
    }

    /**
     * A hover button holding one team. Its child actors use fixed coordinates that assume the
     * 104-pixel row height set in refresh.
     */
    private class TeamRow extends HoverButton {

        private TextraLabel statusLabel;
        private TeamModels.TeamData team;
        private TextraLabel nameLabel;
        private TextButton joinButton;

        private Patch background = Patch.createSymmetric("ui/99", 20, 20);

        public TeamRow(CanvasRenderer renderer) {
            super(renderer);
            buildRow();
        }

        private void buildRow() {
            BitmapFont font = FontConfig.fontShadow;
            nameLabel = new TextraLabel("", FontHelper.getFont(font, 22));
            nameLabel.setAlignment(Align.topLeft);
            nameLabel.setSize(200, 35);
            // The name sits from y 50 to 85, and the status label below it from 19 to 54, both to
            // the right of the avatar, which ends at x 101.
            nameLabel.setPosition(121, 50);
            addActor(nameLabel);

            statusLabel = new TextraLabel("", FontHelper.getFont(font, 22));
            statusLabel.setAlignment(Align.topLeft);
            statusLabel.setSize(200, 35);
            statusLabel.setPosition(121, 19);
            addActor(statusLabel);

            joinButton = new TextButton("Xin vào", renderer) {
                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text,
                        getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 22, Color.WHITE
                    );
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) renderer.setColor(Color.GRAY);
                    // The texture depends on the disabled state that bind sets from team.full.
                    renderer.drawAssetSizedAt(CachedTexture.get(isDisabled() ? "ui/43" : "ui/108"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            joinButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Guards against a click before bind has given the row a team.
                    if (team == null) return;
                    PacketSender.getInstance().sendJoinTeam(team.id);
                }
            });
            joinButton.setSize(133, 50);
            // With height 50 the button sits at y 27 to 77, which centres it vertically in the
            // row: 27 + 50 + 27 = 104.
            joinButton.setPosition(544, 27);
            addActor(joinButton);
        }

        @Override
        public void draw(Batch batch, float alpha) {
            renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            // The avatar asset is looked up by the leader's avatar name on every frame, 81 pixels
            // square, inset 20 from the left and 12 from the bottom.
            renderer.drawAssetSizedAt(CachedTexture.get(team.leader.avatar), getX() + 20, getY() + 12, 81, 81, Alignment.A_7);
            super.draw(batch, alpha);
        }

        /**
         * Returns this so refresh can obtain, bind and add the row to the table in one expression.
         */
        public NearbyTeamTab.TeamRow bind(TeamModels.TeamData team) {
            this.team = team;
            nameLabel.setText(team.name);
            joinButton.setDisabled(team.full);
            return this;
        }
    }
}
