/*
 * Turns mouse and keyboard input into camera control and puzzle-piece editing on a GameScreen. A
 * right-button press starts panning; a left press lets enabled pieces claim the shared tool, or
 * else cycles the selection through the pieces under the pointer. Drags then either pan the camera
 * or move the tool's target according to the tool mode, and releasing the button ends panning or
 * resets the tool. The touch and drag handlers share lastTouch, panning, the tool and the
 * selection state, so a drag relies on an earlier touchDown.
 */
package com.dravorio.core.inputs;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.screens.GameScreen;

public class PuzzleInputController extends InputAdapter {

    /**
     * True between a right-button touchDown and its touchUp; it makes drags pan the camera instead
     * of moving the tool target.
     */
    private boolean panning;
    /**
     * One tool shared by every piece: pieces set its mode, target and hitPiece, and touchDragged
     * reads them.
     */
    private final EditTools.NoOpContactListener tool = new EditTools.NoOpContactListener();
    /**
     * Screen position of the last touch or drag event, used as the start of the next drag delta.
     */
    private final Vector2 lastTouch = new Vector2();

    private final Array<EditTools.Piece> hits = new Array<>();
    /**
     * Index into hits of the current selection, or -1 when the last left click hit nothing.
     */
    private int selectedIndex = -1;
    private EditTools.Piece activePiece;
    private final GameScreen screen;
    private final Camera camera;
    private static PuzzleInputController instance;

    /**
     * Lazily creates one shared controller; later calls return that first instance and ignore
     * their screen argument.
     */
    public static PuzzleInputController getInstance(GameScreen screen) {
        if (instance == null) {
            instance = new PuzzleInputController(screen);
        }
        return instance;
    }


    public PuzzleInputController(GameScreen screen) {
        this.screen = screen;
        this.camera = screen.getCamera();
    }
    @Override
    public boolean keyDown(int keycode) {

        switch (keycode){
            case Input.Keys.B :
                camera.position.set(0,0,0);
                camera.update();
                break;
            case Input.Keys.TAB:
                screen.setActive(!screen.isActive());
                break;
        }

        // InputAdapter returns false, so the key still counts as unhandled for any later
        // processor.
        return super.keyDown(keycode);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        OrthographicCamera cam = (OrthographicCamera) camera;
        float cameraZoom = cam.zoom;
        float zoomNormalize;
        // Maps zoom onto a speed factor capped at 1.2, so steps grow as the view zooms out.
        // Example: zoom 1 gives about 0.035, a step of about 0.026; from zoom near 34.3 on, the
        // cap fixes the step at 0.236.
        zoomNormalize = Math.min(1.2f,((cameraZoom - 0.001f) / 99.999f) * 3.5f);
        cameraZoom += Interpolation.linear.apply(0.02f, 0.2f, zoomNormalize) * Math.signum(amountY);
        // Clamps to the same 0.001 to 100 range that the factor above is scaled over.
        cam.zoom = MathUtils.clamp(cameraZoom, 0.001f, 100.0f);
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        lastTouch.set(screenX, screenY);

        if (button == Input.Buttons.RIGHT) {
            panning = true;
        } else if (button == Input.Buttons.LEFT) {
            // Si las herramientas están desactivadas no sigo con las comprobaciones de los elementos.
            for (EditTools.Piece piece: screen.getStage().getActorsOf(EditTools.Piece.class)) {
                if(!piece.getEnabled())
                    continue;

                piece.setTool(tool);
                // Stops at the first enabled piece that leaves the tool in an active mode, so
                // later pieces cannot take it over.
                if(tool.mode != EditTools.Mode.NONE){
                    break;
                }
            }

            if(tool.mode == EditTools.Mode.NONE) {
                hits.clear();
                for (EditTools.Selectable piece2 : screen.getStage().getActorsOf(EditTools.Selectable.class)) {
                    if (!piece2.isSelectable(tool))
                        continue;
                    // Stores the piece that isSelectable wrote into the tool, not the actor being
                    // iterated.
                    hits.add(tool.hitPiece);
                }
                // Se necesita revertir la lista de hits para obtener los actores de arriba a abajo
                hits.reverse();

                if (activePiece != null)
                    activePiece.setSelected(false);
                if (!hits.isEmpty()) {
                    selectedIndex++;
                    // Wraps back to 0, so repeated clicks cycle through overlapping pieces.
                    if(selectedIndex >= hits.size)
                        selectedIndex = 0;
                    EditTools.Piece newPiece = hits.get(selectedIndex);
                    // With more than one hit, clicking again must not reselect the same piece, so
                    // the method re-enters to advance to the next index.
                    if(newPiece.equals(activePiece) && hits.size > 1){
                        return touchDown(screenX, screenY, pointer, button);
                    }
                    activePiece = newPiece;
                    activePiece.setSelected(true);
                } else {
                    selectedIndex = -1;
                }
            }

        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!screen.isActive())
            return super.touchDragged(screenX, screenY, pointer);
        Vector3 last = new Vector3(screenX, screenY, 0);
        // Unprojects both positions, so the deltas are in world units and y is flipped to world
        // orientation.
        Vector3 current = new Vector3(lastTouch, 0);
        camera.unproject(last);
        camera.unproject(current);

        // The delta is previous minus current, so translating by it keeps the grabbed world point
        // under the pointer.
        float diffX = current.x - last.x;
        float diffY = current.y - last.y;

        if (panning) {
            camera.translate(diffX, diffY, 0);
            camera.update();
        } else {
            switch (tool.mode){
                case FACING_ARROW:{
                    // The negated delta makes the target follow the pointer; this mode keeps only
                    // vertical movement.
                    tool.target.setPosition(tool.target.getPosition().cpy().add(0, -diffY));
                    break;
                }
                case SQUARE: {
                    tool.target.setPosition(tool.target.getPosition().cpy().add(-diffX, -diffY));
                    break;
                }
                case MOVE_ARROW: {
                    // Keeps only horizontal movement of the target.
                    tool.target.setPosition(tool.target.getPosition().cpy().add(-diffX, 0));
                    break;
                }
            }

        }
        lastTouch.set(screenX, screenY);
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (button == Input.Buttons.RIGHT)
            panning = false;
        else {
            // Any non-right release clears the tool, so the next drag moves nothing until a piece
            // claims it again.
            tool.reset();
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }
}
