package com.dravorio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.dravorio.core.graphics.CanvasRenderer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A renderer over a recording batch and a 1920x1080 stage on the same batch. The input methods
 * take stage coordinates: the headless graphics are 0 high, so the stage flips screen y as
 * -1 - y, and screen x is stage x.
 */
public final class UiStage {
    public final List<Object[]> calls = new ArrayList<>();
    public final CanvasRenderer renderer;
    public final Stage stage;

    public UiStage() {
        HeadlessGdx.start();
        OrthographicCamera hud = new OrthographicCamera(), world = new OrthographicCamera(), cam = new OrthographicCamera();
        FitViewport viewport = new FitViewport(1920, 1080, cam);
        renderer = new CanvasRenderer(hud, world, cam, new FitViewport(1920, 1080, hud), new FitViewport(19.2f, 10.8f, world), viewport);
        renderer.setBatch(HeadlessGdx.recordingBatch(calls));
        stage = new Stage(viewport, renderer.getBatch());
        // after the stage, which sizes its viewport to the (empty) headless screen
        viewport.update(1920, 1080, true);
    }

    /**
     * Moves the mouse over (x, y): the enter event that a desktop stage fires when it acts (a
     * headless one tells none).
     */
    public void hover(float x, float y) {
        InputEvent event = new InputEvent();
        event.setStage(stage);
        event.setType(InputEvent.Type.enter);
        event.setStageX(x);
        event.setStageY(y);
        event.setPointer(-1);
        stage.hit(x, y, true).fire(event);
    }

    public void down(float x, float y) {
        stage.touchDown((int) x, screenY(y), 0, 0);
    }

    public void drag(float x, float y) {
        stage.touchDragged((int) x, screenY(y), 0);
    }

    public void up(float x, float y) {
        stage.touchUp((int) x, screenY(y), 0, 0);
    }

    public void click(float x, float y) {
        down(x, y);
        up(x, y);
    }

    /**
     * Runs a frame (a draw or an act) that polls the input while the left button is just pressed
     * at (x, y), as code that reads Gdx.input sees it; the input is put back after.
     */
    public void leftPress(float x, float y, Runnable frame) {
        Input input = Gdx.input;
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isButtonJustPressed": return (int) args[0] == Input.Buttons.LEFT;
                        case "getX": return (int) x;
                        case "getY": return screenY(y);
                        default: return method.getReturnType() == boolean.class ? (Object) false
                                : method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
        try {
            frame.run();
        } finally {
            Gdx.input = input;
        }
    }

    private static int screenY(float y) {
        return Math.round(-1 - y);
    }

    /** The colour of the first shape the renderer's shape drawer drew since calls was cleared. */
    public float firstShapeColor() {
        for (Object[] call : calls) {
            if (call[0].equals("draw") && call[2] instanceof float[]) return ((float[]) call[2])[2];
        }
        throw new AssertionError("nothing drawn");
    }
}
