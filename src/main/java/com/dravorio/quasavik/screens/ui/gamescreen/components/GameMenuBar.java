package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Sprites;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;

import java.util.Iterator;

/**
 * Menu panel of 12 icon buttons in 3 rows of 4, each opening a popup; some show a badge.
 */
public class GameMenuBar extends ScreenGroup {

	private MenuButton[][] buttons;

	public GameMenuBar(CanvasRenderer renderer) {
		super(renderer);
		setSize(453, 285);
		// 18 = top-right alignment
		if (Gdx.app.getType() != Application.ApplicationType.iOS) {
			setPosition(Layout.Sizes.quataZa - 25, Layout.Sizes.menuY - 88, 18);
		} else {
			setPosition(Layout.Sizes.quataZa - 127, Layout.Sizes.menuY - 103, 18);
		}
		createButtons();
	}

	private void createButtons() {
		buttons = new MenuButton[][]{
			{new MenuButton(renderer, "ui/82")
				, new MenuButton(renderer, "ui/80")
				, new MenuButton(renderer, "ui/85")
				, new MenuButton(renderer, "ui/79")},
			{new MenuButton(renderer, "ui/84")
				, new MenuButton(renderer, "ui/86")
				, new MenuButton(renderer, "ui/83")
				, new MenuButton(renderer, "ui/76")},
			{new MenuButton(renderer, "ui/77")
				, new MenuButton(renderer, "ui/199")
				, new MenuButton(renderer, "ui/78")
				, new MenuButton(renderer, "ui/81")},
		};

		// row() after every four cells gives 3 rows of 4; uniform() keeps all cells the same size
		// while grow() fills the 453 x 285 panel.
		for (int i = 0; i < buttons.length; i++) {
			for (int j = 0; j < buttons[i].length; j++) {
				add(buttons[i][j]).grow().uniform();
			}
			row();
		}

		MenuButton button = buttons[0][0];
		if (button != null) {
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameApp.current.getGame().popupManager.show(PopupType.RECHARGE_POPUP);
				}
			});
		}
		buttons[0][1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.current.getGame().popupManager.show(PopupType.SHOP_CONSIGNMENT_POPUP);
			}
		});
		buttons[0][2].withBadge(new Badge.Condition() {
			@Override
			public boolean check() {
				return GameWorld.quests.hasNotice || GameWorld.events.hasNew;
			}
		}).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.current.getGame().popupManager.show(PopupType.QUEST_POPUP);
			}
		});
		buttons[0][3].withBadge(new Badge.Condition() {
			@Override
			public boolean check() {
				return GameWorld.player.hasNotice;
			}
		}).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.current.getGame().popupManager.show(PopupType.WELFARE);
			}
		});

		buttons[1][0].withBadge(new Badge.Condition() {
			@Override
			public boolean check() {
				return !GameWorld.team.isEmpty();
			}
		}).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.current.getGame().popupManager.show(PopupType.TEAM_POPUP);
			}
		});
		buttons[1][1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.current.getGame().popupManager.show(PopupType.CLAN_POPUP);
			}
		});
		buttons[1][2].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Below level 10 only a message is shown and the rank popup stays closed; level 10
				// and above opens it.
				if (Player.get().info.level < 10) {
					GameApp.showMessage("Yêu cầu cấp 10 trở lên để xem BXH");
					return;
				}
				GameApp.current.getGame().popupManager.show(PopupType.RANK_POPUP);
			}
		});
		buttons[1][3].withBadge(new Badge.Condition() {
			@Override
			public boolean check() {
				// Show the badge while any mail is unread
				Iterator iterator = GameWorld.menus.items.iterator();
				while (iterator.hasNext()) {
					// Returns at the first unread mail, and false when the list is empty. Every
					// item must be a MailInfo.Mail or the cast throws.
					if (!((MailInfo.Mail) iterator.next()).read) return true;
				}
				return false;
			}
		}).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.current.getGame().popupManager.show(PopupType.MAIL_POPUP);
			}
		});
		
		buttons[2][0].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameApp.current.getGame().popupManager.show(PopupType.EVENT_POPUP);
                    }
                });
		buttons[2][1].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameApp.current.getGame().popupManager.show(PopupType.COLLECTION_POPUP);
                    }
                });
		buttons[2][2].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameApp.current.getGame().popupManager.show(PopupType.HANDBOOK_POPUP);
                    }
                });
		buttons[2][3].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameApp.current.getGame().popupManager.show(PopupType.SETTING_POPUP);
                    }
                });
	}

	/**
	 * x is the row (0 to 2) and y the column (0 to 3); other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public MenuButton getButton(int x, int y) {
		return buttons[x][y];
	}

	/**
	 * A new toggle is ignored while a slide is still running, so taps during the half-second
	 * animation cannot stack moves or leave the bar half open.
	 */
	public void toggle() {
		if (!getActions().isEmpty()) return;
		if (isVisible()) {
			// Hiding slides the left edge to quataZa and only then sets the bar invisible,
			// so the slide out stays visible.
			addAction(Actions.sequence(
				Actions.moveTo(Layout.Sizes.quataZa, getY(), .5f, Interpolation.swingIn),
				Actions.visible(false)
			));
		} else {
			// Visibility is set before the slide in, or the movement would not be seen.
			setVisible(true);
			if (Gdx.app.getType() != Application.ApplicationType.iOS) {
				// moveTo places the bottom-left corner; with width 453 the open left edge lands at
				// quataZa - 460, or quataZa - 562 on iOS.
				addAction(Actions.sequence(
					Actions.moveTo(Layout.Sizes.quataZa - getWidth() - 7.f, getY(), .5f, Interpolation.swingOut)
				));
			} else {
				addAction(Actions.sequence(
					Actions.moveTo(Layout.Sizes.quataZa - getWidth() - 109.f, getY(), .5f, Interpolation.swingOut)
				));
			}

		}
	}

	public class MenuButton extends HoverButton {

		private Sprites icon;

		public MenuButton(CanvasRenderer renderer, String icon) {
			super(renderer);
			this.icon = Sprites.of(icon);
		}

		/**
		 * The badge takes a 15 px cell pinned to the top-right, inset 20 from both edges; expand()
		 * gives it the free space so top() and right() can pin it. Returns this for chaining.
		 */
		public MenuButton withBadge(Badge.Condition condition) {
			add(new Badge(renderer, condition))
				.size(15)
				.expand()
				.top()
				.right()
				.padTop(20)
				.padRight(20);
			return this;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (isPressed()) renderer.setColor(Color.LIGHT_GRAY);
			// The coordinates passed are the button's centre.
			renderer.drawRegion(
				icon,
				getX() + getWidth() / 2,
				getY() + getHeight() / 2,
				Align.A_5
			);
			// Flushed before the children so the badge is drawn after the icon.
			renderer.flush();
			super.drawChildren(batch, parentAlpha);
		}
	}
}
