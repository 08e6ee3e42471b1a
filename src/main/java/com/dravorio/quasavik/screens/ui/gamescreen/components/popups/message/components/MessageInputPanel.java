/*
 * Builds a chat input bar that draws its own background, a channel icon and the channel's animated
 * asset, then lays a text field and a send button over them. Pressing Enter in the field and
 * clicking the button both call submitText. submitText passes non-empty text to the SubmitCallback
 * and clears the field only when the callback returns true. The field and the button are
 * positioned in the panel's local coordinates, and super.draw renders them after the panel's own
 * artwork.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.BaseTextField;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.message.ChatMessage;
import font.FontHelper;

/**
 * Chat input bar with a channel icon, a text field and a send button over a shared background.
 * Enter and the send button both route through submitText.
 */
public class MessageInputPanel extends CanvasTable {

    private SendButton sendButton;
    private MessageField messageField;

    private TextureSet background = TextureSet.create(
            "ui/22",
            "ui/23",
            "ui/24",
            false
    );

    private Patch iconRegion = Patch.load("ui/21", 20);
    private ChatMessage.ChatChannel chatChannel;
    private SubmitCallback callback;

    /**
     * The channel and callback are stored before initComponents runs, and text becomes the field's
     * starting content.
     */
    public MessageInputPanel(CanvasRenderer renderer, ChatMessage.ChatChannel chatChannel, String text, SubmitCallback callback) {
        super(renderer);
        this.chatChannel = chatChannel;
        this.callback = callback;

        initComponents(chatChannel, text);
    }

    private void initComponents(ChatMessage.ChatChannel chatChannel, String text) {
        // The field is created empty and then filled through setMessageText, so the initial text
        // goes through that method rather than the constructor argument.
        addActor(messageField = new MessageField("", renderer));
        addActor(sendButton = new SendButton(renderer));

        messageField.setMessageText(text);

        // Enter in the field submits the message
        messageField.setTextFieldListener(new BaseTextField.TextFieldListener() {
            @Override
            public void keyTyped(com.badlogic.gdx.scenes.scene2d.ui.TextField textField, char c) {
                // Either line-ending character counts as Enter, so both trigger a submit.
                if (c == '\n' || c == '\r') {
                    MessageInputPanel.this.submitText();
                }
            }
        });

        sendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MessageInputPanel.this.submitText();
            }
        });
    }

    /**
     * Does nothing for empty text or a missing callback, so the callback never receives an empty
     * string. For example, "hi" accepted by the callback clears the field, while a false return
     * leaves "hi" in place.
     */
    private void submitText() {
        String text = messageField.getText();
        if (text.isEmpty()) {
            return;
        }
        if (callback == null) {
            return;
        }

        // the field is cleared only when the callback accepts the text
        if(callback.onSubmit(text)) {
            messageField.setText("");
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        renderer.drawTextureSet(
                background,
                getX(), getY(),
                getWidth(), getHeight(),
                Alignment.A_7
        );

        renderer.drawPatchAt(
                iconRegion,
                getX() + 17, getY() + 15,
                1152, 53,
                Alignment.A_7
        );

        renderer.drawAssetSizedAt(
                chatChannel.animator,
                getX() + 25, getY() + 24,
                35, 35,
                Alignment.A_7
        );

        super.draw(batch, parentAlpha);
    }

    private class MessageField extends BaseTextField {

        public MessageField(String text, CanvasRenderer renderer) {
            // The shared base font is scaled to 22 for this field.
            super(text, renderer, FontHelper.applyScale(
                    FontConfig.baseFont,
                    22f
            ));

            setSize(1085, 53);
            setPosition(70, 15);
        }

        @Override
        protected void drawBackground(float x, float y, float width, float height, boolean focused, boolean invalid, float focusAmount) { }

        @Override
        protected void drawText(Batch batch, BitmapFont font, float startX, float startY) {
            // Text is drawn 5 units below the position the base class computes.
            super.drawText(batch, font, startX, startY - 5);
        }
    }

    private class SendButton extends HoverButton {
        private CachedTexture sendIcon = CachedTexture.get("ui/20");

        public SendButton(CanvasRenderer renderer) {
            super(renderer);

            // The field spans x 70 to 1155 (70 + 1085), so the button at 1179 sits to its right on
            // the same row at y 15.
            setSize(50, 52);
            setPosition(1179, 15);
        }

        @Override
        protected void drawBackground() {
            // A pressed button is tinted gray, and the resetColor call after drawing keeps that
            // tint from affecting later draws.
            if(isPressed()) {
                renderer.setColor(Color.GRAY);
            }

            renderer.drawAssetSizedAt(
                    sendIcon,
                    getX(), getY(),
                    getWidth(), getHeight(),
                    Alignment.A_7
            );
            renderer.resetColor();
        }
    }

    public interface SubmitCallback {
        /**
         * Return true to accept the text and clear the field, or false to keep it.
         */
        boolean onSubmit(String text);
    }
}
