/*
 * Shows the pending join requests of the player's clan beside a sub-tab view, one row per request
 * with accept and decline buttons. refresh() returns the current rows to a pool, clears the list
 * table and builds one row for each entry in GameWorld.clan.requests, reusing pooled rows where it
 * can. The accept and decline buttons send the row's member id through PacketSender. The panel
 * reads the same global clan every frame to print the request count, so the count can change
 * between refreshes while the list only changes when refresh() runs.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.clan.Clan;
import com.dravorio.quasavik.models.clan.ClanMember;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.subtabs.ClanSubTab;
import com.dravorio.io.handle.PacketSender;

/**
 * Tab hiển thị danh sách thành viên chờ duyệt của bang
 */
public class ClanRequestsTab extends ScreenGroup {
    /**
     * Holds only RequestRow actors and is assigned in buildLayout, which the constructor runs.
     */
    private Table rowTable;

    /**
     * Lets refresh reuse row actors instead of allocating new ones; newObject only runs when the
     * pool has no free row, and it passes the enclosing tab's renderer.
     */
    private Pool<RequestRow> rowPool = new Pool<RequestRow>() {
        @Override
        protected RequestRow newObject() {
            return new RequestRow(renderer);
        }
    };

    public ClanRequestsTab(CanvasRenderer renderer) {
        super(renderer);

        buildLayout();
    }

    /**
     * The list is rebuilt here from the clan's requests. If there is no clan, the table is left
     * empty.
     */
    @Override
    public void refresh() {
        // Rows are handed back to the pool before clear(), because clear() would drop them from
        // the table and they would never return to the pool.
        for (Actor row : rowTable.getChildren()) {
            if (row instanceof RequestRow) {
                // Trả view về pool
                rowPool.free(((RequestRow) row));
            }
        }
        rowTable.clear();

        // The clan is read once here, so every row in this rebuild comes from the same clan
        // object.
        Clan clan = GameWorld.clan;

        if (clan != null) {
            // Each request becomes one row 104 high, full width, 10 apart; for example, three
            // requests give three stacked rows, and an empty list leaves the table empty.
            for (ClanMember member : clan.requests) {
                // Sử dụng lại view hiển thị thành viên trong pool nếu có thể
                rowTable
                        .add(rowPool.obtain().setMember(member))
                        .height(104f)
                        .growX()
                        .space(10f)
                        .row();
            }
        }
    }

    private void buildLayout() {
        // Gọi Tab con
        Actor subTab = new ClanSubTab(renderer);
        // The sub-tab fills the left side; the panel below starts at x 637, leaving a 21 px gap
        // after the 616-wide sub-tab.
        subTab.setSize(616f, 610f);
        addActor(subTab);

        CanvasTable panel = new CanvasTable(renderer) {
            private Patch background = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The background and text are drawn before super.draw so that the scroll pane and
                // its rows appear on top of them.
                renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.drawText(
                        FontConfig.fontShadow,
                        "Chờ duyệt",
                        getX() + getWidth() / 2,
                        getY() + 576f,
                        Alignment.A_8,
                        30f,
                        Color.WHITE
                );

                // The clan is re-read every frame, so the count follows GameWorld.clan even when
                // the list has not been refreshed.
                Clan clan = GameWorld.clan;

                if (clan != null) {
                    renderer.drawText(
                            FontConfig.fontShadow,
                            "Số lượng: " + clan.requests.size,
                            getX() + 25f,
                            getY() + 17f,
                            Alignment.A_7,
                            22f,
                            Color.WHITE
                    );
                }

                super.draw(batch, parentAlpha);
            }
        };
        panel.setSize(610f, 610f);
        panel.setPosition(637f, 0f);
        addActor(panel);

