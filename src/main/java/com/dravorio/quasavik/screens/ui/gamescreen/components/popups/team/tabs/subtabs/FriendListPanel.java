/*
 * Shows the player's friends as a scrolling column of pooled row buttons, one for each entry in
 * GameWorld.friends. Showing the panel asks the server for the friend list. refresh frees the
 * current rows back to the pool, clears the table and obtains a fresh row for each friend. Each
 * row paints its own frame, icon and text, and a click opens the player menu popup at the pointer
 * with actions bound to that friend.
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
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.friend.FriendEntry;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.io.handle.PacketSender;

import java.util.Iterator;

public class FriendListPanel extends ScreenGroup {

    /**
     * Inner table inside the scroll pane that holds the rows; refresh empties and refills it.
     */
    private Table effect;
    /**
     * Rows are reused across refreshes instead of being rebuilt; a new row is only created when
     * the pool is empty, using the panel's renderer.
     */
    private Pool<FriendItem> background = new Pool<FriendItem>() {
        @Override
        protected FriendItem newObject() {
            return new FriendItem(renderer);
        }
    };

    public FriendListPanel(CanvasRenderer renderer) {
        super(renderer);
        this.pad(10);
        this.buildLayout();
    }

    private void buildLayout() {
        // The table is assigned inline so the scroll pane wraps the same table that refresh fills;
        // top() keeps a short list anchored at the top, and grow() lets the pane fill the panel.
        this.add(ScrollPanes.createScrollPane(effect = new Table().top())).grow();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void refresh() {
        // Return the current rows to the pool before rebuilding the list
        Iterator<Actor> bitIterator = effect.getChildren().iterator();
        while (bitIterator.hasNext()) {
            Actor actor = bitIterator.next();
            if (actor instanceof FriendItem) {
                background.free((FriendItem) actor);
            }
        }
        // Clearing must come after the freeing loop, because clear() empties the child list that
        // the loop reads.
        effect.clear();
        Iterator<FriendEntry> friendIterator = GameWorld.friends.iterator();
        while (friendIterator.hasNext()) {
            FriendEntry friend = friendIterator.next();
            // A pooled row may still hold an old friend, so setFriend is always called on obtain.
            // Each row is fixed at 1189 by 104 with 10 of spacing, and row() stacks them
            // vertically. An empty friend list leaves the table empty.
            effect.add(background.obtain().setFriend(friend)).size(1189, 104).space(10).row();
        }
    }

    @Override
    protected void onShow() {
        // This only sends the request; the rows themselves are built by refresh from
        // GameWorld.friends.
        PacketSender.getInstance().requestFriendList();
    }

    private class FriendItem extends HoverButton {

        private FriendEntry friend;
        private Patch frame = Patch.createSymmetric("ui/99", 20, 20);

        public FriendItem(CanvasRenderer renderer) {
            super(renderer);
            this.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The click arrives in row-local coordinates and is converted to stage
                    // coordinates, so the popup opens where the pointer is on the stage.
                    Vector2 vec = FriendItem.this.localToStageCoordinates(new Vector2(x, y));
                    // Info and team invite take the player's id (x), but removal takes the
                    // friendship's id (y).
                    GameApp.instance.getGameScreen().ui.popupManager.findPopup(PlayerMenuPopup.class).setMenuItems(vec.x, vec.y,
                            10,
                            PlayerMenuPopup.PlayerMenuAction.SHOW_INFO.withArg(FriendItem.this.friend.x),
                            PlayerMenuPopup.PlayerMenuAction.INVITE_JOIN_TEAM.withArg(FriendItem.this.friend.x),
                            PlayerMenuPopup.PlayerMenuAction.REMOVE_FRIEND.withArg(FriendItem.this.friend.y));
                }
            });
        }

        public FriendItem setFriend(FriendEntry friend) {
            // Returns the row so refresh can pass it straight into Table.add.
            this.friend = friend;
            return this;
        }

        @Override
        protected void drawBackground() {

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The gray tint covers the frame and icon drawn next, while the row is pressed.
            if (this.isPressed()) this.renderer.setColor(Color.GRAY);
            this.renderer.drawPatchAt(this.frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            this.renderer.drawAssetSizedAt(CachedTexture.get(this.friend.title), getX() + 20,
                    getY() + 12, 81, 81, Alignment.A_7);
            BitmapFont font = FontConfig.fontShadow;
            // The text column starts at x + 121, which is the icon's 20 offset plus its 81 width
            // plus a 20 gap.
            this.renderer.drawText(font, this.friend.label, getX() + 121,
                    getY() + 66, Alignment.A_7, 22, Color.WHITE);
            this.renderer.drawText(font, "Level: " + this.friend.index, getX() + 121,
                    getY() + 35, Alignment.A_7, 22, Color.YELLOW);
            this.renderer.drawText(font, this.friend.active ? "Online" : "Offline", getX() + 440,
                    getY() + 50, Alignment.A_7, 22, Color.WHITE);
            // The pressed tint is cleared before the button draws its children.
            this.renderer.resetColor();
            // The base button is drawn last, on top of the row's own painting.
            super.draw(batch, parentAlpha);
        }
    }
}
