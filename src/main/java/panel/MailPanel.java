/*
 * Attaches a PanelPopup, titled with the panel's title, to an Actor2 as a contact listener.
 * handleTouch tests the world touch point against the renderer's stage and, on a hit, publishes
 * this panel's popup through the shared TouchContext. Stepping does nothing, and rendering only
 * refreshes the renderer.
 */
package panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;

public class MailPanel extends NoOpContactListener {

    private static final float DURATION = 5f;
    private static final Color TINT = new Color(0.2f, 0.6f, 1, 0.55f);

    private boolean touched;
    private String title;
    private PanelPopup popup;

    public MailPanel(Actor2 actor, String title) {
        super(actor);
        this.title = title;
        // Float.MAX_VALUE leaves the width effectively unbounded. The popup gets the same setting
        // below.
        this.setMaxWidth(Float.MAX_VALUE);
        this.popup = new PanelPopup(getRenderer(), this.title);
        this.popup.setMaxWidth(Float.MAX_VALUE);
        // The popup is built non-interactive. Touches reach it only through handleTouch, not
        // directly.
        this.popup.setInteractive(false);
    }

    private boolean isWithin(Vector2 c, Vector2 a, float r) {
        return c.dst2(a) <= r * r;
    }

    public PanelPopup getPopup() {
        return popup;
    }

    @Override
    public void onStep(float delta) {

    }

    @Override
    public void onRender(CanvasRenderer renderer) {
        renderer.refresh();
    }

    // Records whether the current touch hits the stage; on a hit this panel's popup becomes the active one.
    public boolean handleTouch(TouchContext context) {
        Vector2 touch = InputController.getInstance().getWorldTouchPosition();
        // The local shadows the field. Both hold this touch's result, and the field keeps it for
        // later reads.
        boolean touched = this.getRenderer().getStage().contains(touch);
        this.touched = touched;
        // On a miss the context is left as it was, so a popup that another panel set earlier stays
        // active.
        if (touched) {
            context.activePopup = this.popup;
        }

        return touched;
    }

}
