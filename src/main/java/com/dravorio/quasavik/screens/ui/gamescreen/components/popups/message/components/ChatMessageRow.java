/*
 * Shows one chat message as a row: a small icon button drawn with the message item's texture, then
 * a wrapping typing label with the colored title and text. setMessage picks a color markup prefix
 * per item, sets the label text and turns on event forwarding only for SYSTEM messages. While
 * forwarding is on, events raised by markup in the label text are sent through PacketSender as
 * chat events.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TypingAdapter;
import com.github.tommyettinger.textra.TypingLabel;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.message.ChatMessage;
import com.dravorio.io.handle.PacketSender;
import font.FontHelper;

public class ChatMessageRow extends CanvasTable {

    private TypingLabel messageLabel;
    private BubbleBackground background;
    /**
     * Set by setMessage and read by the typing listener, so only the current message decides
     * whether events are forwarded.
     */
    private boolean forwardEvents;

    public ChatMessageRow(CanvasRenderer renderer) {
        super(renderer);
        top().left();

        buildLayout();
    }

    private void buildLayout() {
        add(background = new BubbleBackground(renderer))
            .space(10f)
            .size(35f)
            .top();
        messageLabel = new TypingLabel("", FontHelper.createFont(
            FontConfig.fontShadow, 22, 2.5f
        ));

        messageLabel.setAlignment(Align.topLeft);

        messageLabel.setWrap(true);
        // Skips the typing animation so the whole text shows at once.
        messageLabel.skipToTheEnd();
        add(messageLabel)
            .grow()
            .space(10f)
            .padTop(-3f)
            .top();

        // Forwards events raised by markup in system message text
        messageLabel.setTypingListener(new TypingAdapter() {
            @Override
            public void event(String eventText) {
                if (forwardEvents) {
                    PacketSender.getInstance().sendChatEvent(eventText);
                }
            }
        });
    }

    public ChatMessageRow setMessage(ChatMessage message) {
        background.setRegion(message.item.animator);
        String fontColor;
        // Reset before the switch so a row reused after a SYSTEM message stops forwarding for the
        // other items.
        forwardEvents = false;
        switch (message.item) {
            case TEAM:
            case LOCAL:
            case CLAN:
            case PRIVATE:
                fontColor = "[#FFFFFF]";
                break;
            case SYSTEM:
                fontColor = "[#60FFF2]";
                forwardEvents = true;
                break;
            case WORLD:
                fontColor = "[#FFF600]";
                break;
            default:
                // An empty prefix leaves the label's default font color.
                fontColor = "";
        }

        // For example, a SYSTEM message titled Info with text ok becomes "[#60FFF2]Info: ok", and
        // the color tag is markup for the label rather than visible text.
        messageLabel.setText(fontColor + message.title + ": " + message.text);

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Posted with postRunnable, so the layout is invalidated later on the application
                // thread rather than inside this call.
                messageLabel.invalidateHierarchy();
            }
        });

        return this;
    }

    private class BubbleBackground extends HoverButton {

        /**
         * The default texture until setRegion replaces it.
         */
        private CachedTexture region = CachedTexture.get("ui/187");

        public BubbleBackground(CanvasRenderer canvas) {
            super(canvas);
        }

        public BubbleBackground setRegion(CachedTexture region) {
            this.region = region;
            return this;
        }

        @Override
        protected void drawBackground() {
            // Grays the icon while pressed; resetColor below restores the color so later draws are
            // not tinted.
            if (isPressed()) renderer.setColor(Color.GRAY);

            renderer.drawAssetSizedAt(region, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            renderer.resetColor();
        }
    }
}
