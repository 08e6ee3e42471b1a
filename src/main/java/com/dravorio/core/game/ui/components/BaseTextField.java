package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.dravorio.core.graphics.CanvasRenderer;

/**
 * The base of the text fields: a libGDX text field in the given font, with its cursor and
 * selection filled through the renderer, a background hook drawn under the text, and an
 * outside-click check polled each frame. The main screen's input rows also call it TextFieldBase
 * and BarBase.
 */
public class BaseTextField extends TextField {
    protected final CanvasRenderer renderer;
    protected Color enabledTextColor = Color.YELLOW;
    protected Color backgroundColor = new Color(0, 0, 0, 0.5f);
    protected Color borderColor = Color.GRAY;
    protected Color focusedBorderColor = Color.WHITE;

    public BaseTextField(String text, CanvasRenderer renderer, BitmapFont font) {
        this(text, renderer, font, null);
    }

    /** The message (hint) shown while the field is empty is drawn in messageFont and its colour. */
    public BaseTextField(String text, CanvasRenderer renderer, BitmapFont font, BitmapFont messageFont) {
        super(text, new TextFieldStyle(font, Color.WHITE, null, null, null));
        this.renderer = renderer;
        TextFieldStyle style = getStyle();
        style.cursor = filled(Color.WHITE, 2);
        style.selection = filled(new Color(0.3f, 0.5f, 1, 0.5f), 0);
        if (messageFont != null) {
            style.messageFont = messageFont;
            style.messageFontColor = new Color(messageFont.getColor());
        }
        setStyle(style);
    }

    private BaseDrawable filled(Color color, float minWidth) {
        BaseDrawable drawable = new BaseDrawable() {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                renderer.fillRect(x, y, width, height, color);
            }
        };
        drawable.setMinWidth(minWidth);
        return drawable;
    }

    /** A backdrop and a border, white while the field has the keyboard. */
    protected void drawBackground(float x, float y, float width, float height, boolean focused, boolean invalid, float parentAlpha) {
        renderer.fillRect(x, y, width, height, backgroundColor);
        renderer.getShapeDrawer().drawRect(x, y, width, height, focused ? focusedBorderColor : borderColor, 2f);
    }

    /** Polled each frame while the field is on a stage. */
    protected void checkOutsideClick() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (getStage() != null) checkOutsideClick();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawBackground(getX(), getY(), getWidth(), getHeight(), hasKeyboardFocus(), isDisabled(), parentAlpha);
        super.draw(batch, parentAlpha);
    }
}
