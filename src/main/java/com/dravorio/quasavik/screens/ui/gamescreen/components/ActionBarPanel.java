/*
 * Shows a column of icon buttons, one per toolbar item, that starts above the top edge of the
 * screen and slides down into view when toggled. The panel's expanded flag and last toggle time
 * are shared by toggle and draw: each toggle flips the flag and restarts the timer, and draw
 * collapses the panel once it has stayed open for five seconds. Clicking any button sends that
 * item's ordinal through the shared packet sender and then toggles the panel closed.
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
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class ActionBarPanel extends CanvasTable {
    private boolean expanded;
    private long toggleTime;
    private Patch background = Patch.load("ui/13", 20);

    public ActionBarPanel(CanvasRenderer renderer) {
        super(renderer);
        // Each item gets a 70-pixel row, so with four items the panel is 70 wide and 280 high.
        setSize(70, 70 * ToolbarConfig.Section.Item.values().length);
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            // The start y is the screen height plus the panel's own height, which places it off
            // screen until toggle runs.
            setPosition(455, GameConfig.SCREEN_HEIGHT + getHeight(), 10);
        } else {
            setPosition(480, GameConfig.SCREEN_HEIGHT + getHeight(), 10);
        }
        buildButtons();
    }

    private void buildButtons() {
        for (ToolbarConfig.Section.Item entry : ToolbarConfig.Section.Item.values()
        )
            add(new ActionButton(entry, renderer)).grow().uniform().row();
    }

    public void toggle() {
        // Clears any slide still running, so a quick second toggle replaces the old move instead
        // of fighting it.
        clearActions();
        if (expanded)
            addAction(Actions.moveTo(getX(), GameConfig.SCREEN_HEIGHT, 0.5f, Interpolation.swingIn));
        else {
            if (Gdx.app.getType() != Application.ApplicationType.iOS)
                addAction(Actions.moveTo(getX(), GameConfig.SCREEN_HEIGHT - getHeight() - 90 - Gdx.graphics.getSafeInsetTop(), 0.5f, Interpolation.swingOut));
            else
                addAction(Actions.moveTo(getX(), GameConfig.SCREEN_HEIGHT - getHeight() - 115 - Gdx.graphics.getSafeInsetTop(), 0.5f, Interpolation.swingOut));
        }
        // Recording the time here restarts the five-second auto-collapse window checked in draw.
        toggleTime = System.currentTimeMillis();
        expanded = !expanded;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // collapse again five seconds after the last toggle
        if (expanded && GameUtils.hasElapsed(toggleTime, 5000))
            toggle();
        // The background is painted before the children, so the buttons appear on top of it.
        renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        super.draw(batch, parentAlpha);
    }

    private class ActionButton extends HoverButton {
        private ToolbarConfig.Section.Item parentButton;
        private CachedTexture icon;

        public ActionButton(ToolbarConfig.Section.Item parent, CanvasRenderer renderer) {
            super(renderer);
            parentButton = parent;
            icon = CachedTexture.get(parent.iconName);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The sent value is the enum ordinal, so reordering the Item constants changes
                    // which number each button sends.
                    PacketSender.getInstance().sendAction(parentOf(ActionButton.this).ordinal());
                    ActionBarPanel.this.toggle();
                }
            });
        }

        static ToolbarConfig.Section.Item parentOf(ActionBarPanel.ActionButton button) {
            return button.parentButton;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The grey tint only lasts for this icon because resetColor runs right after it.
            if (isPressed())
                renderer.setColor(Color.LIGHT_GRAY);
            renderer.drawAssetSizedAt(icon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.resetColor();
        }
    }
}
