package com.dravorio.quasavik;

import com.badlogic.gdx.graphics.Color;

/**
 * Colours the screens share.
 */
public final class ColorPalette {
    /** What a game screen is cleared to before the world is drawn: a sky blue. */
    public static final Color BACKGROUND = new Color(0.45f, 0.7f, 0.9f, 1f);

    private ColorPalette() {
    }
}
