/*
 * Builds a horizontal slider whose background nine-patch and knob texture come from one style,
 * loaded once when the class initializes and shared by every instance.
 */
package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.Patch;

public class ThemedSlider extends Slider {
	// Shared slider style
	private static final SliderStyle STYLE = new SliderStyle();

	static {
		// Set background
		STYLE.background = new NinePatchDrawable(
			Patch.load("skin/slider-bg", 7, 6, 0, 13).getPatch());
		
		// Set knob
		STYLE.knob = new TextureRegionDrawable(CachedTexture.get("skin/slider-handle").loadRegion());
	}
	
	protected CanvasRenderer renderer;

	public ThemedSlider(float min, float max, float stepSize, CanvasRenderer renderer) {
		// The false argument makes the slider horizontal, and every instance passes the same
		// static style, so changing that style changes all sliders.
		super(min, max, stepSize, false, STYLE);

		this.renderer = renderer;
	}

}
