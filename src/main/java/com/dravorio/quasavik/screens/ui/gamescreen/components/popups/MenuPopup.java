/*
 * A menu panel of fixed size with a title banner and a close button. It slides up from below the
 * screen when shown and back down when hidden, and plays an open or close sound. While it draws, a
 * half-transparent black shade covers the whole screen behind it.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.ui.PopupType;

import config.GameConfig;

public abstract class MenuPopup extends DismissablePanel {
    private static final Color SHADE_COLOR = new Color(0, 0, 0, 0.5f);

    private TitleBanner titleLabel;
    private CloseButton closeButton;
    private String title;

    public MenuPopup(CanvasRenderer renderer, PopupType popupType, String title) {
        // Anchored by its center at SCREEN_WIDTH / 2.1 (a little left of middle) and half the
        // screen height, with a 1009 × 643 panel.
        super(renderer, popupType, GameConfig.SCREEN_WIDTH / 2.1f, GameConfig.SCREEN_HEIGHT / 2.0f, Align.center, 1009, 643);
        this.title = title;

        addComponents();
    }

    private void addComponents() {
        addActor(titleLabel = new TitleBanner(renderer));
        addActor(closeButton = new CloseButton(renderer));
    }


    @Override
    protected void onHidden() {
        SoundManager.playSound("menu_close", null);
    }

    @Override
    protected void drawBackground() {
        // The shade starts at 0,0 and spans the full screen size, so it darkens everything behind
        // the panel, not only the panel's area.
        renderer.fillRect(0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, SHADE_COLOR);
        renderer.drawAssetSizedAt(CachedTexture.get("ui/44"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }

    @Override
    protected void onShown() {
        // Raised above every other child, including any that subclasses add later, so the button
        // stays on top and can be clicked.
        closeButton.toFront();
        SoundManager.playSound("menu_open", null);
    }

    @Override
    public void hide() {
        // Drops any slide still running, so pressing show and hide quickly never queues two
        // animations.
        clearActions();
        // Snaps to the open spot first, then slides to y = -height (just off the bottom) over 0.3
        // s and only then becomes invisible, so the panel stays visible while it moves.
        addAction(Actions.sequence(
            Actions.moveToAligned(originX, originY, alignment),
            Actions.moveToAligned(originX, -getHeight(), alignment, 0.3f, Interpolation.smoother),
            Actions.visible(false))
        );
    }

    @Override
    public void show() {
        clearActions();
        super.show();
        // The reverse of hide: it starts off-screen below and slides up to the origin it was built
        // with.
        addAction(Actions.sequence(
                Actions.moveToAligned(originX, -getHeight(), alignment),
                Actions.moveToAligned(originX, originY, alignment, 0.3f, Interpolation.smoother)
        ));
    }

    private class TitleBanner extends BaseWidget {
        public TitleBanner(CanvasRenderer renderer) {
            super(renderer);
            setSize(279, 99);
            // In the panel's local coordinates: 554 + 99 = 653, so the banner sits 10 px above the
            // 643-high panel's top edge.
            setPosition(400f, 554f);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawAssetSizedAt(CachedTexture.get("ui/47"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            // The title is read at draw time, so the text is centered on the banner and 45 px
            // above its bottom edge.
            renderer.drawTextLine(FontConfig.baseFont, MenuPopup.this.title, getX() + getWidth() / 2, getY() + 45, Alignment.A_5, 42, "#8B4E23");
        }
    }

    private class CloseButton extends HoverButton {
        public CloseButton(CanvasRenderer renderer) {
            super(renderer);
            setSize(66, 67);
            // 931 + 66 = 997 and 565 + 67 = 632, so the button sits just inside the panel's
            // top-right corner.
            setPosition(931, 565);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    MenuPopup.this.hide();
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }

            renderer.drawAssetSizedAt(CachedTexture.get("ui/65"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            // Undoes the gray tint used while pressed, so the tint does not spread to later draws.
            renderer.resetColor();
        }
    }
}
