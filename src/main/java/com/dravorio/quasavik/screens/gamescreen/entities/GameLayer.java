/*
 * Builds the in-game canvas layer: a screen-sized group on the stage holding the HUD, the popup
 * manager and a fade overlay, stacked in that order. Each tick it decides whether the HUD shows,
 * from the player's state and any visible blocking panel, and then walks the HUD and popup trees
 * to drive their per-frame logic. The dialog helpers pass straight through to the popup manager.
 */
package com.dravorio.quasavik.screens.gamescreen.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.ui.components.ActorUtils;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.Tickable;
import com.dravorio.quasavik.screens.ui.Updatable;
import com.dravorio.quasavik.screens.ui.gamescreen.GameHud;
import com.dravorio.quasavik.screens.ui.gamescreen.FadeOut;
import com.dravorio.quasavik.screens.ui.gamescreen.PopupManager;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;

import config.GameConfig;

public class GameLayer extends GameObject {
    /**
     * Holds the HUD visibility worked out by the last onTick, where true means shown; isHudVisible
     * returns it, so it reads false before the first tick.
     */
    private boolean popupOpen;
    public PopupManager popupManager;
    public GameHud panel;

    public GameLayer(GameScreen gameScreen) {
        super(gameScreen, EntityType.CANVAS);

        init();
    }

    private void init() {
        CanvasRenderer skin = getScreen().getRenderer();
        Group layout = new Group();
        // Sized to the configured screen so that children using setFillParent cover the whole
        // screen.
        layout.setSize(GameConfig.SCREEN_WIDTH,
                GameConfig.SCREEN_HEIGHT);
        getScreen().getStage().addActor(layout);
        layout.addActor(panel = new GameHud(skin));
        panel.setFillParent(true);
        // hidden until onTick finds the local player ready: the first frame may come before a tick
        panel.setVisible(false);
        layout.addActor(popupManager = new PopupManager(skin));
        popupManager.setFillParent(true);
        // Added last, so it is drawn above both the HUD and the popups.
        layout.addActor(new FadeOut(skin));
    }


    @Override
    protected void onRegistered() {

    }

    public void addDialog(Popup dialog) {
        this.popupManager.addActor(dialog);
    }

    public void removeDialog(Popup dialog) {
        popupManager.removeActor(dialog);
    }

    public boolean isHudVisible() {
        return this.popupOpen;
    }

    public void showDialog(Popup dialog) {
        this.popupManager.showPopup(dialog.popupType);
    }

    public void reset() {
        panel.reset();
        ActorUtils.reset(panel);
        ActorUtils.reset(popupManager);
    }

    /**
     * Depth-first walk: an Updatable is updated only if its own visible flag is set, while a
     * Tickable is ticked every time; children are visited even under a hidden parent, so a visible
     * Updatable inside a hidden group is still updated.
     */
    public void updateActors(Actor tree, float dt) {
        if (tree instanceof Updatable) {
            if (tree.isVisible()) ((Updatable) tree).update(dt);
        }
        if (tree instanceof Tickable) {
            ((Tickable) tree).tick(dt);
        }
        if (tree instanceof Group) {
            Group groupTree = ((Group) tree);
            for (Actor child : groupTree.getChildren()) {
                updateActors(child, dt);
            }
        }
    }

    public <T extends Popup> T getPopup(Class<T> cls) {
        return this.popupManager.findPopup(cls);
    }

    public void closeAllPopups() {
        popupManager.hideAll();
    }

    @Override
    protected void onTick(float delta) {
        // The HUD is shown only while the player is ready and no blocking panel is visible.
        popupOpen = true;
        if (Player.getInstance() != null &&
                Player.getInstance()
                        .isRegistered()) {
            for (Actor child : popupManager.getChildren()) {
                if (child.isVisible() && child instanceof DismissablePanel && ((DismissablePanel) child).isBlocking()) {
                    popupOpen = false;
                    break;
                }
            }
        } else {
            popupOpen = false;
        }
        // Calls setVisible only when the value changes.
        if (panel.isVisible() != popupOpen) {
            panel.setVisible(popupOpen);
        }
        // The HUD tree is walked even while hidden, so its Tickable actors keep ticking.
        updateActors(panel, delta);
        updateActors(popupManager, delta);
    }
}
