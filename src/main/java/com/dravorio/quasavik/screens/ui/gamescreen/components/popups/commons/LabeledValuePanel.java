package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import fonts.TextraFonts;
import items.Item;

/**
 * Subclasses supply the value through formatText; with no source item the value label stays empty.
 */
public abstract class LabeledValuePanel extends ScreenGroup {
  private TextraLabel suffixLabel;
  private TextraLabel valueLabel;

  private String suffix;
  private String currentText;

  private Item sourceItem;

  public LabeledValuePanel(CanvasRenderer canvasRenderer, String suffix) {
    super(canvasRenderer);

    // Shown with a leading dash, e.g. "gold" becomes "-gold".
    this.suffix = "-" + suffix;

    initLabels();
  }

  private void initLabels() {
    BitmapFont font = FontConfig.defaultFont;
    var fontSize = 24;

    add(suffixLabel = new TextraLabel("[#8B4E23]" + suffix, TextraFonts.of(font, fontSize))).grow();
    add(valueLabel = new TextraLabel("[#8B4E23]", TextraFonts.of(font, fontSize))).grow();

    suffixLabel.setAlignment(Align.top | Align.left);
    valueLabel.setAlignment(Align.top | Align.right);
  }

  /**
   * Must not return null, since update compares the result with equals.
   */
  public abstract String formatText(Item sourceItem);

  public LabeledValuePanel withSourceItem(Item sourceItem) {
    this.sourceItem = sourceItem;
    return this;
  }

  @Override
  public final void update(float delta) {
    if (sourceItem != null) {
      String text = formatText(sourceItem);

      // Relabels only on change; the colour markup is re-prefixed because setText replaces the
      // whole text.
      if (!text.equals(currentText)) {
        currentText = text;
        valueLabel.setText("[#8B4E23]" + text);
      }
    }
  }
}
