/*
 * Holds one item's drawing settings (packed color, alpha, shape, duration, start and end values,
 * scale, enabled flag, interpolation) and hands them to an ItemHolder, which does the animating.
 * The setters only store values. draw puts this object's color and alpha on the shared
 * ShapeRenderer, passes every setting to holder.animate, then puts back the renderer's earlier
 * color and alpha. The holder must be set before draw is called.
 */
package animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.dravorio.core.shapedrawer.ItemHolder;
import com.dravorio.core.shapedrawer.ShapeKind;
import com.dravorio.core.shapedrawer.ShapeRenderer;

public class ItemAnimator extends FloatAnimator {

    /**
     * Stays null until setInterpolation is called, and draw passes it to animate unchanged.
     */
    private Interpolation interpolation;
    /**
     * Starts as white packed into one float. setColor and setColorBits both write this field, so
     * the last call wins.
     */
    private float colorBits = new Color(Color.WHITE).toFloatBits();
    private float alpha = 1.0f;
    private ShapeKind shape = ShapeKind.SMOOTH;
    private int duration = 50;
    private float startValue = 0.0f;
    private float endValue = 1.0f;
    private float quataZa = 0.0f;
    private float scale = 1.0f;
    private boolean enabled = true;
    /**
     * Transient, so this is null after deserialization until setHolder is called, and draw needs
     * it set.
     */
    private transient ItemHolder holder;

    public ItemAnimator(ItemHolder holder) {
        // The parent is seeded with the holder's end value, so a null holder fails here with a
        // NullPointerException.
        super(holder.getEndValue());
        this.holder = holder;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public float getColorBits() {
        return this.colorBits;
    }

    public float getQuataZa() {
        return this.quataZa;
    }

    public ShapeKind getShape() {
        return this.shape;
    }

    public ItemHolder getHolder() {
        return this.holder;
    }

    public float getScale() {
        return this.scale;
    }

    public float getStartValue() {
        return this.startValue;
    }

    public float getEndValue() {
        return this.endValue;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setQuataZa(float quataZa) {
        this.quataZa = quataZa;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setHolder(ItemHolder holder) {
        this.holder = holder;
    }

    public void setColor(Color color) {
        colorBits = color.toFloatBits();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setColorBits(float colorBits) {
        this.colorBits = colorBits;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setShape(ShapeKind shape) {
        this.shape = shape;
    }

    public Interpolation getInterpolation() {
        return this.interpolation;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    public boolean isEnabled() {
        return this.enabled;
    }


    public void draw(ShapeRenderer renderer, float x, float y, float width, float height) {

        // Color and alpha are saved first because the renderer is shared. Without the restore
        // after animate, the next shape drawn would keep this item's color and alpha.
        float tmp = renderer.getColorBits();
        renderer.setColorBits(this.colorBits);

        float tmpAlpha = renderer.getAlpha();
        renderer.setAlpha(this.alpha);

        // Every setting is read at call time, so a setter change takes effect on the next draw.
        holder.animate(interpolation, x, y, width, height, shape, duration, startValue, endValue,
                quataZa, scale, enabled);

        // restore the renderer's previous color and alpha
        renderer.setColorBits(tmp);
        renderer.setAlpha(tmpAlpha);
    }
}
