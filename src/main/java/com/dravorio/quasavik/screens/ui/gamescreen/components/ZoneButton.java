/*
 * Draws a 169×63 top-right button labelled with the current GameWorld zone id, and on each click
 * asks PacketSender to send a zone request. The button sits further from the screen corner on iOS
 * than on other platforms. While the button is pressed, the renderer colour is set to light gray
 * for the draw and then reset.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class ZoneButton extends HoverButton {
	/**
	 * Created once per button and reused by every draw call.
	 */
	private TextureSet textures = TextureSet.create("ui/10", "ui/11", "ui/12", false);

	public ZoneButton(CanvasRenderer renderer) {
		super(renderer);
		setSize(169, 63);
		
		// 18 = top-right alignment
		if(Gdx.app.getType() != Application.ApplicationType.iOS){
			 // On iOS the offsets grow from 90 and 15 to 145 and 30, moving the anchor further
			 // left and down from the screen's corner.
			 setPosition(GameConfig.SCREEN_WIDTH - 90, GameConfig.SCREEN_HEIGHT - 15, 18);
		} else {
			setPosition(GameConfig.SCREEN_WIDTH - 145, GameConfig.SCREEN_HEIGHT - 30, 18);
		}
		
		
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The click only sends the request. The label reads GameWorld.zoneId on each draw,
				// so it changes only when that field does.
				PacketSender.getInstance().sendZoneRequest();
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(isPressed()) renderer.setColor(Color.LIGHT_GRAY);
		renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
		// Dividing the width by 2.05 and the height by 1.8 anchors the label about 82.4 px from
		// the left and 35 px from the bottom of the 169×63 box.
		renderer.drawText(FontConfig.fontShadow, "Khu vực " + GameWorld.zoneId, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
		
		// Resetting after every draw keeps a pressed frame's light gray from tinting later
		// drawing.
		renderer.resetColor();
	}

}
