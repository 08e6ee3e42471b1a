package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Atlases;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Layout;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.Handler;

public class ExitButton extends HoverButton {
    private Atlases atlases;

    public ExitButton(CanvasRenderer painter) {
        super(painter);

        atlases = Atlases.get("ui/119");

        setSize(92, 45);
        setPosition(10, Screen.Viewport.HEIGHT - 187, 10);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Handler.getInstance().sendEmpty();
            }
        });
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (isPressed()) {
            painter.setColor(Color.LIGHT_GRAY);
        }

        painter.drawRegion(atlases, getX(), getY(),
                           getWidth(), getHeight(), Layout.A_7);
        painter.drawText(FontConfig.font, "Tho\u00e1t",
                         getX() + getWidth() / 2, getY() + getHeight() / 1.8f,
                         Layout.A_5, 22, "#8B4E23");

        painter.end();
    }
}
