package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.models.message.Conversation;
import com.dravorio.quasavik.models.message.MessageHolder;
import com.dravorio.quasavik.screens.ui.PopupType;

public class ChatButton extends HoverButton {
    public ChatButton(CanvasRenderer painter) {
        super(painter);
        setSize(63, 57);
        setPosition(555, 35);

        addChatIcon();

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.MESSAGE_POPUP);
            }
        });
    }

    private void addChatIcon() {
        add(new RingIndicator(renderer, new RingIndicator.Visibility() {
            @Override
            public boolean isVisible() {
                MessageHolder chat = GameWorld.messageStore;
                if (chat.textMessagesChanged) {
                    return true;
                }

                for (Conversation line : chat.textMessages) {
                    if (line.dirty) {
                        return true;
                    }
                }

                return false;
            }
        })).size(15).expand().top().right();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (isPressed()) {
            renderer.setColor(Color.GRAY);
        }
        renderer.drawAssetSizedAt(CachedTexture.get("ui/29"), getX(), getY(),
                           getWidth(), getHeight(), Alignment.A_7);
        renderer.resetColor();
        super.drawChildren(batch, alpha);
    }
}
