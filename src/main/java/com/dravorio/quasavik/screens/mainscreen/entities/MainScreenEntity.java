package com.dravorio.quasavik.screens.mainscreen.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.RenderLayer;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.Assets;
import com.dravorio.core.graphics.Renderer;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.Updatable;
import com.dravorio.quasavik.screens.ui.mainscreen.BackgroundLayer;
import com.dravorio.quasavik.screens.ui.mainscreen.InfoPanel;
import com.dravorio.quasavik.screens.ui.mainscreen.MenuPanel;
import com.dravorio.quasavik.screens.ui.mainscreen.MessagePanel;
import com.dravorio.quasavik.screens.ui.mainscreen.PlayerPanel;
import com.dravorio.quasavik.screens.ui.mainscreen.RootLayer;
import com.dravorio.quasavik.screens.ui.mainscreen.ServerListPanel;

public class MainScreenEntity extends GameObject {
	public BackgroundLayer backgroundLayer;
	public RootLayer rootLayer;
	public ServerListPanel serverList;
	public PlayerPanel playerPanel;
	public MessagePanel messagePanel;
	public MenuPanel menuPanel;
	public InfoPanel infoPanel;

	private Stack stack;

	public MainScreenEntity(GameScreen screen) {
		super(screen, RenderLayer.CANVAS);
		buildLayout();
	}

	private void buildLayout() {
		Renderer renderer = currentScreen().getUi();
		currentScreen().getStage().addActor(stack = new Stack());
		// Sizes the stack, and so every layer, to the stage.
		stack.setFillParent(true);
		// A Stack draws children in add order, so the background goes first and playerPanel ends
		// on top.
		stack.add(backgroundLayer = new BackgroundLayer(renderer));
		stack.add(serverList = new ServerListPanel(renderer));
		stack.add(rootLayer = new RootLayer(renderer));
		stack.add(infoPanel = new InfoPanel(renderer));
		stack.add(messagePanel = new MessagePanel(renderer));
		stack.add(menuPanel = new MenuPanel(renderer));
		stack.add(playerPanel = new PlayerPanel(renderer));
		// Runs only after every panel is in the stack, since it walks the stack's children; it
		// leaves just the login panel showing.
		setPanelVisibility(PopupType.LOGIN_PANEL);
	}

	@Override
	protected void onStart() {

	}

	@Override
	protected void render(Renderer renderer) {
		renderer.drawRegion(Assets.getAsset("ui/BG1"),
				0.0F, 0.0F,
				GameConfig.Viewport.WIDTH,
				GameConfig.Viewport.HEIGHT,
				Anchor.A_5);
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
	public void setPanelVisibility(PopupType panelType) {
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
