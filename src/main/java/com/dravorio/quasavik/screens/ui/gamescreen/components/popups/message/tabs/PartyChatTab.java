/*
 * Shows the party chat tab: a padded, patch-backed scrolling message list stacked above an input
 * panel bound to the TEAM channel. Submitted text goes straight to the packet sender; nothing is
 * added locally. The list is filled only by refresh, which reads the shared message store and
 * rebuilds the rows only when the store's change flag is set. Rows are recycled through a pool
 * between rebuilds.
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

import java.util.Iterator;

public class PartyChatTab extends ScreenGroup implements MessageInputPanel.SubmitCallback {
    private Table messageTable;
    private ScrollPane scrollPane;

    private MessageInputPanel chatInput;

    public PartyChatTab(CanvasRenderer renderer) {
        super(renderer);
        this.buildLayout();
    }

    private void buildLayout() {
        Table content = (CanvasTable) new CanvasTable(renderer) {
            private Patch background = Patch.load("ui/100", 50);

            @Override
            public void draw(Batch batch, float alpha) {
                // The patch is drawn before super.draw so the child rows render on top of the
                // background.
                renderer.drawPatchAt(background,
                        getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

                super.draw(batch, alpha);
            }
        }.pad(15);

        this.add(content)
                .grow()
                .space(10)
                .row();

        this.add(chatInput = new MessageInputPanel(renderer, ChatMessage.ChatChannel.TEAM, "Nhập tin nhắn chat", this))
                .height(83)
                .growX();

        // The table is aligned top-left so a short list sits at the top of the scroll area rather
        // than being centred.
        content.add(scrollPane = ScrollPanes.createScrollPane(messageTable = new Table().top().left())).grow();
    }

    @Override
    public boolean onSubmit(String text) {
        PacketSender.getInstance().sendChat(ChatMessage.ChatChannel.TEAM, text);
        return true;
    }

    /**
     * Field initializers run after super(renderer) but before the constructor body, so the pool is
     * ready before any refresh.
     */
    private Pool<ChatMessageRow> messagePool = new Pool<ChatMessageRow>() {
        @Override
        protected ChatMessageRow newObject() {
            return new ChatMessageRow(renderer);
        }
    };

    // Rebuilds the message list from the chat queue when it has changed.
    @Override
    public void refresh() {
        MessageHolder queue = GameWorld.messageStore;

        if (!queue.archiveChanged) {
            return;
        }

        // The flag is cleared before rebuilding, so any later change to the archive will set it
        // again and trigger another rebuild.
        queue.archiveChanged = false;

        Iterator<Actor> itr = messageTable.getChildren().iterator();

        while (itr.hasNext()) {
            Actor actor = itr.next();

            // Only ChatMessageRow children go back to the pool; any other child is simply dropped
            // by the clear below.
            if (actor instanceof ChatMessageRow) {
                messagePool.free(((ChatMessageRow) actor));
            }
        }

        messageTable.clear();

        for (ChatMessage message : GameWorld.messageStore.archive) {
            messageTable.add(
                    messagePool.obtain().setMessage(message)
            ).minHeight(35).growX().space(20).row();
        }

        // Deferred to the next frame so the scroll pane sees the rebuilt table's layout; y = 0 is
        // the bottom edge in scene2d's y-up coordinates.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollPane.scrollTo(0, 0, 0, 0);
            }
        });
    }
}
