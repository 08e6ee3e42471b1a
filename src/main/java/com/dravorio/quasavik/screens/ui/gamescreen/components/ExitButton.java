package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class ExitButton extends HoverButton {
    private CachedTexture atlases;

    public ExitButton(CanvasRenderer painter) {
        super(painter);

        atlases = CachedTexture.get("ui/119");

        setSize(92, 45);
        setPosition(10, GameConfig.SCREEN_HEIGHT - 187, 10);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().sendExit();
            }
        });
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (isPressed()) {
            renderer.setColor(Color.LIGHT_GRAY);
        }

        renderer.drawAssetSizedAt(atlases, getX(), getY(),
                           getWidth(), getHeight(), Alignment.A_7);
        renderer.drawTextLine(FontConfig.baseFont, "Tho\u00e1t",
                         getX() + getWidth() / 2, getY() + getHeight() / 1.8f,
                         Alignment.A_5, 22, "#8B4E23");

        renderer.resetColor();
    }
}
