/*
 * Draws a fixed-size health bar for one entity, centered on the given point, and runs it only
 * while that entity is GameWorld.selectedTarget. update sets the running flag each frame, and
 * render draws the bar from the entity's health ratio.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;

public class HealthBar extends ProgressDisplay {

	private float barWidth = 135;

	private float barHeight = 17;

	private GameEntity target;

	public HealthBar(GameEntity entity) {
		super(new Vector2(0, 20));
		this.target = entity;
	}

	@Override
	public void update(float delta) {
		this.setRunning(target != null && target.equals(GameWorld.selectedTarget));
	}

	@Override
	public void render(CanvasRenderer renderer, float x, float y) {
		ShapeDrawer r = renderer.getShapeDrawer();

		// The ratio is clamped to the range 0 to 1, so a ratio of 1.3 draws a full bar and -0.2
		// draws an empty one.
		float ratio = Math.max(0f, Math.min(1.0f, target.getHealthRatio()));
		Color fillColor = new Color(1f - ratio, ratio, 0, 1f);

		// Black background, then the red health part, then the outline drawn last so it stays on
		// top.
		r.fillRect(x - barWidth / 2, y - barHeight / 2, barWidth, barHeight, Color.BLACK);
		r.fillRect(x - barWidth / 2, y - barHeight / 2, barWidth * ratio, barHeight, Color.valueOf("E31300"));
		r.drawRect(x - barWidth / 2, y - barHeight / 2, barWidth, barHeight, Color.BLACK, 2);

	}

}
