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
import com.dravorio.core.graphics.Panel;
import com.dravorio.core.graphics.Styles;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.message.ChatLog;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.ChatInputField;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.ChatMessageRow;
import com.dravorio.io.handle.PacketSender;

public class MessageTab extends ScreenGroup implements ChatInputField.Listener {

    private Table messageTable;
    private ScrollPane scrollPane;
    private ChatInputField chatInput;

    private Pool<ChatMessageRow> messagePool = new Pool<ChatMessageRow>() {
        @Override
        protected ChatMessageRow newObject() {
            return new ChatMessageRow(canvas);
        }
    };

    public MessageTab(CanvasRenderer canvas) {
        super(canvas);
        buildLayout();
    }

    private void buildLayout() {
        Table messageContainer = new CanvasTable(canvas) {

            private Panel background = Panel.create("ui/100", 50);

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Drawn before super.draw so the rows appear on top of the panel.
                canvas.render(background, getX(), getY(), getWidth(), getHeight(), Styles.Kpanel);
                super.draw(batch, parentAlpha);
            }
        }.pad(15f);
        add(messageContainer).grow().space(10).row();
        add(chatInput = new ChatInputField(canvas, ChatMessage.ChatChannel.LOCAL, "Nhập tin nhắn chat", this)).height(83).growX();
        // top().left() keeps a short list at the top-left instead of centered.
        messageContainer.add(scrollPane = ScrollPanes.createScrollPane(messageTable = new Table().top().left())).grow();
    }


    @Override
    public boolean onSend(String msg) {
        PacketSender.getInstance().sendStringB(msg);
        return true;
    }

    // Rebuilds the message list only when the chat log has changed.
    @Override
    public void refresh() {
        ChatLog log = GameWorld.chatLog;
        if (!log.dirty) {
            return;
        }
        // Cleared before rebuilding, so later calls skip work until the log is marked dirty again.
        log.dirty = false;
        // Rows go back to the pool before clear() detaches them, so the next rebuild reuses them
        // instead of allocating new ones.
        for (Actor c : messageTable.getChildren()) {
            if (c instanceof ChatMessageRow) {
                messagePool.free((ChatMessageRow) c);
            }
        }
        messageTable.clear();
        for (ChatMessage message : GameWorld.chatLog.messages) {
            messageTable.add(messagePool.obtain().setMessage(message)).minHeight(35).growX().space(20).row();
        }
        // Deferred to the next frame so the new rows are laid out first; with scene2d's y-up
        // coordinates, scrolling to y 0 shows the bottom of the table, where the last messages
        // are.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollPane.scrollTo(0, 0, 0, 0);
            }
        });
    }
}
