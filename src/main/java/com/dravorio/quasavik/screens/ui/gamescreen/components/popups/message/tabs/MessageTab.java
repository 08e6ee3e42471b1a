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
import com.dravorio.core.graphics.DrawStyle;
import com.dravorio.core.graphics.Effect;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.quasavik.models.message.MessageStore;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components.ChatMessageRow;

public class MessageTab extends ScreenGroup {

    private ScrollPane scrollPane;
    private Table contentTable;

    private Pool<ChatMessageRow> rowPool = new Pool<ChatMessageRow>() {

        @Override
        protected ChatMessageRow newObject() {
            return new ChatMessageRow(renderer);
        }

    };

    private Effect effect;

    public MessageTab(CanvasRenderer renderer) {
        super(renderer);

        effect = Effect.create("ui/100", 50);

        buildLayout();
    }

    private void buildLayout() {
        CanvasTable background;

        add(background = (CanvasTable) new CanvasTable(renderer) {

            private Effect background;

            {
                this.background = Effect.create("ui/100", 50);
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawEffect(background, getX(), getY(), getWidth(), getHeight(), DrawStyle.DEFAULT);
                super.draw(batch, parentAlpha);
            }

        }.pad(15)).grow();

        background.add(scrollPane = ScrollPanes.createScrollPane(contentTable = new Table().top().left())).grow();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn before the children so the effect sits behind them.
        renderer.drawEffect(effect, getX(), getY(), getWidth(), getHeight(), DrawStyle.DEFAULT);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void onShow() {
        MessageStore messageStore = GameWorld.messageStore;
        // Rebuild the list only when the store flagged a change
        if (!messageStore.playerEntityCheck) return;
        // Clearing the flag makes later shows skip the rebuild until the store sets it again.
        messageStore.playerEntityCheck = false;

        // Rows go back to the pool before clear() empties the child list; otherwise they are
        // dropped and new ones get allocated.
        for (Actor actor : contentTable.getChildren()) {
            if (actor instanceof ChatMessageRow)
                rowPool.free((ChatMessageRow) actor);
        }

        contentTable.clear();

        // One pooled row per message, in store order. An empty store leaves the table empty.
        for (ChatMessage chatMessage : GameWorld.messageStore.chatMessages) {
            contentTable.add(rowPool.obtain().setMessage(chatMessage)).minHeight(35).growX().space(20).row();
        }
        // Deferred to the next frame so the rebuilt table is laid out first and the scroll range
        // covers the new rows. In scene2d, y 0 is the bottom edge.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                scrollPane.scrollTo(0,0,0,0);
            }
        });
    }

}
