/*
 * Shows queued text messages one at a time in a clipped banner near the top of the screen, with
 * each message scrolling in from the right, pausing, then scrolling out to the left. showMessage
 * only queues a message and makes the bar visible, and update then drives a three-state cycle that
 * loads, moves and retires the label. The bar hides itself once the queue is empty. Clicking it
 * opens the message popup.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.github.tommyettinger.textra.TypingLabel;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import config.GameConfig;
import font.FontHelper;
import com.dravorio.quasavik.screens.ui.Updatable;

public class ScrollingMessageBar extends CanvasTable implements Updatable {

    /**
     * The phases of one message's cycle, always run in order: enter, then wait, then exit.
     */
    private static final byte STATE_ENTER  = 0;
    private static final byte STATE_WAIT   = 1;
    private static final byte STATE_EXIT   = 2;

    private Patch icon = Patch.load("ui/13", 0x14);
    private TextraLabel label;

    /**
     * Messages wait here in FIFO order; a null currentText means no message is on screen.
     */
    private com.badlogic.gdx.utils.Queue<String> pendingMessages = new com.badlogic.gdx.utils.Queue<>();
    private String currentText;
    private byte state;
    private float elapsed;

    /**
     * In pixels per second, so entering from x = 660 to stopX = 10 takes 650 / 250 = 2.6 seconds.
     */
    private float scrollSpeed = 250f;
    private float pauseTime   = 1.0f;
    /**
     * Serves both as the x where the label halts and as the clip inset on each side.
     */
    private float stopX       = 10f;

    public ScrollingMessageBar(CanvasRenderer painter) {
        super(painter);

        this.setSize(660f, 60f);

        // Anchored by its top edge: horizontally centred, with the top 185 pixels below the screen
        // top.
        this.setPosition(
                GameConfig.SCREEN_WIDTH / 2f,
                GameConfig.SCREEN_HEIGHT - 185,
                Align.top
        );

        this.setTouchable(Touchable.enabled);

        label = new TypingLabel(
                "",
                FontHelper.getFont(
                        FontConfig.fontShadow,
                        0x16
                )
        );

        label.setAlignment(10);
        label.setWrap(false);
        this.addActor(label);

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                com.dravorio.quasavik.GameApp.instance.getGameScreen()
                        .ui.popupManager
                        .showPopup(
                                com.dravorio.quasavik.screens.ui.PopupType.MESSAGE_POPUP
                        );
            }
        });

        this.setVisible(false);
    }

    /**
     * The label starts at x = bar width, just past the right clip edge, so it enters unseen; pack
     * sizes it to its text so getPrefWidth matches the exit check.
     */
    private void setMessage(String text) {
        this.currentText = text;

        label.setText(text);
        label.pack();

        float x = this.getWidth();
        float y = this.getHeight() / 4f * 3;

        label.setPosition(x, y, Align.left);

        state = STATE_ENTER;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Between messages neither the background nor the label is drawn.
        if (currentText == null) return;

        renderer.drawPatchAt(
                icon,
                this.getX(),
                this.getY(),
                this.getWidth(),
                this.getHeight(),
                Alignment.A_7
        );

        // Clip the label to the inner area of the bar while it scrolls.
        if (renderer.beginClip(
                this.getX() + stopX,
                this.getY(),
                this.getWidth() - stopX * 2,
                this.getHeight()
        )) {
            // The label is drawn only when the clip was opened; otherwise just the background
            // appears.
            super.draw(batch, alpha);
            renderer.endClip();
        }
    }

    public void showMessage(String s) {
        pendingMessages.addLast(s);
        this.setVisible(true);
    }

    @Override
    public void update(float dt) {
        if (currentText == null) {
            if (pendingMessages.isEmpty()) return;
            // A message loaded from idle doesn't move until the next update.
            setMessage(pendingMessages.removeFirst());
            return;
        }

        // Scroll in from the right, pause at stopX, then scroll out to the left.
        switch (state) {

            case STATE_ENTER:
                label.moveBy(-scrollSpeed * dt, 0);
                if (label.getX() <= stopX) {
                    // Clamping undoes any overshoot from a large dt, and resetting elapsed starts
                    // the pause from arrival.
                    label.setX(stopX);
                    elapsed = 0;
                    state = STATE_WAIT;
                }
                break;

            case STATE_WAIT:
                elapsed += dt;
                if (elapsed >= pauseTime) {
                    state = STATE_EXIT;
                }
                break;

            case STATE_EXIT:
                label.moveBy(-scrollSpeed * dt, 0);
                // The label is fully gone past the left edge; a 200-pixel label leaves after
                // moving from 10 to -200, which takes 0.84 seconds.
                if (label.getX() <= -label.getPrefWidth()) {
                    currentText = null;
                    if (pendingMessages.isEmpty()) {
                        this.setVisible(false);
                    } else {
                        // The next message starts at once without hiding the bar.
                        setMessage(pendingMessages.removeFirst());
                    }
                }
                break;
        }
    }
}
