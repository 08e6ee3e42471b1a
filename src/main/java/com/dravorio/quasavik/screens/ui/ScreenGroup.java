package com.dravorio.quasavik.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.core.game.ui.components.BaseGroup;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;

public class ScreenGroup extends BaseGroup implements Tickable, Updatable {
    public ScreenGroup(CanvasRenderer renderer) {
        super(renderer);

    }

    // Notifies this group and every visible actor in its subtree that it was hidden.
    private void hideTree(Actor actor) {
        // A hidden descendant ends the walk; it was notified when it was hidden itself.
        if (actor != this && !actor.isVisible()) {
            return;
        }
        // Popup is checked first.
        if (actor instanceof Popup) {
            ((Popup) actor).onHidden();
        } else if (actor instanceof ScreenGroup) {
            ((ScreenGroup) actor).onHide();
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                hideTree(child);
            }
        }
    }

    // Notifies every visible actor in the subtree that it was shown.
    private void showTree(Actor actor) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor instanceof Popup) {
            ((Popup) actor).onShown();
        } else if (actor instanceof ScreenGroup) {
            ((ScreenGroup) actor).onShow();
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                showTree(child);
            }
        }
    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void tick(float dt) {

    }

    protected void onShow() {

    }

    protected void onHide() {

    }

    @Override
    public void setVisible(boolean visible) {
        // Notification fires only on a real visibility change.
        boolean old = isVisible();
        if (visible) {
            // Must precede showTree, which returns at once unless this group is already visible.
            super.setVisible(true);
            if (!old) {
                showTree(this);
            }
            // Runs on every show call, even when already visible.
            ScrollPanes.dispatchScrollEnd(this);
        } else {
            super.setVisible(false);
            if (old) {
                hideTree(this);
            }
        }
    }
}
