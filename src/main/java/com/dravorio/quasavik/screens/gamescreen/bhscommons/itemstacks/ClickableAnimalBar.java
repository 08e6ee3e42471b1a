/*
 * Shows a tappable panel under the player's main animal while that animal's slot timer is still
 * running, and sends a grow request for it when the panel is tapped. Each frame, update decides
 * visibility from the slot's start time plus duration against the wall clock, then hit-tests the
 * pointer in stage coordinates. render tints by the hovered flag that update set, so running
 * update first lets a press show in the same frame.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.io.handle.PacketSender;

/**
 * The "Lớn nhanh" (grow faster) button under the player's own animal while it is growing; a tap
 * asks the server to speed it up.
 */
public class ClickableAnimalBar extends ProgressDisplay {

	public boolean hovered;

	private Animal animal;

	public ClickableAnimalBar(Animal animal) {
		super(new Vector2(0, 45));

		this.animal = animal;
	}

	@Override
	public void update(float delta) {

		// Remaining time is startTime + duration - now in milliseconds: start 1000, duration 5000
		// and now 5999 leave 1 ms, so the panel shows; at 6000 it hides.
		boolean visible = animal != null && animal.equals(GameWorld.mainAnimal)
				&& animal.slot.startTime + animal.slot.duration - System.currentTimeMillis() > 0;
		this.setRunning(visible);

		if (isRunning()) {
			if (InputController.getInstance().isButtonPressed(0)) {
				Vector3 touchPos = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
				// Pointer coordinates are screen pixels with y pointing down, so they are
				// unprojected through the stage camera before being compared with offsetX and
				// offsetY.
				this.animal.getScreen().getStage().getCamera().unproject(touchPos);

				// Hit area is half of the 117x40 panel around the bar's position
				hovered = Math.abs(touchPos.x - offsetX) <= 58.5f && Math.abs(touchPos.y - offsetY) <= 20f;
			} else {
				hovered = false;
			}

			// This needs both a press that begins this frame and a hit from this frame's test, so
			// holding the button down does not send repeated requests.
			if (InputController.getInstance().isButtonJustPressed(0) && hovered) {
				PacketSender.getInstance().growAnimal(this.animal.getId());
			}
		}else hovered = false;

	}

	@Override
	public void render(CanvasRenderer canvas, float x, float y) {

        if (hovered) {
            canvas.setColor(Color.GRAY);
        }

		CachedTexture texture = CachedTexture.get("ui/220");
        Alignment sprite = Alignment.A_5;
		canvas.drawAssetSizedAt(texture, x, y, 117, 40, sprite);
		canvas.drawTextLine(FontConfig.baseFont, "L\u1edbn nhanh", x, y, sprite, 20, "#8B4E23");
		// Clears the gray tint so drawing after this panel is not darkened.
		canvas.resetColor();

		canvas.flush();
    }
}
