/*
 * Draws a debug transform gizmo at its actor's position and tracks which part of it the mouse is
 * over. On each render with debug drawing on, onRender draws a square and two arrows sized from
 * the UI scale and the world zoom. It hit-tests the cached world mouse position against them,
 * stores the result in hoveredHandle and draws the label below the actor. applySelection then
 * copies that stored hover into an EditTool, so it reflects the most recent render.
 */
package com.dravorio.core.gdxUnBox2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.managers.FontConfig;

public class TransformGizmo extends NoOpContactListener {
    /**
     * Side of the hover square in screen pixels; onRender multiplies it by the UI scale and world
     * units per pixel.
     */
    private static final float SQUARE_SIZE = 20;
    private static final float ARROW_SCALE = 1;
    /**
     * Depth and half-width of an arrow head in screen pixels, multiplied by the arrow thickness in
     * createArrowHead.
     */
    private static final float ARROW_HEAD_SIZE = 16;
    private final Vector2 upDirection = new Vector2(0.000f, 1.000f); //cái này là thằng lên xuống
    private final Vector2 rightDirection = new Vector2(1.000f, 0); // cái này là thằng bên trái phải
    private Vector3 labelPosition = new Vector3();
    /**
     * Written only by onRender and read by applySelection, so it keeps its last value until the
     * next debug render.
     */
    private GizmoHandle hoveredHandle = GizmoHandle.NONE;
    private String label;

    public TransformGizmo(Actor2 b2Contact, String label) {
        super(b2Contact);
        this.label = label;
    }

    /**
     * Returns the tip and two base corners: the base sits u behind the tip along dir, with corners
     * u to either side. Example: tip (0,10), dir (0,1) and unit 1 give u 16 and corners (-16,-6)
     * and (16,-6).
     */
    private Vector2[] createArrowHead(Vector2 tip, Vector2 dir, float unit) {
        Vector2[] arrow = new Vector2[3];

        // Calculate the perpendicular direction for the arrow base
        float u = unit * TransformGizmo.ARROW_HEAD_SIZE;
        Vector2 perpendicular = new Vector2(-dir.y, dir.x).nor().scl(u);

        // Direction back from the tip, for the base calculation
        Vector2 baseDir = new Vector2(dir).nor().scl(-u);

        // Tip of the arrow
        arrow[0] = new Vector2(tip);

        // Base points of the arrow
        arrow[1] = new Vector2(tip).add(baseDir).add(perpendicular);
        arrow[2] = new Vector2(tip).add(baseDir).sub(perpendicular);

        return arrow;
    }

    /**
     * pos is the bottom-left corner, and the edges count as inside. With pos (0,0) and size 20,
     * point (20,5) hits and (21,5) misses.
     */
    private boolean isInsideSquare(Vector2 point,Vector2 pos, float size) {
        return point.x >= pos.x && point.x <= pos.x + size && point.y >= pos.y && point.y <= pos.y + size;
    }

