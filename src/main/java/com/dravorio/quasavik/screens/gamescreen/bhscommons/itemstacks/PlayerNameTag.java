package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.SpriteRegion;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import fonts.FontScaler;

public class PlayerNameTag extends ProgressDisplay {

	private Player player;
	private GlyphLayout nameLayout;
	private float nameOffset; // text size

	public PlayerNameTag(Player player) {
		super(new Vector2(0, 30));
		this.player = player;
		this.nameLayout = new GlyphLayout();
	}

	@Override
	public void update(float delta) {
		verifyTarget(player.stats.teamId != -1);

		nameOffset = 28;
		String name = player.stats.displayName;
		// Measured here because draw reads nameLayout.width; before the first update that width is
		// still 0.
		nameLayout.setText(FontScaler.scale(FontConfig.fontShadow, nameOffset), name);

	}

	@Override
	public void remove() {
		super.remove();
		// After removal, update and draw must not run, since both read player.
		player = null;
	}

	@Override
	public void draw(CanvasRenderer renderer, float x, float y) {
		SpriteRegion iconRegion = SpriteRegion.of(player.stats.iconRegion);
		
		// The icon sits left of the centred name: a 100 px wide name puts it at x - 75.
		renderer.drawRegion(iconRegion, x - nameLayout.width/2 - 25, y + 5, Alignment.CENTER, 1, 1);
		
		String hexColor;
		if (player.stats.teamId == Player.getLocalPlayer().stats.teamId) {
			hexColor = "#00FF90"; // cùng nhóm
		} else {
			hexColor = "#FFF600"; // vàng
		}

		 renderer.drawText(FontConfig.fontShadow, player.stats.displayName, x, y + 10, Alignment.CENTER, nameOffset,
                hexColor);
	}
}
