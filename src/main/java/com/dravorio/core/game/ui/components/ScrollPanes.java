/*
 * Static helpers for popups and scroll panes. They place one actor against another in stage
 * coordinates, walk an actor tree to refresh every visible Popup or ScreenGroup, and build a
 * HoverScrollPane with always-shown scroll bars that can call back after the user pulls past the
 * bottom and lets go.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.Popup;

public class ScrollPanes {
    public static void positionBelow(Actor popup, Actor anchor, Vector2 offset) {
        Vector2 anchorCoords = anchor.localToStageCoordinates(new Vector2(0, 0));
        // Aligns the popup's top edge with the anchor's top edge. For example, an anchor at stage
        // y=100 with height 20 and a popup of height 80 gives y=40, so the popup spans 40 to 120.
        Vector2 anchorPosition = new Vector2(anchorCoords.x, anchorCoords.y - popup.getHeight() + anchor.getHeight());

        popup.setPosition(anchorPosition.x + offset.x, anchorPosition.y + offset.y);
    }

    public static Vector2 getStagePosition(Actor actor) {
        if (actor == null) {
            // Vector2.Zero is a shared static instance, so callers must not modify the returned
            // vector.
            return Vector2.Zero;
        }

        return actor.localToStageCoordinates(new Vector2(0, 0));
    }

    public static ScrollPane createScrollPane(Actor actor) {
        return createScrollPane(actor, null);
    }

    public static void dispatchScrollEnd(Actor actor) {
        // A hidden actor is skipped along with its whole subtree.
        if (!actor.isVisible()) {
            return;
        }

        if (actor instanceof Popup) {
            ((Popup) actor).refresh();
        } else if (actor instanceof ScreenGroup) {
            ((ScreenGroup) actor).refresh();
        }

        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                dispatchScrollEnd(child);
            }
        }
    }

    public static ScrollPane createScrollPane(Actor actor, ScrollEndCallback callback) {
        ScrollPane scrollPane = new HoverScrollPane(actor) {
            // Stays set between frames so the callback fires only once for each pull-and-release.
            private boolean bottomReached;

            // Fires the callback once the pane has been pulled to -50 and then returned to 0 or above.
            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (getScrollY() == -50.0F && !bottomReached) {
                    bottomReached = true;
                } else if (getScrollY() >= 0 && bottomReached) {
                    if (callback != null) {
                        callback.onScrollEnd();
                    }
                    bottomReached = false;
                }

                super.draw(batch, parentAlpha);
            }
        };

        scrollPane.setFadeScrollBars(false);
        if (callback != null) {
            // With a callback, vertical scrolling is forced on so the pull gesture still works
            // when the content fits.
            scrollPane.setForceScroll(false, true);
        }

        return scrollPane;
    }

    public interface ScrollEndCallback {
        void onScrollEnd();
    }
}