    // Signed area of the triangle p1, p2, p3 (which side of p2-p3 the point p1 lies on)
    private float sign(Vector2 p1, Vector2 p2, Vector2 p3) {
        return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p3.y);
    }

    /**
     * check if point is in triangle or not
     */
    private boolean isPointInTriangle(Vector2 pt, Vector2 v1, Vector2 v2, Vector2 v3) {
        float d1, d2, d3;
        boolean has_neg, has_pos;

        d1 = sign(pt, v1, v2);
        d2 = sign(pt, v2, v3);
        d3 = sign(pt, v3, v1);

        // The point is inside when no two edge tests have opposite signs; a zero means the point
        // lies on an edge line, so edge points count as hits.
        has_neg = (d1 < 0) || (d2 < 0) || (d3 < 0);
        has_pos = (d1 > 0) || (d2 > 0) || (d3 > 0);

        return !(has_neg && has_pos);
    }

    /**
     * No per-step work; the hover state changes only in onRender.
     */
    @Override
    public void onStep(float delta) {

    }

    @Override
    public void onRender(CanvasRenderer renderer) {
        // When debug drawing is off, nothing is drawn and hoveredHandle keeps its previous value.
        if (!renderer.isDebugEnabled()) return;
        Vector2 mouse = InputController.getInstance().getCachedWorldTouch();
        Vector2 position = getActor().getPosition();
        // The world viewport must be a ScreenViewport, or this cast throws.
        ScreenViewport viewport = (ScreenViewport) renderer.getWorldViewport();
        // World units per on-screen pixel at the current UI scale, so the handle sizes stay
        // constant on screen whatever the zoom.
        float scale = renderer.getUiScale() * viewport.getUnitsPerPixel();
        ShapeDrawer rCan = renderer.getShapeDrawer();
        float w = scale * TransformGizmo.SQUARE_SIZE;
        boolean insideX = isInsideSquare(mouse, position, w);
        rCan.drawRect(position.x, position.y, w, w, insideX ? Color.WHITE : Color.RED);

        // Arrow length follows the world zoom rather than the pixel scale.
        float arrowLength = renderer.getWorldZoom() * TransformGizmo.ARROW_SCALE;
        float arrowThickness = scale;

        final Vector2 upTip = new Vector2(position).add(upDirection.x * arrowLength, upDirection.y * arrowLength);
        Vector2[] verticesUp = createArrowHead(upTip,upDirection,arrowThickness);
        // Only the head triangle is hit-tested; the shaft line is drawn but never detected.
        boolean block = isPointInTriangle(mouse, verticesUp[0], verticesUp[1], verticesUp[2]);
        Color color = block ? Color.WHITE : Color.GREEN;
        rCan.drawLine(position.x, position.y, upTip.x,upTip.y , arrowThickness,color,color);
        rCan.drawTriangle(verticesUp[0],verticesUp[1],verticesUp[2], color);


        final Vector2 rightTip = new Vector2(position).add(rightDirection.x * arrowLength, rightDirection.y * arrowLength);
        Vector2[] verticesRight = createArrowHead(rightTip,rightDirection,arrowThickness);
        boolean blockX = isPointInTriangle(mouse, verticesRight[0], verticesRight[1], verticesRight[2]);
        Color colorX = blockX ? Color.WHITE : Color.BLUE;
        rCan.drawLine(position.x, position.y, rightTip.x,rightTip.y , arrowThickness,colorX,colorX);
        rCan.drawTriangle(verticesRight[0],verticesRight[1],verticesRight[2], colorX);

        // Where handles overlap, the square wins over the right arrow, which wins over the up
        // arrow.
        if (insideX){
            hoveredHandle = GizmoHandle.SQUARE;
        }else if (blockX){
            hoveredHandle = GizmoHandle.MOVE_ARROW;
        }else if (block){
            hoveredHandle = GizmoHandle.FACING_ARROW;
        }else {
            hoveredHandle = GizmoHandle.NONE;
        }

        // Places the label anchor 25 scaled pixels below the actor position, in world units.
        labelPosition.set(getActor().getPosition().x,getActor().getPosition().y - scale * 25, 0);

        // The label position is converted to stage coordinates first, and the text is drawn
        // between resetStageBatch and resetBatch.
        renderer.convertWorldToStage(labelPosition);
        renderer.resetStageBatch();
        BitmapFont f =  FontConfig.baseFont;

        renderer.drawText(f,label,labelPosition.x, labelPosition.y,Alignment.A_5,24,Color.WHITE);
        renderer.resetBatch();
    }

    /**
     * Call this after onRender in the same frame so the handle matches the current mouse position.
     */
    public boolean applySelection(EditTool selection){
        // handle is always overwritten, even with NONE; target changes only on a hit, so a false
        // return leaves the old target.
        if ((selection.handle = hoveredHandle) != GizmoHandle.NONE){
            selection.target = getActor();
            return true;
        }
        return false;
    }

}
