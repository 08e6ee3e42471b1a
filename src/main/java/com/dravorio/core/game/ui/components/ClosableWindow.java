/*
 * Window whose instances share one static style with FontConfig.baseFont as title font, and which
 * keeps a renderer for subclasses. Subclasses call addCloseButton to put a button in the title bar
 * that hides the window when clicked. Showing the window through setVisible(true) first moves it
 * to the front of its parent's children, so it draws above its siblings.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;

public class ClosableWindow extends Window {
    private static final WindowStyle STYLE = new WindowStyle();

    static {
        STYLE.titleFont = FontConfig.baseFont;
    }

    protected CanvasRenderer renderer;

    public ClosableWindow(String name, CanvasRenderer renderer) {
        super(name, STYLE);
        this.renderer = renderer;
    }

    private void flushCache() {
    }

    /**
     * The button gets a fixed 20 by 20 cell in the title table; its click goes through the
     * overridden setVisible, so closing never reorders the window.
     */
    protected void addCloseButton(Button closeButton) {
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setVisible(false);
            }
        });
        getTitleTable().add(closeButton).size(20);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        flushCache();
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setVisible(boolean visible) {
        // Raised before becoming visible, so the window is already on top when it first draws.
        if (visible) {
            toFront();
        }
        super.setVisible(visible);
    }
}
