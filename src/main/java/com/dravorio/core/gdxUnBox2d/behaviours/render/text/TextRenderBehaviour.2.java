package com.dravorio.core.gdxUnBox2d.behaviours.render.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.Canvas;
import com.dravorio.core.graphics.TextMode;

/**
 *
 * 文本渲染 行为
 */
public class TextRenderBehaviour extends NoOpContactListener {

    protected BitmapFont font;

    protected float fontScale;

    protected String text;

    protected Color color = Color.WHITE;

    protected float alpha = 1f;

    protected TextMode mode = TextMode.DEFAULT;



    /**
     * Reused on every render call instead of allocating a new vector each frame.
     */
    protected final Vector3 position = new Vector3();

    public TextRenderBehaviour(Actor2 actor) {
        super(actor);
    }

    public TextRenderBehaviour setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public TextRenderBehaviour setColor(Color color) {
        this.color = color;
        return this;
    }

    @Override
    public void render(Canvas canvas) {

        // Nothing is drawn, and begin/end are skipped, until both a font and text have been set.
        if (font != null && text != null) {
            position.set(getActor().getPosition().x, getActor().getPosition().y, 0);
            canvas.setPosition(position);
            // 根据当前相机类型取缩放值，使文字大小不随缩放变化
            float z = (canvas.isOrthographic() ? canvas.getOrthoCamera() : canvas.getPerspectiveCamera()).zoom;
            canvas.begin();

            // Scale is divided by the camera zoom so the on-screen text size stays fixed: with
            // fontScale 1 and zoom 2, the font is drawn at 0.5. Only the colour's RGB is used;
            // opacity comes from alpha.
            canvas.draw(font, text, position.x, position.y, mode, (1f / z) * fontScale, color.r, color.g, color.b, alpha);
            canvas.end();
        }
    }

    public TextRenderBehaviour setFontScale(float fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    public TextRenderBehaviour setFont(BitmapFont font) {
        this.font = font;
        return this;
    }

    public TextRenderBehaviour setText(String text) {
        this.text = text;
        return this;
    }

    public TextRenderBehaviour setMode(TextMode mode) {
        this.mode = mode;
        return this;
    }

}
