package com.dravorio.quasavik.screens.mainscreen.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.Updatable;
import com.dravorio.quasavik.screens.ui.mainscreen.ConsentScreen;
import com.dravorio.quasavik.screens.ui.mainscreen.DisconnectedPanel;
import com.dravorio.quasavik.screens.ui.mainscreen.LoginPanel;
import com.dravorio.quasavik.screens.ui.mainscreen.PlayerPanel;
import com.dravorio.quasavik.screens.ui.mainscreen.ResourceLoadScreen;
import com.dravorio.quasavik.screens.ui.mainscreen.ServerListScreen;
import config.GameConfig;

public class MainScreenEntity extends GameObject {
	public LoginPanel loginPanel;
	public DisconnectedPanel disconnectedPanel;
	public ServerListScreen serverList;
	public PlayerPanel playerPanel;
	public ResourceLoadScreen downloadPanel;
	public ConsentScreen clearDataPanel;

	private Stack stack;

	public MainScreenEntity(GameScreen screen) {
		super(screen, EntityType.CANVAS);
		buildLayout();
	}

	private void buildLayout() {
		CanvasRenderer renderer = getScreen().getRenderer();
		getScreen().getStage().addActor(stack = new Stack());
		// Sizes the stack, and so every layer, to the stage.
		stack.setFillParent(true);
		// A Stack draws children in add order, so playerPanel ends on top.
		stack.add(loginPanel = new LoginPanel(renderer));
		stack.add(serverList = new ServerListScreen(renderer));
		stack.add(disconnectedPanel = new DisconnectedPanel(renderer));
		stack.add(downloadPanel = new ResourceLoadScreen(renderer));
		stack.add(clearDataPanel = new ConsentScreen(renderer));
		stack.add(playerPanel = new PlayerPanel(renderer));
		// Runs only after every panel is in the stack, since it walks the stack's children; it
		// leaves just the login panel showing.
		showPanel(PopupType.LOGIN_PANEL);
	}

	@Override
	protected void onRegistered() {

	}

	@Override
	protected void onDraw(CanvasRenderer renderer) {
		// in the stage's 1920x1080, under the panels
		renderer.useStageCamera();
		renderer.drawAssetSizedAt(CachedTexture.get("ui/BG1"),
				GameConfig.SCREEN_WIDTH / 2F, GameConfig.SCREEN_HEIGHT / 2F,
				GameConfig.SCREEN_WIDTH,
				GameConfig.SCREEN_HEIGHT,
				Alignment.A_5);
	}

	/**
	 * Returns the first visible Popup in add order, and LOGIN_PANEL when none is visible.
	 */
	public PopupType getVisibleLoginPanel() {
		for (Actor child : stack.getChildren()) {
			if (child instanceof Popup && child.isVisible()) {
				return ((Popup) child).popupType;
			}
		}
		return PopupType.LOGIN_PANEL;
	}

	/**
	 * Each Popup whose type differs is hidden, and the match gets show() only if hidden, so
	 * repeat calls don't re-show it. Children that aren't BasePanels are left alone.
	 */
	public void showPanel(PopupType panelType) {
		for (Actor child : stack.getChildren()) {
			if (child instanceof Popup) {
				Popup panel = (Popup) child;
				if (panel.popupType == panelType) {
					if (!child.isVisible()) {
						((Popup) child).show();
					}
				} else {
					panel.hide();
				}
			}
		}
	}

	@Override
	protected void onTick(float dt) {
		// Update all children that are Updatable
		for (Actor actor : stack.getChildren()) {
			if (actor instanceof Updatable) {
				((Updatable) actor).update(dt);
			}
		}
	}
}
