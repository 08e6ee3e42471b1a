/*
 * Shows pending friend invitations as a scrolling list of pooled row panels. Each row shows an
 * avatar, a name, a level, an online state and three buttons. Showing the tab asks the server for
 * the friend list through PacketSender. Whenever refresh runs, it returns the old rows to the pool
 * and binds one row to each entry of GameWorld.pendingRequests. A row reads its bound
 * FriendPoolable both when drawing and when a button is clicked, so all per-row state lives in
 * that entry.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs;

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
import com.dravorio.quasavik.models.friend.FriendPoolable;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.io.handle.PacketSender;

public class FriendsTab extends ScreenGroup {

    private Table table;

    /**
     * Creates panels only when the pool is empty, so rows freed in refresh come back from obtain
     * and a refresh with the same number of invitations builds no new panels.
     */
    private Pool<FriendListPanel> rowPool = new Pool<FriendListPanel>() {
        @Override
        protected FriendListPanel newObject() {
            return new FriendListPanel(renderer);
        }
    };

    public FriendsTab(CanvasRenderer renderer) {
        super(renderer);

        pad(10);

        buildLayout();
    }

    private void buildLayout() {
        // top() keeps the rows stacked from the top of the scroll area when they do not fill it.
        table = new Table().top();
        add(ScrollPanes.createScrollPane(table)).grow();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void refresh() {
        // Rows must be freed before table.clear(), because clear empties the children this loop
        // walks; freeing afterwards would find nothing and the pool would never be refilled.
        for (Actor actor : table.getChildren()) {
            if (actor instanceof FriendListPanel) {
                rowPool.free((FriendListPanel) actor);
            }
        }
        table.clear();

        for (FriendPoolable friend : GameWorld.pendingRequests) {
            // Every obtained row is rebound here, so a reused panel never shows the previous
            // invitation. An empty GameWorld.pendingRequests leaves the table empty.
            table.add(rowPool.obtain().bind(friend)).size(1189, 104).space(10).row();
        }
    }

    @Override
    protected void onShow() {
        // Each time the tab is shown, the friends and invitations are requested again.
        PacketSender.getInstance().requestFriendList();
    }

    /**
     * Row panel whose buttons sit at fixed offsets inside the 1189 by 104 cell size that refresh
     * gives it, rather than in table cells.
     */
    private class FriendListPanel extends CanvasTable {

        private TextButton infoButton, agreeButton, rejectButton;
        private Patch background;
        /**
         * Entry this row currently shows; it is set only by bind and read by draw and by all three
         * click handlers.
         */
        private FriendPoolable HandshakeRegistry;

        public FriendListPanel(CanvasRenderer renderer) {
            super(renderer);

            background = Patch.load("ui/99", 20);

            buildButtons();
        }

        private void buildButtons() {
            infoButton = new TextButton("Thông tin", renderer) {
                private CachedTexture icon = CachedTexture.get("ui/102");

                @Override
                protected void drawLabel() {
                    // Dividing by 2.05 and 1.8 puts the text anchor slightly left of and above the
                    // centre: for a 133 by 50 button that is about 64.9 and 27.8 instead of 66.5
                    // and 25.
                    renderer.drawText(FontConfig.fontShadow, text,
                            getX() + getWidth() / 2.05f,
                            getY() + getHeight() / 1.8f,
                            Alignment.A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    // The gray tint marks a pressed button, and resetColor afterwards keeps it
                    // from carrying over to whatever the renderer draws next.
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }

                    renderer.drawAssetSizedAt(icon, getX(), getY(),
                            getWidth(), getHeight(),
                            Alignment.A_7);
                    renderer.resetColor();
                }
            };
            infoButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The info request sends the entry's x field, while accept and refuse send its
                    // y field.
                    PacketSender.getInstance().showInfo(friendOf(FriendListPanel.this).x);
                }
            });
            agreeButton = new TextButton("Đồng ý", renderer) {
                private CachedTexture icon = CachedTexture.get("ui/108");

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text,
                            getX() + getWidth() / 2.05f,
                            getY() + getHeight() / 1.8f,
                            Alignment.A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }

                    renderer.drawAssetSizedAt(icon, getX(), getY(),
                            getWidth(), getHeight(),
                            Alignment.A_7);
                    renderer.resetColor();
                }
            };

            rejectButton = new TextButton("Từ chối", renderer) {
                private CachedTexture icon = CachedTexture.get("ui/115");

                @Override
                protected void drawLabel() {
                    renderer.drawText(FontConfig.fontShadow, text,
                            getX() + getWidth() / 2.05f,
                            getY() + getHeight() / 1.8f,
                            Alignment.A_5, 22, Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    if (isPressed()) {
                        renderer.setColor(Color.GRAY);
                    }

                    renderer.drawAssetSizedAt(icon, getX(), getY(),
                            getWidth(), getHeight(),
                            Alignment.A_7);
                    renderer.resetColor();
                }
            };
            // At 133 wide and placed at 770, 908 and 1046, the buttons leave 5-pixel gaps and end
            // at 1179, which is 10 inside the row width; y 28 with height 50 roughly centres them
            // in the 104-high row.
            infoButton.setSize(133, 50);
            infoButton.setPosition(770, 28);
            addActor(infoButton);

            agreeButton.setSize(133, 50);
            agreeButton.setPosition(908, 28);
            addActor(agreeButton);

            rejectButton.setSize(133, 50);
            rejectButton.setPosition(1046, 28);
            addActor(rejectButton);

            agreeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A click on a panel that has never been bound does nothing.
                    if (friendOf(FriendListPanel.this) == null) {
                        return;
                    }
                    PacketSender.getInstance().acceptFriend(friendOf(FriendListPanel.this).y);
                }
            });

            rejectButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (friendOf(FriendListPanel.this) == null) {
                        return;
                    }
                    PacketSender.getInstance().refuseFriend(friendOf(FriendListPanel.this).y);
                }
            });

        }

        /**
         * Listeners use this accessor to read whatever entry the panel holds at click time, so a
         * reused panel acts on its new entry.
         */
        static FriendPoolable friendOf(FriendListPanel panel) {
            return panel.HandshakeRegistry;
        }

        public FriendListPanel bind(FriendPoolable friend) {
            HandshakeRegistry = friend;
            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {

            // Draws in back-to-front order: background, avatar, texts, and finally super.draw,
            // which paints the child buttons on top.
            renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(),
                    Alignment.A_7);

            // The avatar is an 81-pixel square at offset 20,12, so it leaves 11 pixels above it in
            // the 104-high row; the texts start at 121, which is 20 pixels past its right edge.
            renderer.drawAssetSizedAt(CachedTexture.get(HandshakeRegistry.title),
                    getX() + 20,
                    getY() + 12,
                    81,
                    81,
                    Alignment.A_7);

            // The name line sits at y 66, which is 31 above the level line at y 35.
            renderer.drawText(
                    FontConfig.fontShadow, HandshakeRegistry.label,
                    getX() + 121,
                    getY() + 35 + 31,
                    Alignment.A_7,
                    22, Color.WHITE);

            renderer.drawText(
                    FontConfig.fontShadow, "Level: " + HandshakeRegistry.index,
                    getX() + 121,
                    getY() + 35,
                    Alignment.A_7,
                    22, Color.YELLOW);
            // The online state sits at x 440, between the name column and the first button at 770.
            renderer.drawText(
                    FontConfig.fontShadow, (HandshakeRegistry.active ? "Online" : "Offline"),
                    getX() + 440,
                    getY() + 50,
                    Alignment.A_7,
                    22, Color.WHITE);

            super.draw(batch, parentAlpha);
        }
    }
}
