package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.CanvasActor;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;

/**
 * Draws fixed text centred in its bounds at size 30, in the same brown as the panel labels.
 */
public class text extends CanvasActor {
  private String text;

  public text(String text, CanvasRenderer canvasRenderer) {
    super(canvasRenderer);
    this.text = text;
  }

  @Override
  public void draw(Batch batch, float alpha) {
    renderer.drawTextHex(FontConfig.defaultFont,
            text,
            getX() + getWidth() / 2,
            getY() + getHeight() / 2,
            Anchor.CENTER,
            30,
            "#8B4E23"
    );
  }
}