        // Danh sách
        rowTable = new Table().top();
        Actor scrollPane = ScrollPanes.createScrollPane(rowTable);
        // In the 610-wide panel this leaves 25 px on each side (25 + 560 + 25), and the pane spans
        // y 49 to 561, between the count at y 17 and the title at y 576.
        scrollPane.setSize(560f, 512f);
        scrollPane.setPosition(25f, 49f);
        panel.addActor(scrollPane);
    }

    private class RequestRow extends CanvasTable {
        /**
         * Stays null until setMember is called; the drawing code and both click handlers check for
         * null first.
         */
        private ClanMember member;
        private Patch background = Patch.load("ui/99", 20);

        public RequestRow(CanvasRenderer renderer) {
            super(renderer);

            buildRow();
        }

        /**
         * The buttons sit side by side with a 5 px gap: accept spans x 285 to 418 and decline
         * spans x 423 to 556.
         */
        private void buildRow() {
            // Nút đồng ý
            Actor okButton = new TextButton("Đồng ý", renderer) {
                private CachedTexture icon = CachedTexture.get("ui/108");

                @Override
                protected void drawLabel() {
                    // Dividing by 2.05 and 1.8 moves the label slightly left of and above the
                    // centre; on a 133x50 button that is (64.9, 27.8) rather than (66.5, 25).
                    renderer.drawText(
                            FontConfig.fontShadow,
                            text,
                            getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                            Alignment.A_5,
                            22f,
                            Color.WHITE
                    );
                }

                @Override
                protected void drawBackground() {
                    // The gray tint applies only while the button is pressed, and resetColor
                    // afterwards stops it from carrying into later draws.
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }

                    renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            okButton.setSize(133f, 50f);
            okButton.setPosition(285f, 5f);
            addActor(okButton);
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // member is read when the click happens, so a pooled row always acts on the
                    // member most recently set on it.
                    if (member == null) return;

                    // Duyệt thành viên
                    PacketSender.getInstance().acceptClanRequest(member.id);
                }
            });

            // Nút từ chối
            Actor noButton = new TextButton("Từ chối", renderer) {
                private CachedTexture icon = CachedTexture.get("ui/102");

                @Override
                protected void drawLabel() {
                    renderer.drawText(
                            FontConfig.fontShadow,
                            text,
                            getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                            Alignment.A_5,
                            22f,
                            Color.WHITE
                    );
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }

                    renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.resetColor();
                }
            };
            noButton.setSize(133f, 50f);
            noButton.setPosition(423f, 5f);
            addActor(noButton);
            noButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This has the same null check as accept, so a row that has never been given a
                    // member sends nothing.
                    if (member == null) return;

                    // Từ chối thành viên
                    PacketSender.getInstance().declineClanRequest(member.id);
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The avatar is a square with sides of the row height minus 20; for a 104 high row it
            // is 84 px at offset (10, 10) and ends at x 94, left of the text at x 117.
            renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            if (member != null) {
                // Vẽ avt
                renderer.drawAssetSizedAt(
                        CachedTexture.get(member.avatar),
                        getX() + 10f, getY() + 10f,
                        getHeight() - 20f, getHeight() - 20f,
                        Alignment.A_7
                );

                // Vẽ tên
                renderer.drawText(
                        FontConfig.fontShadow,
                        member.name,
                        getX() + 117f,
                        getY() + 60f,
                        Alignment.A_7,
                        22f,
                        Color.WHITE
                );

                // Vẽ trình độ
                renderer.drawText(
                        FontConfig.fontShadow,
                        "Level: " + member.level,
                        getX() + 117f,
                        getY() + 29f,
                        Alignment.A_7,
                        22f,
                        Color.YELLOW
                );
            }

            // The children (the two buttons) are drawn after the row's own background and text, so
            // they stay on top.
            super.draw(batch, parentAlpha);
        }

        /**
         * Returns the row itself so that refresh can obtain a row, set its member and add it to
         * the table in one expression.
         */
        public RequestRow setMember(ClanMember member) {
            this.member = member;

            return this;
        }
    }
}
