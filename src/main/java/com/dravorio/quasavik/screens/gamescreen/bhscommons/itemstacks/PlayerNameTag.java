/*
 * Draws a player's icon and name above them, and runs only while the player has a team. update
 * measures the name at size 28 into a GlyphLayout, and render uses that width to place the icon.
 * update must run before render, or the icon is placed from an older width. The name is green when
 * the player has the local player's team id, and yellow otherwise.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import font.FontHelper;

/**
 * The team tag of a player in a team: its icon and name, green when it is in the local player's
 * team.
 */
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
		// A team id of -1 stops the tag from running.
		setRunning(player.info.teamId != -1);

		nameOffset = 28;
		String name = player.getText();
		nameLayout.setText(FontHelper.applyScale(FontConfig.fontShadow, nameOffset), name);

	}

	@Override
	public void dispose() {
		super.dispose();
		player = null;
	}

	@Override
	public void render(CanvasRenderer renderer, float x, float y) {
		CachedTexture iconRegion = CachedTexture.get(player.info.icon);
		
		// The icon sits left of the centered name. With a name 100 wide, it goes at x - 50 - 25 =
		// x - 75.
		renderer.drawAsset(iconRegion, x - nameLayout.width/2 - 25, y + 5, Alignment.A_5, 1, 1);
		
		String hexColor;
		if (player.info.teamId == Player.getInstance().info.teamId) {
			hexColor = "#00FF90"; // cùng nhóm
		} else {
			hexColor = "#FFF600"; // vàng
		}

		 renderer.drawTextLine(FontConfig.fontShadow, player.getText(), x, y + 10, Alignment.A_5, nameOffset,
                hexColor);
	}
}
