/*
 * Scroll pane that takes the stage's scroll focus while the pointer is over it, so mouse-wheel
 * input reaches it without a click. A shared style, built once from the cached skin texture,
 * supplies both scroll knobs to the renderer-aware constructor. The widget-only constructor uses
 * the default style and registers the hover listener.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;

public class HoverScrollPane extends ScrollPane {

    /**
     * Built once when the class loads and shared by every pane made with the two-argument
     * constructor; both knobs draw the same texture region.
     */
    private static final ScrollPane.ScrollPaneStyle scrollStyle;

    static{
        scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.hScrollKnob = new TextureRegionDrawable(CachedTexture.get("skin/scrollpane").loadRegion());
        scrollStyle.vScrollKnob = new TextureRegionDrawable(CachedTexture.get("skin/scrollpane").loadRegion());
    }


    protected CanvasRenderer renderer;

    public HoverScrollPane(Actor widget) {
        super(widget);

        addListener(new InputListener() {

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                getStage().setScrollFocus(HoverScrollPane.this);
                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                Stage stage = getStage();
                // The pane may already be off the stage when exit fires, so focus is cleared only
                // while a stage remains.
                if (stage != null)
                    stage.setScrollFocus(null);
                super.exit(event, x, y, pointer, fromActor);
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y) {
                // Reclaims focus on every move inside the pane, so focus taken by another actor
                // comes back as soon as the pointer moves here again.
                getStage().setScrollFocus(HoverScrollPane.this);
                return super.mouseMoved(event, x, y);
            }

        });
    }

    public HoverScrollPane(Actor widget, CanvasRenderer renderer) {
        super(widget, scrollStyle);
        this.renderer = renderer;
    }
}
