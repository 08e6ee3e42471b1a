package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Atlases;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Layout;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.Session;
import com.dravorio.quasavik.models.message.ChatLine;
import com.dravorio.quasavik.models.message.Message;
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
                Session.state.get().popups.show(PopupType.CHAT_POPUP);
            }
        });
    }

    private void addChatIcon() {
        add(new ChatIcon(painter, new ChatIcon.Check() {
            @Override
            public boolean isBusy() {
                Message chat = GameWorld.current;
                if (chat.chatOpen) {
                    return true;
                }

                for (ChatLine line : chat.messages) {
                    if (line.unread) {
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
            painter.setColor(Color.GRAY);
        }
        painter.drawRegion(Atlases.get("ui/29"), getX(), getY(),
                           getWidth(), getHeight(), Layout.A_7);
        painter.end();
        super.drawChildren(batch, alpha);
    }
}
