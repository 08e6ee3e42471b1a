/*
 * A game-screen tab that lists the sent chat messages as a scrollable column of rows, with the
 * same patch drawn behind the tab and behind the inner table. refresh reads the dirty flag on the
 * shared message store and, only when set, returns the old rows to a pool, rebuilds one row per
 * message, then scrolls on the next frame.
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

public class MessageListTab extends ScreenGroup {
	
	/**
	 * Rows are recycled through this pool, so newObject only runs when no freed row is available.
	 */
	private Pool<ChatMessageRow> itemPool = new Pool<ChatMessageRow>() {
		
		@Override
		protected ChatMessageRow newObject() {
			// Runs on obtain, after construction, so the inherited renderer is already set.
			return  new ChatMessageRow(renderer);
		}
	};

	private ScrollPane scrollPane;
	private Table listTable;
	private Patch background = Patch.load("ui/100",50);
    public MessageListTab(CanvasRenderer renderer) {
		super(renderer);
		buildLayout();
	}
	
	private void buildLayout() {
		Table bgTable = new CanvasTable(renderer) {
			
			private Patch background = Patch.load("ui/100",50);
			
			@Override
			public void draw(Batch batch, float parentAlpha) {
				renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
				super.draw(batch, parentAlpha);
			}
		}; bgTable.pad(15);
		
		add(bgTable).grow();
		// Aligning the list top-left keeps rows stacked from the top when they are shorter than
		// the viewport.
		bgTable.add(scrollPane = ScrollPanes.createScrollPane(listTable = new Table().top().left())).grow();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
		super.draw(batch, parentAlpha);
	}

	@Override
	public void refresh() {
		MessageHolder queue = GameWorld.messageStore;
		// The list is rebuilt only when the system list is flagged dirty, and the flag is cleared
		// first, so later refresh calls do nothing until it changes again.
		if (queue.sentChanged) {
			queue.sentChanged = false;
			// return existing rows to the pool before rebuilding the list
			for (Actor actor : listTable.getChildren()) {
				if (actor instanceof ChatMessageRow) {
					itemPool.free((ChatMessageRow) actor);
				}
			}
			listTable.clear();
			for (ChatMessage msg : GameWorld.messageStore.sentMessages) {
				ChatMessageRow item = itemPool.obtain().setMessage(msg);
				// Each message takes its own table row, at least 35 high, full width, with 20
				// spacing.
				listTable.add(item).minHeight(35).growX().space(20).row();
			}
			// The scroll is deferred to the next frame rather than run during the rebuild.
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					scrollPane.scrollTo(0, 0, 0, 0);
				}
			});
		}
	}
}
