/*
 * Shows a suffix label on the left and a value label on the right of a ScreenGroup, both in the
 * same colour and 24-size base font. Call withSourceItem to attach a stat; each update then asks
 * the subclass's getValue for that stat's text. The value label is rewritten only when that text
 * changes, so unchanged values cost no relayout.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import font.FontHelper;

/**
 * Subclasses supply the value through getValue; with no source stats the value label stays empty.
 */
public abstract class LabeledValuePanel extends ScreenGroup {
  private TextraLabel suffixLabel;
  private TextraLabel valueLabel;

  private String suffix;
  private String currentText;

  private CharacterData.Stat sourceItem;

  public LabeledValuePanel(CanvasRenderer canvasRenderer, String suffix) {
    super(canvasRenderer);

    // The stored suffix gets a leading hyphen, so "hp" is shown as "-hp".
    this.suffix = "-" + suffix;

    initLabels();
  }

  private void initLabels() {
    BitmapFont font = FontConfig.baseFont;
    var fontSize = 24;

    // Both labels grow to split the group's space, and each text is prefixed with the colour
    // markup.
    add(suffixLabel = new TextraLabel("[#8B4E23]" + suffix, FontHelper.getFont(font, fontSize))).grow();
    add(valueLabel = new TextraLabel("[#8B4E23]", FontHelper.getFont(font, fontSize))).grow();

    suffixLabel.setAlignment(Align.top | Align.left);
    valueLabel.setAlignment(Align.top | Align.right);
  }

  public abstract String getValue(CharacterData.Stat sourceItem);

  /**
   * Returns this so it can be chained after the constructor; a null stat stops updates and leaves
   * the last value shown.
   */
  public LabeledValuePanel withSourceItem(CharacterData.Stat sourceItem) {
    this.sourceItem = sourceItem;
    return this;
  }

  @Override
  public final void update(float delta) {
    if (sourceItem != null) {
      String text = getValue(sourceItem);

      // getValue must not return null here; because currentText starts as null, the first result
      // is always applied.
      if (!text.equals(currentText)) {
        currentText = text;
        valueLabel.setText("[#8B4E23]" + text);
      }
    }
  }
}
