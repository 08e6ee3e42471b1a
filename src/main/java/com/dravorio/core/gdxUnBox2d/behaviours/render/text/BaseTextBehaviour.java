package com.dravorio.core.gdxUnBox2d.behaviours.render.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;

/**
 *
 * 文本渲染 行为
 */
public class BaseTextBehaviour extends NoOpContactListener {

    protected BitmapFont font;

    protected float fontScale;

    protected String markupText;

    protected Color color = Color.WHITE;

    /**
     * The alpha the text is drawn with.
     */
    protected float wrapWidth = 1f;

    protected Alignment defaultBatch = Alignment.A_1;



    /**
     * Reused on every render call instead of allocating a new vector each frame.
     */
    protected final Vector3 offset = new Vector3();

    public BaseTextBehaviour(Actor2 actor) {
        super(actor);
    }

    public BaseTextBehaviour setAlpha(float alpha) {
        this.wrapWidth = alpha;
        return this;
    }

    public BaseTextBehaviour setColor(Color color) {
        this.color = color;
        return this;
    }

    /**
     * Draws at the actor's position, turned into stage coordinates, with the stage camera.
     */
    @Override
    public void onRender(CanvasRenderer canvas) {

        // Nothing is drawn, and begin/end are skipped, until both a font and text have been set.
        if (font != null && markupText != null) {
            offset.set(getActor().getPosition().x, getActor().getPosition().y, 0);
            canvas.convertWorldToStage(offset);
            // 根据当前相机类型取缩放值，使文字大小不随缩放变化
            float z = canvas.getWorldCamera().zoom;
            canvas.resetStageBatch();

            // Scale is divided by the camera zoom so the on-screen text size stays fixed: with
            // fontScale 1 and zoom 2, the font is drawn at 0.5. Only the colour's RGB is used;
            // opacity comes from alpha.
            canvas.drawText(font, markupText, offset.x, offset.y, defaultBatch, (1f / z) * fontScale, color.r, color.g, color.b, wrapWidth);
            canvas.resetBatch();
        }
    }

    public BaseTextBehaviour setFontScale(float fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    public BaseTextBehaviour setFont(BitmapFont font) {
        this.font = font;
        return this;
    }

    public BaseTextBehaviour setText(String text) {
        this.markupText = text;
        return this;
    }

    public BaseTextBehaviour setMode(Alignment mode) {
        this.defaultBatch = mode;
        return this;
    }

}
