package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Backdrop;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Palette;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.models.message.ChatQueue;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.ChatInput;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.ChatMessageRow;
import com.dravorio.io.handle.ChatSender;

import java.util.Iterator;

public class MessageTab extends ScreenGroup implements ChatInput.SubmitListener {
    private Table messageTable;
    private ScrollPane scrollPane;

    private ChatInput chatInput;

    public MessageTab(CanvasRenderer renderer) {
        super(renderer);
        this.buildLayout();
    }

    private void buildLayout() {
        Table content = (CanvasTable) new CanvasTable(renderer) {
            private Backdrop background = Backdrop.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float alpha) {
                // The backdrop is drawn first so the rows are painted over it.
                renderer.drawBackground(background,
                        getX(), getY(), getWidth(), getHeight(), Palette.A_7);

                super.draw(batch, alpha);
            }
        }.pad(15);

        this.add(content)
                .grow()
                .space(10)
                .row();

        this.add(chatInput = new ChatInput(renderer, ChatMessage.ChatChannel.TEAM, "Nhập tin nhắn chat", this))
                .height(83)
                .growX();

        // Aligned top-left so a short list sits at the top instead of in the middle.
        content.add(scrollPane = ScrollPanes.createScrollPane(messageTable = new Table().top().left())).grow();
    }

    @Override
    public boolean onSubmit(String text) {
        ChatSender.getInstance().sendChat(text);
        return true;
    }

    /**
     * A new row is created only when no freed one is available.
     */
    private Pool<ChatMessageRow> messagePool = new Pool<ChatMessageRow>() {
        @Override
        protected ChatMessageRow newObject() {
            return new ChatMessageRow(renderer);
        }
    };

    // Rebuilds the message list from the chat queue when it has changed.
    @Override
    public void freeAll() {
        ChatQueue queue = GameWorld.chatQueue;

        // Nothing has changed since the last rebuild, so the current rows stay.
        if (!queue.dirty) {
            return;
        }

        queue.dirty = false;

        Iterator<Actor> itr = messageTable.getChildren().iterator();

        while (itr.hasNext()) {
            Actor actor = itr.next();

            if (actor instanceof ChatMessageRow) {
                // Rows go back to the pool before the table is cleared, so the rebuild below
                // reuses them instead of creating new ones.
                messagePool.free(((ChatMessageRow) actor));
            }
        }

        messageTable.clear();

        for (ChatMessage message : GameWorld.chatQueue.messages) {
            messageTable.add(
                    messagePool.obtain().setMessage(message)
            ).minHeight(35).growX().space(20).row();
        }

        // Scrolling waits for a later frame so the pane measures the rebuilt rows, not the old
        // ones; y 0 is the bottom edge in scene2d, so this shows the end of the list.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollPane.scrollTo(0, 0, 0, 0);
            }
        });
    }
}
