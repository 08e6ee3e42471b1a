/*
 * Shows the nearby chat as a scrollable list of pooled message rows above a text input panel. When
 * text is submitted in the input panel, it calls back into onSubmit, which sends the text as a
 * LOCAL-channel chat packet. refresh reads the shared GameWorld.messageStore and rebuilds the list
 * only while its queueChanged flag is set. It clears that flag, so later calls do nothing until
 * the log changes again.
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

public class NearbyChatTab extends ScreenGroup implements MessageInputPanel.SubmitCallback {

    private Table messageTable;
    private ScrollPane scrollPane;
    private MessageInputPanel chatInput;

    /**
     * Rows are reused across rebuilds instead of being created anew each time; new ones are built
     * with the renderer inherited from ScreenGroup.
     */
    private Pool<ChatMessageRow> messagePool = new Pool<ChatMessageRow>() {
        @Override
        protected ChatMessageRow newObject() {
            return new ChatMessageRow(renderer);
        }
    };

    public NearbyChatTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        Table messageContainer = new CanvasTable(renderer) {

            private Patch background = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The patch is drawn before super.draw so the scroll pane and its rows render on
                // top of the background.
                renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        }.pad(15f);
        add(messageContainer).grow().space(10).row();
        add(chatInput = new MessageInputPanel(renderer, ChatMessage.ChatChannel.LOCAL, "Nhập tin nhắn chat", this)).height(83).growX();
        // The message table is aligned top-left, so a short list starts at the top instead of
        // being centred.
        messageContainer.add(scrollPane = ScrollPanes.createScrollPane(messageTable = new Table().top().left())).grow();
    }


    @Override
    public boolean onSubmit(String msg) {
        PacketSender.getInstance().sendChat(ChatMessage.ChatChannel.LOCAL, msg);
        return true;
    }

    // Rebuilds the message list only when the chat log has changed.
    @Override
    public void refresh() {
        MessageHolder log = GameWorld.messageStore;
        if (!log.queueChanged) {
            return;
        }
        log.queueChanged = false;
        // Rows go back to the pool before clear() detaches them, so the obtain calls below can
        // reuse them; any child that is not a row is skipped.
        for (Actor c : messageTable.getChildren()) {
            if (c instanceof ChatMessageRow) {
                messagePool.free((ChatMessageRow) c);
            }
        }
        messageTable.clear();
        for (ChatMessage message : GameWorld.messageStore.queue) {
            // Each message gets one full-width row at least 35 high, with 20 between rows.
            messageTable.add(messagePool.obtain().setMessage(message)).minHeight(35).growX().space(20).row();
        }
        // Deferring the scroll to a later frame lets the new rows be laid out first; y 0 is the
        // bottom in scene2d, so the pane ends at the last row.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollPane.scrollTo(0, 0, 0, 0);
            }
        });
    }
}
