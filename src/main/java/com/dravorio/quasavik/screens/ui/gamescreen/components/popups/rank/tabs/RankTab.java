/*
 * Shows one ranking as a scrollable list: a header of column titles, a table of pooled rows
 * rebuilt from rankData.items on each refresh, and a footer row bound to GameWorld.selfRank.
 * Showing the tab and scrolling to the end of the list both send a page request for rankData.id
 * and rankData.page. Refresh frees the old rows back to the pool before clearing the table, then
 * takes rows from the pool again. Clicking a row that holds data opens PlayerMenuPopup at the
 * click point with show-info and make-friend actions for that row's player.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rank.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.io.handle.PacketSender;
import ranking.Item;

public class RankTab extends ScreenGroup {
	private Table table;
	private RankRow footer;
	/**
	 * May be null; page requests and row building are then skipped.
	 */
	private Item rankData;
	
	public RankTab(CanvasRenderer renderer, Item rankData) {
		super(renderer);
		this.rankData = rankData;
		
		buildLayout();
	}
	
	private void buildLayout() {
		add(new HeaderRow(renderer)).height(40.0f).growX().row();
		add(ScrollPanes.createScrollPane(
				table = new Table().top(),
				new ScrollPanes.ScrollEndCallback() {
					// Sends rankData.page as it stands; the page number is not advanced here.
					@Override
					public void onScrollEnd() {
						// request the next page of the ranking
						if (rankData != null) PacketSender.getInstance().sendRankPage(rankData.id, rankData.page);
					}
				}
		)).grow().spaceBottom(5.0f).row();
		add(footer = new RankRow(renderer)).height(65.0f).growX();
	}
	
	@Override
	public void refresh() {
		// Rows go back to the pool while they are still the table's children; clear() runs only
		// afterwards, so this loop still sees every row. A freed row keeps its old data until
		// setRowData is called again.
		for (Actor actor : table.getChildren()) {
			if (actor instanceof RankRow) rowPool.free((RankRow) actor);
		}
		
		table.clear();
		
		// With no ranking the table stays empty and the footer keeps whatever data it had before.
		if (rankData == null) return;
		
		// Rows appear in the order of rankData.items, each 65 high with 10 spacing and filling the
		// width.
		for (Item.Row item : rankData.items) {
			table.add(rowPool
				.obtain()
				.setRowData(item))
				.height(65.0f)
				.growX()
				.space(10.0f)
				.row()
			;
		}
		
		// The footer is built once in buildLayout and is not pooled; it is only rebound here.
		footer.setRowData(GameWorld.selfRank);
	}
	
	@Override
	protected void onShow() {
		if (rankData != null) PacketSender.getInstance().sendRankPage(rankData.id, rankData.page);
	}
	
	/**
	 * Field initializers run after super(renderer) and before the constructor body, so renderer is
	 * set when the pool is created and the pool exists before refresh can run. A new row is
	 * created only when the pool is empty.
	 */
	private Pool<RankRow> rowPool = new Pool<RankRow>() {
		@Override
		protected RankRow newObject() {
			return new RankRow(renderer);
		}
	};
	
	private class HeaderRow extends BaseWidget {
		public HeaderRow(CanvasRenderer renderer) {
			super(renderer);
		}
		
		@Override
		public void draw(Batch batch, float alpha) {
			// The x offsets 82, 406, 788 and 1128 match the text positions in RankRow, so each
			// title sits above its column; the third title comes from rankData.label.
			renderer.drawTextLine(FontConfig.baseFont, "Hạng", getX() + 82.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 30.0f, "#8B4E23");
			renderer.drawTextLine(FontConfig.baseFont, "Tên nhân vật", getX() + 406.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 30.0f, "#8B4E23");
			renderer.drawTextLine(FontConfig.baseFont, rankData.label, getX() + 788.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 30.0f, "#8B4E23");
			renderer.drawTextLine(FontConfig.baseFont, "Nhân vật", getX() + 1128.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 30.0f, "#8B4E23");
		}
	}
	
	private class RankRow extends HoverButton {
		private Item.Row data;
		private TextureSet background = TextureSet.create("ui/131", "ui/132", "ui/133", false);
		private CachedTexture iconTexture = CachedTexture.get("ui/134");
		private CachedTexture rankIcon = CachedTexture.get("ui/135");
		private CachedTexture selectedIcon = CachedTexture.get("ui/136");
		
		public RankRow(CanvasRenderer renderer) {
			super(renderer);
			
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Rows without data, such as a new footer, ignore clicks.
					if (data == null) return;
					
					// The click point is converted from row-local to stage coordinates so the
					// popup opens at the pointer.
					Vector2 position = localToStageCoordinates(new Vector2(x, y));
					
					GameApp.instance.getGameScreen().ui.popupManager.findPopup(PlayerMenuPopup.class).setMenuItems(position.x, position.y, 10,
							PlayerMenuPopup.PlayerMenuAction.SHOW_INFO.withArg(data.playerId),
							PlayerMenuPopup.PlayerMenuAction.MAKE_FRIEND.withArg(data.playerId));
				}
			});
		}
		
		public RankRow setRowData(Item.Row data) {
			this.data = data;
			
			return this;
		}
		
		@Override
		protected void drawBackground() {
			// The gray tint is undone by resetColor on both exit paths.
			if (isPressed()) renderer.setColor(Color.GRAY);
			renderer.drawTextureSet(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
			
			if (data == null) { renderer.resetColor(); return; }

			// the local player's own row is highlighted
			Color textColor = data.playerId == Player.getInstance().getId() ? Color.YELLOW : Color.WHITE;
			// Ranks 1 to 3 draw an icon instead of a number, so the yellow highlight for the local
			// player appears in this column only from rank 4 on; any other value, including 0, is
			// drawn as text.
			switch (data.rank) {
				case 1:
					renderer.drawAssetAt(iconTexture, getX() + 82.0f, getY() + getHeight() / 2.0f, Alignment.A_5);
					break;
				case 2:
					renderer.drawAssetAt(rankIcon, getX() + 82.0f, getY() + getHeight() / 2.0f, Alignment.A_5);
					break;
				case 3:
					renderer.drawAssetAt(selectedIcon, getX() + 82.0f, getY() + getHeight() / 2.0f, Alignment.A_5);
					break;
				default:
					renderer.drawText(FontConfig.fontShadow, data.rank + "", getX() + 82.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 22.0f, textColor);
			}
			renderer.drawText(FontConfig.fontShadow, data.name, getX() + 406.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 22.0f, textColor);
			renderer.drawText(FontConfig.fontShadow, data.level, getX() + 788.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 22.0f, textColor);
			renderer.drawText(FontConfig.fontShadow, data.job, getX() + 1128.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 22.0f, textColor);
			renderer.resetColor();
		}
	}
}
