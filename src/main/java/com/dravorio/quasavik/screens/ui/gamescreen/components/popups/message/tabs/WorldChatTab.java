/*
 * Shows the world chat channel as a scrolling list of message rows above an input panel, and sends
 * submitted text as a world chat packet. refresh reads the shared message store and rebuilds the
 * list only when the store's pending flag is set. It returns old row widgets to a pool before
 * clearing, so rows are reused across rebuilds, then asks the scroll pane to scroll.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.models.message.MessageHolder;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.ChatMessageRow;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.MessageInputPanel;
import com.dravorio.io.handle.PacketSender;

public class WorldChatTab
        extends ScreenGroup
        implements MessageInputPanel.SubmitCallback {

    private Table contentTable;
    private ScrollPane messageScroll;
    private MessageInputPanel chatInput;

    /**
     * Rows freed in refresh are handed back out by obtain on the next rebuild, so new rows are
     * only constructed when the pool is empty.
     */
    private Pool<ChatMessageRow> itemPool = new Pool<ChatMessageRow>() {
        @Override
        protected ChatMessageRow newObject() {
            return new ChatMessageRow(renderer);
        }
    };

    public WorldChatTab(CanvasRenderer renderer) {
        super(renderer);
        buildUi();
    }

    private void buildUi() {
        Table containerMessage = new CanvasTable(renderer) {
            private Patch background = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(),
                        Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        }.pad(15);

        // The message area takes all spare space, while the input panel below keeps a fixed
        // 83-pixel height.
        add(containerMessage).grow().space(10).row();
        add(chatInput = new MessageInputPanel(renderer, ChatMessage.ChatChannel.WORLD,
                "Nh\u1eadp tin nh\u1eafn chat", this)).height(83).growX();

        // The content table is aligned top-left, so a short list stacks from the top instead of
        // being centred.
        containerMessage.add(messageScroll = ScrollPanes.createScrollPane(
            contentTable = new Table().top().left()
        )).grow();
    }

    @Override
    public boolean onSubmit(String message) {
        PacketSender.getInstance().sendChat(ChatMessage.ChatChannel.WORLD, message);
        return true;
    }

    @Override
    public void refresh() {
        MessageHolder worldInstance = GameWorld.messageStore;
        // Rebuild the list only when new messages have arrived
        if (!worldInstance.pendingChanged)
            return;
        // The flag is cleared before rebuilding, so later refreshes do nothing until the store
        // marks new changes.
        worldInstance.pendingChanged = false;
        // Rows must be freed before clear() drops them, or the pool could never reuse them;
        // children that are not rows are simply discarded.
        for (Actor actor : contentTable.getChildren()) {
            if (actor instanceof ChatMessageRow)
                itemPool.free((ChatMessageRow) actor);
        }
        contentTable.clear();
        for (ChatMessage msg : worldInstance.pendingMessages) {
            contentTable.add(itemPool.obtain().setMessage(msg)).minHeight(35).growX().space(20).row();
        }
        // The scroll is posted to run later on the application thread rather than inside this
        // refresh call.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                messageScroll.scrollTo(0, 0, 0, 0);
            }
        });
    }
}
