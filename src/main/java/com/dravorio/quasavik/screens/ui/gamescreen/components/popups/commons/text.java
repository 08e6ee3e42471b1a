/*
 * Widget that draws one fixed string, size 30 and in a fixed colour, centred in its own bounds on
 * every draw.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;

public class text extends BaseWidget {
  private String text;

  public text(String text, CanvasRenderer canvasRenderer) {
    super(canvasRenderer);
    this.text = text;
  }

  @Override
  public void draw(Batch batch, float alpha) {
    // The centre point is recomputed from the current position and size, so moving or resizing the
    // widget moves the text.
    renderer.drawTextLine(FontConfig.baseFont,
            text,
            getX() + getWidth() / 2,
            getY() + getHeight() / 2,
            Alignment.A_5,
            30,
            "#8B4E23"
    );
  }
}
