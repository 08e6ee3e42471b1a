package com.dravorio.core.game.ui.components;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.NinePatchFactory;
import com.dravorio.core.graphics.RegionLoader;

/**
 * Every instance shares one static style, loaded once when the class is first used.
 */
public class ThemedSlider extends Slider {
	// Shared slider style
	private static final SliderStyle STYLE = new SliderStyle();

	static {
		// Set background
		STYLE.background = new NinePatchDrawable(
			NinePatchFactory.create("skin/slider-bg", 7, 6, 0, 13).build());
		
		// Set knob
		STYLE.knob = new TextureRegionDrawable(RegionLoader.loadRegion("skin/slider-handle").getRegion());
	}
	
	protected CanvasRenderer renderer;

	public ThemedSlider(float min, float max, float stepSize, CanvasRenderer renderer) {
		// False makes the slider horizontal.
		super(min, max, stepSize, false, STYLE);

		this.renderer = renderer;
	}

}
