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
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Padding;
import com.dravorio.quasavik.GameContext;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.EquipPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.ItemInfo;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import font.FontHelper;

public class QuestTab extends ScreenGroup {

	private TextraLabel titleLabel;
	private QuestData.Entry quest;
	private Table itemTable;
	private TextraLabel descLabel;

	private Pool<TabButton> questItemPool = new Pool<TabButton>() {
		@Override
        protected TabButton newObject() {
			return new TabButton(canvas);
		}
	};

	public QuestTab(CanvasRenderer canvas) {
		super(canvas);
		initLayout();
	}

	private void initLayout() {

	CanvasTable panel = new CanvasTable(canvas) {
		private Padding background = Padding.create("ui/100", 50);
			@Override
			public void draw(Batch batch, float alpha) {
				canvas.drawPatch(background, getX(), getY(), getWidth(), getHeight(), Anchor.A_7);
				canvas.drawText(FontConfig.OUTLINE, "Nhiệm vụ chính tuyến", getX() + getWidth() / 2, getY() + 576, Anchor.A_8, 30, Color.WHITE);
            super.draw(batch, alpha);
			}
		};

		panel.setSize(616, 610);

		addActor(panel);

	{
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

		table.add(titleLabel = new TextraLabel("", FontHelper.getFont(FontConfig.MAIN, 30))).height(30).growX().space(10).row();
		titleLabel.setAlignment(Align.topLeft);
		titleLabel.setWrap(true);
		table.add(descLabel = new TextraLabel("", FontHelper.createFont(FontConfig.MAIN, 22, 2))).grow();
		descLabel.setAlignment(Align.topLeft);
		descLabel.setWrap(true);
	}

		{
			Actor actor = new ItemList(canvas);
			actor.setSize(600, 156);
			actor.setPosition(636, 0);
			addActor(actor);
		}

	}

	@Override
	public void onHide() {
		// Buttons go back to the pool before clear() detaches them, so each rebuild reuses them
		// instead of allocating new ones.
		for (Actor a : itemTable.getChildren()) {
			if (a instanceof TabButton) {
				questItemPool.free((TabButton) a);
			}
		}
		itemTable.clear();
		for (QuestData.Entry item : GameWorld.quest.entries) {
			// Row width 586 matches the scroll area, so rows fill it horizontally and the list
			// scrolls only vertically.
			itemTable.add(questItemPool.obtain().setEntry(item)).size(586, 104).space(10).row();
		}
		titleLabel.setText("[#8B4E23]" + GameWorld.quest.title);
		// The identity check keeps the selection across rebuilds while that same entry object is
		// still listed. A rebuilt entry list resets the selection to the current quest.
		if (quest == null || !GameWorld.quest.entries.contains(quest, true)) {
			showQuest(GameWorld.quest.entries.get(GameWorld.quest.current));
		}
	}

	private void showQuest(QuestData.Entry quest) {
		this.quest = quest;
		// A null entry is still stored as the selection, but the description keeps its previous
		// text.
		if (quest == null) return;
	StringBuilder desc = new StringBuilder();
		// Entries with an index above current show only the intro, so locked quests stay hidden in
		// the text as they do in the list.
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
			private ButtonGroup<Button> group = new ButtonGroup<>();
			@Override
            protected SlotItem newObject() {
			// Every slot joins one ButtonGroup and stays in it after being freed, so pooled slots
			// keep sharing the same selection group.
			ItemList h = ItemList.this;
			final SlotItem slot = new SlotItem(h.canvas);

			slot.addListener(new ClickListener() {
				@Override
                public void clicked(InputEvent event, float x, float y) {
				final ItemInfo info = GameContext.instance.getGame().screens
						.getScreen(ItemInfo.class);
                ItemData.Item item = slot.getItem();
                // The default option is passed both as the chosen option and as the only entry in
                // the option list.
                ItemInfo.Option[] options = new ItemInfo.Option[1];
                info.show(slot, item, options[0] = EquipPopup.DEFAULT_OPTION, options);
				}
			});

				group.add(slot);
				return slot;
			}
		};

		public ItemList(CanvasRenderer canvas) {
			super(canvas);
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
			// The heading sits at y 122, just above the 104-high reward strip.
			canvas.drawTextHex(FontConfig.MAIN, "Phần thưởng",
					getWidth() / 2 + getX(), 122 + getY(), Anchor.A_8, 30, "#8B4E23");

			super.draw(batch, alpha);
		}

		@Override
		public void onHide() {

			// Slots are rebuilt only when the reward count changes. Otherwise the existing slots
			// are kept and just get new items below.
			if (itemTable.getChildren().size != GameWorld.quest.rewards.size) {
				for (Actor a : itemTable.getChildren()) {
					if (a instanceof SlotItem) {
						slotItemPool.free((SlotItem) a);
					}
				}
				itemTable.clear();
				for (ItemData.Item item : GameWorld.quest.rewards) {
					itemTable.add(slotItemPool.obtain())
							.size(104, 104).space(10);
				}
			}

			// The cast relies on the table holding only SlotItems, one per reward, in reward
			// order.
			for (int i = 0; i < GameWorld.quest.rewards.size; i++) {
				SlotItem slot = (SlotItem) itemTable.getChild(i);
				slot.setItem(GameWorld.quest.rewards.get(i));
			}
		}

	}

    private class TabButton extends HoverButton {
        private QuestData.Entry entry;
        private Padding padding;
		public TabButton(CanvasRenderer canvas) {
			super(canvas);
			padding = Padding.create("ui/99", 20);
			addListener(new ClickListener() {
				@Override
                public void clicked(InputEvent event, float x, float y) {
				showQuest(entry);
				}
			});
		}

		public TabButton setEntry(QuestData.Entry entry) {
			this.entry = entry;
			return this;
		}

		@Override
        protected void updateColor() {
			// Pressed wins over selected. With neither, the canvas color is left as it was.
			if (isPressed()) {
				canvas.setColor(Color.GRAY);
			} else if (entry.equals(quest)) {
				canvas.setColor(Color.LIGHT_GRAY);
			}

			canvas.drawPatch(padding, getX(), getY(), getWidth(), getHeight(), Anchor.A_7);

			// finished quests, locked quests and the current one with its progress
			if (entry.index < GameWorld.quest.current) {
				canvas.drawText(FontConfig.OUTLINE, entry.name,
						getX() + 10, getY() + 63, Anchor.A_7, 28, Color.WHITE);
				canvas.drawText(FontConfig.OUTLINE, "(Đã hoàn thành)",
						getX() + 10, getY() + 21, Anchor.A_7, 24, Color.GREEN);
			} else if (entry.index > GameWorld.quest.current) {
				canvas.drawText(FontConfig.OUTLINE, ".............",
						getX() + 10, getY() + 63, Anchor.A_7, 28, Color.WHITE);
			} else {
				canvas.drawText(FontConfig.OUTLINE, entry.name,
						getX() + 10, getY() + 63, Anchor.A_7, 28, Color.WHITE);
				canvas.drawTextHex(FontConfig.OUTLINE, "(" + GameWorld.quest.progress + "/" + entry.target + ")",
						getX() + 10, getY() + 21, Anchor.A_7, 24, "#FFF600");
			}

            canvas.flush();
		}
	}
}
