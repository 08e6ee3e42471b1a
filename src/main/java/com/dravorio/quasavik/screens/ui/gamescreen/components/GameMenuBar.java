/*
 * Builds a panel of twelve icon buttons in three rows of four, anchored near the top-right corner,
 * and slides it on and off screen. The constructor sizes and places the group, then createButtons
 * fills the table row by row and attaches a click listener to each button that opens a popup
 * through the game screen's popup manager. Four buttons also carry a ring badge whose visibility
 * is asked of a condition reading GameWorld state. The inner MenuButton draws its icon centered on
 * itself, and toggle animates the whole group with moveTo actions.
 */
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
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import config.GameConfig;
import mail.Mail;


public class GameMenuBar extends ScreenGroup {

	/**
	 * Indexed [row][column], three rows of four; getButton reads it in the same order.
	 */
	private MenuButton[][] buttons;

	public GameMenuBar(CanvasRenderer renderer) {
		super(renderer);
		// toggle uses this width of 453 to work out the open position, so changing it moves where
		// the bar slides to.
		setSize(453, 285);
		// 18 = top-right alignment
		if (Gdx.app.getType() != Application.ApplicationType.iOS) {
			// Outside iOS the anchor sits 25 px from the right and 88 px from the top; on iOS it
			// is 102 px further left and 15 px lower.
			setPosition(GameConfig.SCREEN_WIDTH - 25, GameConfig.SCREEN_HEIGHT - 88, 18);
		} else {
			setPosition(GameConfig.SCREEN_WIDTH - 127, GameConfig.SCREEN_HEIGHT - 103, 18);
		}
		// Runs after super(renderer) so every MenuButton is built with the renderer already set.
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

		for (int i = 0; i < buttons.length; i++) {
			for (int j = 0; j < buttons[i].length; j++) {
				// grow().uniform() gives each cell an equal share of the 453 by 285 area, about
				// 113 by 95 each when no padding is set.
				add(buttons[i][j]).grow().uniform();
			}
			// Ends the row after its four cells so the next row starts below it.
			row();
		}

		MenuButton button = buttons[0][0];
		if (button != null) {
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.RECHARGE_POPUP);
				}
			});
		}
		buttons[0][1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.SHOP_CONSIGNMENT_POPUP);
			}
		});
		// withBadge returns the same button, so the click listener is added to the badged button
		// itself.
		buttons[0][2].withBadge(new RingIndicator.Visibility() {
			@Override
			public boolean isVisible() {
				// The badge shows when either the daily quests or the achievements flag is set.
				return GameWorld.dailyQuests.ready || GameWorld.achievements.flagged;
			}
		}).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.QUEST_POPUP);
			}
		});
		buttons[0][3].withBadge(new RingIndicator.Visibility() {
			@Override
			public boolean isVisible() {
				return GameWorld.welfare.anyFlagged;
			}
		}).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.WELFARE);
			}
		});

		buttons[1][0].withBadge(new RingIndicator.Visibility() {
			@Override
			public boolean isVisible() {
				return !GameWorld.pendingRequests.isEmpty();
			}
		}).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.TEAM_POPUP);
			}
		});
		buttons[1][1].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.CLAN_POPUP);
			}
		});
		buttons[1][2].addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Below level 10 only a message is shown and the rank popup never opens; level 10
				// itself passes.
				if (GameWorld.stats.level < 10) {
					GameApp.showMessage("Yêu cầu cấp 10 trở lên để xem BXH");
					return;
				}
				GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.RANK_POPUP);
			}
		});
		buttons[1][3].withBadge(new RingIndicator.Visibility() {
			@Override
			public boolean isVisible() {
				// Show the badge while any mail is unread
				for (Mail mail : GameWorld.mailBox.inbox) {
					// Returns at the first unread mail, and false when the list is empty. Every
					// item must be a Mail or the cast throws.
					if (!mail.read) return true;
				}
				return false;
			}
		}).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.MAIL_POPUP);
			}
		});
		
		buttons[2][0].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.EVENT_POPUP);
                    }
                });
		buttons[2][1].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.COLLECTION_POPUP);
                        // Besides opening the collection popup, this sends a request carrying the
                        // local player's id.
                        PacketSender.getInstance().showInfo(Player.getInstance().getId());
                    }
                });
		buttons[2][2].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.HANDBOOK_POPUP);
                    }
                });
		buttons[2][3].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.SETTING_POPUP);
                    }
                });
	}

	/**
	 * x picks the row (0 to 2) and y the column (0 to 3); anything outside throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public MenuButton getButton(int x, int y) {
		return buttons[x][y];
	}

	public void toggle() {
		// A toggle is ignored while any action is still running, so slides can't stack or reverse
		// halfway.
		if (!getActions().isEmpty()) return;
		if (isVisible()) {
			// Hiding slides the left edge to GameConfig.SCREEN_WIDTH and only then sets the bar invisible,
			// so the slide out stays visible.
			addAction(Actions.sequence(
				Actions.moveTo(GameConfig.SCREEN_WIDTH, getY(), .5f, Interpolation.swingIn),
				Actions.visible(false)
			));
		} else {
			// The group is made visible before the slide starts so the slide in can be seen.
			setVisible(true);
			if (Gdx.app.getType() != Application.ApplicationType.iOS) {
				// moveTo places the bottom-left corner; with width 453 the open left edge lands at
				// GameConfig.SCREEN_WIDTH - 460, or GameConfig.SCREEN_WIDTH - 562 on iOS.
				addAction(Actions.sequence(
					Actions.moveTo(GameConfig.SCREEN_WIDTH - getWidth() - 7.f, getY(), .5f, Interpolation.swingOut)
				));
			} else {
				// The extra 102 px on iOS matches the constructor's iOS offset.
				addAction(Actions.sequence(
					Actions.moveTo(GameConfig.SCREEN_WIDTH - getWidth() - 109.f, getY(), .5f, Interpolation.swingOut)
				));
			}

		}
	}

	/**
	 * A button that draws one cached icon instead of the usual content, plus any badges added as
	 * children.
	 */
	public class MenuButton extends HoverButton {

		private CachedTexture icon;

		public MenuButton(CanvasRenderer renderer, String icon) {
			super(renderer);
			this.icon = CachedTexture.get(icon);
		}

		/**
		 * The badge is 15 px, and expand().top().right() pushes its cell to the top-right corner,
		 * inset 20 px from each edge; calling it twice adds a second badge.
		 */
		public MenuButton withBadge(RingIndicator.Visibility condition) {
			add(new RingIndicator(renderer, condition))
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
			// Pressed buttons are tinted light gray; resetColor below restores the tint for later
			// draws.
			if (isPressed()) renderer.setColor(Color.LIGHT_GRAY);
			// The icon is placed at the button's center point using Alignment.A_5, so the icon
			// keeps its own size whatever the cell size is.
			renderer.drawAssetAt(
				icon,
				getX() + getWidth() / 2,
				getY() + getHeight() / 2,
				Alignment.A_5
			);
			// Flushing before resetColor sends the queued icon with the current tint before the
			// colour changes back.
			renderer.flush();
			renderer.resetColor();
			// Children such as the badge are drawn after the icon, so they appear on top of it.
			super.drawChildren(batch, parentAlpha);
		}
	}
}
