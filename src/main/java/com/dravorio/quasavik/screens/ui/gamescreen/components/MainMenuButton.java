package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.Renderer;
import com.dravorio.core.graphics.UiRegion;
import com.dravorio.io.handle.GameService;

public class MainMenuButton extends HoverButton {
    public MainMenuButton(Renderer renderer) {
        super(renderer);
        setSize(241, 241);
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            // On iOS the button sits 110 further left.
            setPosition(GameViewport.Dimensions.width - 105, 90, 20);
        } else {
            setPosition(GameViewport.Dimensions.width - 215, 90, 20);
        }
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameService.getInstance().openMenu();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The pressed region is drawn centred at its own size, not stretched to 241x241. Children
        // are never drawn, because super.draw is not called.
        if (isPressed())
            renderer.drawRegionCentered(UiRegion.get("ui/173"), getX() + getWidth() / 2, getY() + getHeight() / 2, Anchor.A_5);
        else
            renderer.drawRegion(UiRegion.get("ui/174"), getX(), getY(), getWidth(), getHeight(), Anchor.A_7);
    }
}
