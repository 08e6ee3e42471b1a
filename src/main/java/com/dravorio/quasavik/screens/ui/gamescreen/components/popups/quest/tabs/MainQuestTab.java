/*
 * Shows the main quest popup tab. A scrollable list on the left has one button per quest step. The
 * right side shows the quest title and the selected step's text, with a rewards strip below it.
 * refresh() rebuilds the step list from GameWorld.quest with pooled TabButtons, and it selects the
 * current step when nothing is selected or the selection is no longer among the entries. Clicking
 * a step calls showQuest, which stores the selection that every TabButton reads back to pick its
 * tint. Reward slots come from a pool, and clicking one opens the item info popup with only a
 * close action.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import cyteZa.Entry;
import font.FontHelper;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class MainQuestTab extends ScreenGroup {

	private TextraLabel titleLabel;
	/**
	 * The selected step. Only showQuest assigns it, each TabButton compares against it when
	 * drawing, and it is null when no step is selected.
	 */
	private Entry quest;
	private Table itemTable;
	private TextraLabel descLabel;

	/**
	 * Buttons are recycled across refresh calls instead of being created each time. A new button
	 * must get setEntry before it is drawn, because drawBackground dereferences entry.
	 */
	private Pool<TabButton> questItemPool = new Pool<TabButton>() {
		@Override
        protected TabButton newObject() {
			return new TabButton(renderer);
		}
	};

	public MainQuestTab(CanvasRenderer renderer) {
		super(renderer);
		initLayout();
	}

	private void initLayout() {

	CanvasTable panel = new CanvasTable(renderer) {
		private Patch background = Patch.load("ui/100", 50);
			@Override
			public void draw(Batch batch, float alpha) {
				renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
				// The heading sits 576 above the panel's bottom, near the top edge of the 610-high
				// panel and above the 538-high list.
				renderer.drawText(FontConfig.fontShadow, "Nhiệm vụ chính tuyến", getX() + getWidth() / 2, getY() + 576, Alignment.A_8, 30, Color.WHITE);
            super.draw(batch, alpha);
			}
		};

		panel.setSize(616, 610);

		addActor(panel);

	{
		// top() keeps the step buttons stacked from the top of the scroll area when there are too
		// few to fill it.
		itemTable = new Table().top();
		Actor actor = ScrollPanes.createScrollPane(itemTable);
		actor.setSize(586, 538);
		actor.setPosition(15, 15);
		panel.addActor(actor);
	}

	{
		Table table = new Table().top().left();
		Actor actor = ScrollPanes.createScrollPane(table);
		actor.setSize(600, 450);
		actor.setPosition(637, 160);
		addActor(actor);

		table.add(titleLabel = new TextraLabel("", FontHelper.getFont(FontConfig.baseFont, 30))).height(30).growX().space(10).row();
		titleLabel.setAlignment(Align.topLeft);
		titleLabel.setWrap(true);
		table.add(descLabel = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 22, 2))).grow();
		descLabel.setAlignment(Align.topLeft);
		descLabel.setWrap(true);
	}

		{
			Actor actor = new ItemList(renderer);
			actor.setSize(600, 156);
			actor.setPosition(636, 0);
			addActor(actor);
		}

	}

	@Override
	public void refresh() {
		// Each TabButton goes back to the pool before the table is cleared, so the loop below
		// reuses them. Without this, every refresh would allocate a new button per step.
		for (Actor a : itemTable.getChildren()) {
			if (a instanceof TabButton) {
				questItemPool.free((TabButton) a);
			}
		}
		itemTable.clear();
		for (Entry item : GameWorld.quest.entries) {
			itemTable.add(questItemPool.obtain().setEntry(item)).size(586, 104).space(10).row();
		}
		titleLabel.setText("[#8B4E23]" + GameWorld.quest.title);
		// The selection is kept across refreshes while the same Entry object, compared by
		// identity, is still listed. Otherwise the selection falls back to the current step.
		if (quest == null || !GameWorld.quest.entries.contains(quest, true)) {
			// Once every step is done, current is past the last one and no step is selected.
			showQuest(GameWorld.quest.current < GameWorld.quest.entries.size ? GameWorld.quest.entries.get(GameWorld.quest.current) : null);
		}
	}

	private void showQuest(Entry quest) {
		this.quest = quest;
		// With null the selection is cleared, but descLabel keeps whatever text it had before.
		if (quest == null) return;
	StringBuilder desc = new StringBuilder();
		desc.append(GameWorld.quest.intro)
				.append("\n")
				.append("\n")
				.append("\n")
				.append("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -")
				.append("\n")
				.append("\n")
				.append(quest.index <= GameWorld.quest.current ? quest.description : "");
	descLabel.setText("[#8B4E23]" + desc.toString());
	}


	private class ItemList extends ScreenGroup {

		private Table itemTable;
		private Pool<SlotItem> slotItemPool = new Pool<SlotItem>() {
			// One ButtonGroup is shared by every slot this pool creates, so the group's check
			// limits apply across all reward slots together.
			private ButtonGroup<Button> group = new ButtonGroup<>();
			@Override
            protected SlotItem newObject() {
			ItemList h = ItemList.this;
			final SlotItem slot = new SlotItem(h.renderer);

			slot.addListener(new ClickListener() {
				@Override
                public void clicked(InputEvent event, float x, float y) {
				final InfoItemPopup info = GameApp.instance.getGameScreen().ui.popupManager
						.findPopup(InfoItemPopup.class);
                Item item = slot.getItem();
                // The action array holds a single entry, the close option, which is also passed as
                // the selected action.
                InfoItemPopup.ItemAction[] options = new InfoItemPopup.ItemAction[1];
                info.handleSelection(slot, item, options[0] = ItemMenuOptions.CLOSE_OPTION, options);
				}
			});

				group.add(slot);
				return slot;
			}
		};

		public ItemList(CanvasRenderer renderer) {
			super(renderer);
			initTable();
		}

		private void initTable() {
			itemTable = new Table();
			Actor actor = ScrollPanes.createScrollPane(itemTable);
			actor.setSize(600, 104);
			addActor(actor);
		}

		@Override
		public void draw(Batch batch, float alpha) {
			// The heading is drawn 122 above the bottom, just over the 104-high slot strip.
			renderer.drawTextLine(FontConfig.baseFont, "Phần thưởng",
					getWidth() / 2 + getX(), 122 + getY(), Alignment.A_8, 30, "#8B4E23");

			super.draw(batch, alpha);
		}

		@Override
		public void refresh() {

			// The slots are rebuilt only when the reward count changes. When the count is equal,
			// the existing slots stay and only get new items in the loop below.
			if (itemTable.getChildren().size != GameWorld.quest.rewards.size) {
				for (Actor a : itemTable.getChildren()) {
					if (a instanceof SlotItem) {
						slotItemPool.free((SlotItem) a);
					}
				}
				itemTable.clear();
				for (Item item : GameWorld.quest.rewards) {
					itemTable.add(slotItemPool.obtain())
							.size(104, 104).space(10);
				}
			}

			for (int i = 0; i < GameWorld.quest.rewards.size; i++) {
				// The cast holds because this table only ever receives the SlotItems added above,
				// one per reward and in reward order.
				SlotItem slot = (SlotItem) itemTable.getChild(i);
				slot.setItem(GameWorld.quest.rewards.get(i));
			}
		}

	}

    private class TabButton extends HoverButton {
        private Entry entry;
        private Patch padding;
		public TabButton(CanvasRenderer renderer) {
			super(renderer);
			padding = Patch.load("ui/99", 20);
			addListener(new ClickListener() {
				@Override
                public void clicked(InputEvent event, float x, float y) {
				showQuest(entry);
				}
			});
		}

		/**
		 * Returns this so refresh can pass the call straight into itemTable.add.
		 */
		public TabButton setEntry(Entry entry) {
			this.entry = entry;
			return this;
		}

		@Override
        protected void drawBackground() {
			// Pressed wins over selected. With neither, no tint is set. The color is reset after the flush.
			if (isPressed()) {
				renderer.setColor(Color.GRAY);
			} else if (entry.equals(quest)) {
				renderer.setColor(Color.LIGHT_GRAY);
			}

			renderer.drawPatchAt(padding, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

			// finished quests, locked quests and the current one with its progress
			if (entry.index < GameWorld.quest.current) {
				renderer.drawText(FontConfig.fontShadow, entry.name,
						getX() + 10, getY() + 63, Alignment.A_7, 28, Color.WHITE);
				renderer.drawText(FontConfig.fontShadow, "(Đã hoàn thành)",
						getX() + 10, getY() + 21, Alignment.A_7, 24, Color.GREEN);
			} else if (entry.index > GameWorld.quest.current) {
				renderer.drawText(FontConfig.fontShadow, ".............",
						getX() + 10, getY() + 63, Alignment.A_7, 28, Color.WHITE);
			} else {
				renderer.drawText(FontConfig.fontShadow, entry.name,
						getX() + 10, getY() + 63, Alignment.A_7, 28, Color.WHITE);
				renderer.drawTextLine(FontConfig.fontShadow, "(" + GameWorld.quest.progress + "/" + entry.target + ")",
						getX() + 10, getY() + 21, Alignment.A_7, 24, "#FFF600");
			}

            renderer.flush();
			renderer.resetColor();
		}
	}
}
