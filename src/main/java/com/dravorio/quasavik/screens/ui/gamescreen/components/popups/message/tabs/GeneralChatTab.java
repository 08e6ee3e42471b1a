/*
 * Shows the chat log as a scrolling list of message rows inside a padded, patch-drawn panel. The
 * constructor builds the panel, scroll pane and content table once. refresh rebuilds the rows from
 * GameWorld.messageStore only when its messagesChanged flag is set, and recycles row actors
 * through a pool.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.models.message.MessageHolder;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.ChatMessageRow;

public class GeneralChatTab extends ScreenGroup {

    private ScrollPane scrollPane;
    private Table contentTable;

    /**
     * newObject runs only when obtain finds the pool empty, so rows are first built during
     * refresh, after construction.
     */
    private Pool<ChatMessageRow> rowPool = new Pool<ChatMessageRow>() {

        @Override
        protected ChatMessageRow newObject() {
            return new ChatMessageRow(renderer);
        }

    };

    private Patch effect;

    public GeneralChatTab(CanvasRenderer renderer) {
        super(renderer);

        effect = Patch.load("ui/100", 50);

        buildLayout();
    }

    private void buildLayout() {
        CanvasTable background;

        add(background = (CanvasTable) new CanvasTable(renderer) {

            private Patch background;

            {
                this.background = Patch.load("ui/100", 50);
            }

            // Paints its own patch over its full bounds before drawing its children, so the scroll
            // pane appears on top of it.
            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }

        }.pad(15)).grow();

        // Anchoring the content table top-left makes rows stack downward from the top rather than
        // sitting centred.
        background.add(scrollPane = ScrollPanes.createScrollPane(contentTable = new Table().top().left())).grow();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The effect patch is drawn first so the panel and messages render above it.
        renderer.drawPatchAt(effect, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void refresh() {
        MessageHolder messageStore = GameWorld.messageStore;
        // Rebuild the list only when the store flagged a change
        if (!messageStore.messagesChanged) return;
        // Clearing the flag makes later refreshes skip the rebuild until the store sets it again.
        messageStore.messagesChanged = false;

        // Rows go back to the pool before clear() drops the table's references to them; without
        // this, each rebuild would allocate a new row per message.
        for (Actor actor : contentTable.getChildren()) {
            if (actor instanceof ChatMessageRow)
                rowPool.free((ChatMessageRow) actor);
        }

        contentTable.clear();

        for (ChatMessage chatMessage : GameWorld.messageStore.messages) {
            // row() ends the table row, so each message gets its own full-width line at least 35
            // high, with 20 spacing.
            contentTable.add(rowPool.obtain().setMessage(chatMessage)).minHeight(35).growX().space(20).row();
        }
        // Posting defers the scroll until after the new rows are laid out; y 0 is the bottom in
        // scene2d's y-up coordinates, so the last rows come into view.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollPane.scrollTo(0,0,0,0);
            }
        });
    }

}
