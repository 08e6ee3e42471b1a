/*
 * Switches scene2d debug drawing on for chosen stage actors and keeps a list so it can switch them
 * all off again. Releasing either Ctrl key or calling reset clears that list, the selection and
 * GameWorld.cursorText. A touch removes keyboard focus from the stage before the default handling.
 * Drags are routed to mouseMoved, which returns false, so pointer events are left unhandled for
 * any later processor.
 */
package com.dravorio.core.inputs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.dravorio.quasavik.GameWorld;

public class DebugSelectionInput extends InputAdapter {

    /**
     * Only used to drop keyboard focus when a touch lands.
     */
    private final Stage stage;
    private Actor selectedActor;
    private final Vector2 lastTouch = new Vector2();
    /**
     * These are the actors whose debug flag this class turned on, so clearDebugActors can turn
     * exactly those off.
     */
    private final Array<Actor> debugActors = new Array<Actor>();

    public DebugSelectionInput(Stage stage) {
        this.stage = stage;
    }

    /**
     * Blank or null names fall back to the class name; for example, an unnamed Label shows as
     * "Label".
     */
    private String getActorName(Actor actor) {
        String name = actor.getName();
        if (name != null && !name.isEmpty()) return name;
        return actor.getClass().getSimpleName();
    }

    /**
     * Reads the live key state, so it reflects the keys held at the moment of the call rather than
     * a past event.
     */
    private boolean isCtrlDown() {
        return Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)
            || Gdx.input.isKeyPressed(Keys.CONTROL_RIGHT);
    }

    /**
     * Actors that are not on a stage are neither flagged nor recorded.
     */
    private void addDebugActor(Actor actor) {
        if (actor.getStage() != null) {
            actor.setDebug(true);
            debugActors.add(actor);
        }
    }

    /**
     * Actors that have left their stage since being added are not touched, but they are still
     * dropped from the list.
     */
    private void clearDebugActors() {
        for (int i = 0; i < debugActors.size; i++) {
            Actor actor = debugActors.get(i);
            if (actor != null && actor.getStage() != null) {
                actor.setDebug(false);
            }
        }
        debugActors.clear();
    }

    // Builds "grandparent > parent > actor" from the actor's names.
    private String actorPath(Actor actor) {
        // Only two ancestor levels are shown. For example, a button "ok" in group "row" inside an
        // unnamed Table gives "Table > row > ok", and an actor with no parent gives just its own
        // name.
        Group parentGroup = actor.getParent();
        Group greatParentGroup = parentGroup != null ? parentGroup.getParent() : null;

        StringBuilder sb = new StringBuilder();
        if (greatParentGroup != null) {
            sb.append(getActorName(greatParentGroup)).append(" > ");
        }
        if (parentGroup != null) {
            sb.append(getActorName(parentGroup)).append(" > ");
        }
        return sb.append(getActorName(actor)).toString();
    }
    
    /**
     * Does the same clearing as a Ctrl release.
     */
    public void reset() {
        clearDebugActors();
        selectedActor = null;
        GameWorld.cursorText = "";
    }

    @Override
    public boolean keyUp(int keycode) {
        // Other keys are ignored. Returning false lets later processors see the key release too.
        if (keycode == Keys.CONTROL_LEFT || keycode == Keys.CONTROL_RIGHT) {
            clearDebugActors();
            selectedActor = null;
            GameWorld.cursorText = "";
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Clicking anywhere takes keyboard input away from focused widgets such as text fields.
        stage.setKeyboardFocus(null);
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return mouseMoved(screenX, screenY);
    }
}
