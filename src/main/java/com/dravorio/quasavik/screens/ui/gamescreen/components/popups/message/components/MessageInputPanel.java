package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.InputField;
import com.dravorio.core.game.ui.components.TextField;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.NinePatch;
import com.dravorio.core.graphics.TextureAtlas;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.core.graphics.Tint;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.message.ChatMessages;
import font.FontHelper;

/**
 * Chat input bar with a channel icon, a text field and a send button over a shared background.
 * Enter and the send button both route through requestSubmit.
 */
public class MessageInputPanel extends CanvasTable {

    private SendButton sendButton;
    private MessageField messageField;

    private TextureSet background = TextureSet.load(
            "ui/22",
            "ui/23",
            "ui/24",
            false
    );

    private NinePatch iconRegion = NinePatch.load("ui/21", 20);
    private ChatMessages.ChatChannel chatChannel;
    private SubmitCallback callback;

    public MessageInputPanel(CanvasRenderer renderer, ChatMessages.ChatChannel chatChannel, String text, SubmitCallback callback) {
        super(renderer);
        this.chatChannel = chatChannel;
        this.callback = callback;

        initComponents(chatChannel, text);
    }

    private void initComponents(ChatMessages.ChatChannel chatChannel, String text) {
        addActor(messageField = new MessageField("", renderer));
        addActor(sendButton = new SendButton(renderer));

        messageField.setMessageText(text);

        // Enter in the field submits the message
        messageField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                if (c == '\n' || c == '\r') {
                    MessageInputPanel.requestSubmit(MessageInputPanel.this);
                }
            }
        });

        sendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MessageInputPanel.requestSubmit(MessageInputPanel.this);
            }
        });
    }

    static void requestSubmit(MessageInputPanel panel) {
        panel.submitText();
    }

    private void submitText() {
        String text = messageField.getText();
        // Empty text is never sent, so Enter or Send on a blank field does nothing.
        if (text.isEmpty()) {
            return;
        }
        // Without a callback nothing is sent and the text stays in the field.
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
        renderer.drawTexture(
                background,
                getX(), getY(),
                getWidth(), getHeight(),
                Tint.DEFAULT
        );

        // The frame spans x+17 to x+1169. It holds the channel icon (x+25 to x+60) and the field
        // (x+70 to x+1155), and the send button sits just past it at x+1179 to x+1229.
        renderer.drawNinePatch(
                iconRegion,
                getX() + 17, getY() + 15,
                1152, 53,
                Tint.DEFAULT
        );

        renderer.drawIcon(
                chatChannel.icon,
                getX() + 25, getY() + 24,
                35, 35,
                Tint.DEFAULT
        );

        // Children are drawn last so the field and button appear over the background, frame and
        // icon.
        super.draw(batch, parentAlpha);
    }

    private class MessageField extends InputField {

        public MessageField(String text, CanvasRenderer renderer) {
            super(text, renderer, FontHelper.applyScale(
                    FontConfig.inputFont,
                    22f
            ));

            setSize(1085, 53);
            // Child positions are relative to the panel, so they line up with the getX()-based
            // offsets used in draw.
            setPosition(70, 15);
        }

        @Override
        protected void drawOverlay(float x, float y, float width, float height, boolean inTop, boolean inBottom, float duration) { }

        @Override
        protected void drawText(Batch batch, BitmapFont font, float startX, float startY) {
            // Text is drawn 5 pixels lower than the default layout places it within the
            // 53-pixel-high field.
            super.drawText(batch, font, startX, startY - 5);
        }
    }

    private class SendButton extends HoverButton {
        private TextureAtlas sendIcon = TextureAtlas.loadRegion("ui/20");

        public SendButton(CanvasRenderer renderer) {
            super(renderer);

            setSize(50, 52);
            setPosition(1179, 15);
        }

        @Override
        protected void drawContent() {
            if(isPressed()) {
                renderer.setColor(Color.GRAY);
            }

            renderer.drawIcon(
                    sendIcon,
                    getX(), getY(),
                    getWidth(), getHeight(),
                    Tint.DEFAULT
            );
            renderer.flush();
        }
    }

    /**
     * Returning true clears the field, and returning false leaves the text in place.
     */
    public interface SubmitCallback {
        boolean onSubmit(String text);
    }
}
