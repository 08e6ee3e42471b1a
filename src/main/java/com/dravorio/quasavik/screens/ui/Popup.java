package com.dravorio.quasavik.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.dravorio.core.game.ui.components.BaseGroup;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;

public class Popup extends BaseGroup implements Updatable, Tickable {

    public final PopupType popupType;

    private Popup(CanvasRenderer renderer) {
        this(renderer,PopupType.DEFAULT);
    }

    public Popup(CanvasRenderer renderer, PopupType popupType) {
        super(renderer);
        this.popupType = popupType;
        setTouchable(Touchable.enabled);
    }

    // Walks the hidden actor tree and notifies popups and screen groups
    private void notifyHiddenTree(Actor actor) {
        // A child that is already hidden ends the walk here, so its subtree is not notified again.
        if (actor != this && !actor.isVisible()) {
            return;
        }
        // Children are notified before their parent.
        if (actor instanceof Group) {
            for (Actor a : ((Group) actor).getChildren()) {
                notifyHiddenTree(a);
            }
        }
        if (actor instanceof Popup) {
            ((Popup)actor).onHidden();
        } else if (actor instanceof ScreenGroup) {
            ((ScreenGroup)actor).onHide();
        }
    }

    // Walks the visible actor tree and notifies popups and screen groups
    private void notifyShownTree(Actor actor) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor instanceof Group) {
            for (Actor a : ((Group) actor).getChildren()) {
                notifyShownTree(a);
            }
        }
        // For popups the shown hook is onShown, not onOpen.
        if (actor instanceof Popup) {
            ((Popup)actor).onShown();
        } else if (actor instanceof ScreenGroup) {
            ((ScreenGroup)actor).onShow();
        }
    }

    protected void onHidden() {

    }

    @Override
    public void tick(float dt) {

    }

    public void onOpen() {

    }

    protected void onShown() {

    }

    public void hide() {
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        // The old state is read first, so the tree is notified only on a real change, while
        // every show refreshes the shown tree.
        boolean visibleOld = isVisible();
        if (visible) {
            super.setVisible(true);
            if (!visibleOld) {
                notifyShownTree(this);
            }
            ScrollPanes.dispatchScrollEnd(this);
        } else {
            super.setVisible(false);
            if (visibleOld) {
                notifyHiddenTree(this);
            }
        }
    }

    public void show() {
        setVisible(true);
    }

    @Override
    public void update(float dt) {

    }
}
