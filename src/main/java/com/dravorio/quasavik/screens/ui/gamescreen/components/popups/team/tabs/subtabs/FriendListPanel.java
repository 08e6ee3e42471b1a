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
import com.dravorio.core.graphics.Atlases;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Frame;
import com.dravorio.core.graphics.Padding;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.GameSession;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.friend.Friend;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.MenuPopup;
import com.dravorio.io.handle.Network;

import java.util.Iterator;

public class FriendListPanel extends ScreenGroup {

    private Table effect;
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
        this.add(ScrollPanes.createScrollPane(effect = new Table().top())).grow();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void refreshFriends() {
        // Return the current rows to the pool before rebuilding the list
        Iterator<Actor> bitIterator = effect.getChildren().iterator();
        while (bitIterator.hasNext()) {
            Actor actor = bitIterator.next();
            if (actor instanceof FriendItem) {
                background.free((FriendItem) actor);
            }
        }
        // Clear only after the loop above, because clearing first empties the children and the old
        // rows would never go back to the pool.
        effect.clear();
        Iterator<Friend> friendIterator = GameWorld.friends.iterator();
        while (friendIterator.hasNext()) {
            Friend friend = friendIterator.next();
            // Pooled rows are reused, so setFriend must overwrite the previous friend; an empty
            // friend list leaves the table empty.
            effect.add(background.obtain().setFriend(friend)).size(1189, 104).space(10).row();
        }
    }

    @Override
    protected void onShow() {
        // The list is requested each time the panel is shown, and no rows are built here.
        Network.getSender().requestFriendList();
    }

    private class FriendItem extends HoverButton {

        private Friend friend;
        private Frame frame = Frame.createSymmetric("ui/99", 20);

        public FriendItem(CanvasRenderer renderer) {
            super(renderer);
            this.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Click coordinates are local to the row, so they are converted to stage
                    // coordinates to open the menu at the pointer.
                    Vector2 vec = FriendItem.this.localToStageCoordinates(new Vector2(x, y));
                    // Info and team invite take the playerId, but removal takes the friendId.
                    GameSession.instance.getGameScreen().popups.getPopup(MenuPopup.class).show(vec.x, vec.y,
                            10,
                            MenuPopup.Action.SHOW_INFO.of(FriendItem.this.friend.playerId),
                            MenuPopup.Action.INVITE_JOIN_TEAM.of(FriendItem.this.friend.playerId),
                            MenuPopup.Action.REMOVE_FRIEND.of(FriendItem.this.friend.friendId));
                }
            });
        }

        public FriendItem setFriend(Friend friend) {
            this.friend = friend;
            return this;
        }

        @Override
        protected void clearState() {

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (this.isPressed()) this.canvas.setColor(Color.GRAY);
            this.canvas.drawFrame(this.frame, getX(), getY(), getWidth(), getHeight(), Padding.A_7);
            // A row must have a friend set before it draws; a freshly obtained row without one
            // would fail here.
            this.canvas.drawRegion(Atlases.findRegion(this.friend.avatar), getX() + 20,
                    getY() + 12, 81, 81, Padding.A_7);
            BitmapFont font = FontConfig.fontShadow;
            // Text starts at x + 121, which is the 20 px avatar offset, the 81 px avatar and a 20
            // px gap.
            this.canvas.drawText(font, this.friend.name, getX() + 121,
                    getY() + 66, Padding.A_7, 22, Color.WHITE);
            this.canvas.drawText(font, "Level: " + this.friend.level, getX() + 121,
                    getY() + 35, Padding.A_7, 22, Color.YELLOW);
            this.canvas.drawText(font, this.friend.online ? "Online" : "Offline", getX() + 440,
                    getY() + 50, Padding.A_7, 22, Color.WHITE);
            // Flush the canvas before the button draws, so the row's own graphics are out before
            // anything the button adds.
            this.canvas.flush();
            super.draw(batch, parentAlpha);
        }
    }
}
