/*
 * Shows the clan chat as a scrolling list of message rows above a text input panel. Text submitted
 * from the panel is sent on the clan channel through the packet sender. refresh reads the shared
 * message store and rebuilds the list only when its recentChanged flag is set. Row actors are
 * recycled through a pool between rebuilds.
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
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.models.message.MessageHolder;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.ChatMessageRow;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.MessageInputPanel;
import com.dravorio.io.handle.PacketSender;

public class ChatTab extends ScreenGroup implements MessageInputPanel.SubmitCallback {

    private Table contentTable;
    private ScrollPane scrollPane;
    private MessageInputPanel inputField;

    /**
     * Rows are created only when the pool has no free row to hand out, and each one reuses this
     * tab's renderer.
     */
    private Pool<ChatMessageRow> rowPool = new Pool<ChatMessageRow>() {
        @Override
        protected ChatMessageRow newObject() {
            return new ChatMessageRow(renderer);
        }
    };

    public ChatTab(CanvasRenderer renderer) {
        super(renderer);
        // Runs after super(renderer) so the renderer is already set when the child components are
        // built.
        this.buildLayout();
    }

    private void buildLayout() {
        Table paddedPanel = new CanvasTable(renderer) {
            private Patch background = Patch.load("ui/100", 50);
            @Override
            public void draw(Batch batch, float alpha) {
                // The patch is drawn over the panel's whole bounds before super.draw, so the
                // children paint on top of it.
                renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, alpha);
            }
        }.pad(15f);
        // The message panel grows to take all height the fixed 83-pixel input row below leaves
        // free.
        this.add(paddedPanel).grow().space(10f).row();
        this.add(inputField = new MessageInputPanel(renderer, ChatMessage.ChatChannel.CLAN, "Nhập tin nhắn chat", this)).height(83).growX();

        paddedPanel.add(scrollPane = ScrollPanes.createScrollPane(contentTable = new Table().top().left())).grow();
    }

    @Override
    public boolean onSubmit(String text) {
        PacketSender.getInstance().sendChat(ChatMessage.ChatChannel.CLAN, text);
        // Reports true right after queuing the send, whatever the server later does with it.
        return true;
    }

    @Override
    public void refresh() {
        MessageHolder chatModel = GameWorld.messageStore;

        // Rebuild the message list only when the chat model has changed
        if (!chatModel.recentChanged) return;

        // The flag is cleared before rebuilding, so later calls skip work until the store marks a
        // new change.
        chatModel.recentChanged = false;

        // Rows go back to the pool before clear() empties the child list, since after that they
        // could no longer be reached.
        for (Actor actor : contentTable.getChildren()) {
            if (actor instanceof ChatMessageRow) {
                rowPool.free((ChatMessageRow) actor);
            }
        }
        contentTable.clear();

        for (ChatMessage message : GameWorld.messageStore.recent) {
            contentTable.add(rowPool.obtain().setMessage(message)).minHeight(35).growX().space(20f).row();
        }

        // Posted to the next frame so the table has been laid out with its new rows before
        // scrolling to the bottom-left corner.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollPane.scrollTo(0, 0, 0, 0);
            }
        });
    }
}
