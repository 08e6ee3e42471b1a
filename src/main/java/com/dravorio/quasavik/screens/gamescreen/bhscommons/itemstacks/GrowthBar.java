/*
 * Draws a mob's health as a horizontal bar centred on the given point, shown only while the mob's
 * slot entry in its registry is enabled. update recomputes that flag from registry.slots at the
 * slot's index each frame, and render draws a black box, a red fill scaled by the clamped health
 * ratio, then an outline.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;

/**
 * A mob's health bar, shown while its level (the entry of its template) has it on.
 */
public class GrowthBar extends ProgressDisplay {

	private float barWidth;
	private float barHeight;

	private Mob mob;

	public GrowthBar(Mob mob) {
		super(new Vector2(0, 20));
		this.barWidth = 135f;
		this.barHeight = 17f;

		this.mob = mob;
	}

	@Override
	public void update(float delta) {

		// The registry null check must come before indexing slots, and the slot index must be
		// within the slots array.
		boolean shown = ((mob != null) && mob.slot.registry != null && mob.slot.registry.slots[mob.slot.index].enabled);
		this.setRunning(shown);
	}

	@Override
	public void render(CanvasRenderer canvas, float x, float y) {
		// Clamping keeps the fill inside the frame: a ratio of 1.3 fills the full 135 width, and
		// 0.4 fills 54.
		float amount = Math.max(0f, Math.min(1f, mob.getHealthRatio()));
		ShapeDrawer shapes = canvas.getShapeDrawer();
		new Color(1f - amount, amount, 0f, 1f);

		// x and y are the bar's centre, so the left edge is x - 67.5 and the bottom edge is y -
		// 8.5.
		shapes.fillRect(x - barWidth/2, y - barHeight/2, barWidth, barHeight, Color.BLACK);

		shapes.fillRect(x - barWidth/2, y - barHeight/2, barWidth * amount, barHeight, Color.valueOf("E31300"));
		// The outline is drawn last so its 2-unit border sits over both fills.
		shapes.drawRect(x - barWidth/2, y - barHeight/2, barWidth, barHeight, Color.BLACK, 2f);
	}
}
