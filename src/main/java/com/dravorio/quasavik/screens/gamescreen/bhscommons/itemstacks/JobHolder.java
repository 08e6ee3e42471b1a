/*
 * Draws a player's name label with an optional palette icon beside it, coloured by palette entry,
 * shared team id and rarity flags. update measures the text and picks its size, so it must run
 * before render, which reads that width and size. When a teammate's label lies past the viewport's
 * left or right edge, render asks the game screen's marker panel to show that name on the matching
 * side.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.itemstacks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.ProgressDisplay;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import font.FontHelper;
import ui.FloatAnimator.UiPalette;

public class JobHolder extends ProgressDisplay {

    private Player player;
    private GlyphLayout layout;
    private float textY;

    public JobHolder(Player player) {
        super(new Vector2(0, 26));
        this.player = player;
        this.layout = new GlyphLayout();
    }

    @Override
    public void update(float delta) {
        // The main player's label uses size 26 and others 24; the same value scales the measuring
        // font here and sizes the text in render.
        this.textY = player.isMainPlayer() ? 26f : 24f;
        this.layout.setText(FontHelper.applyScale(FontConfig.fontShadow, this.textY), player.getText());
    }

    @Override
    public void dispose() {
        super.dispose();
        this.player = null;
    }

    @Override
    public void render(CanvasRenderer canvas, float x, float y) {
        // colorIndex is used directly as an index into the palette values, so it must fall within
        // that range.
        UiPalette it = UiPalette.values()[player.info.colorIndex];
        // GREEN entries draw no icon.
        boolean isI = it != UiPalette.GREEN;
        if(isI){
            // The icon sits 30 units left of the label's left edge and 5 below y: with width 100
            // at x 200 it is placed at 120.
            canvas.drawAsset(CachedTexture.get(it.path),
                x - this.layout.width / 2f - 30f,
                y - 5f,
                Alignment.A_5, 0.75f, 0.75f);
        }
        Color color3;
        boolean flag;
        switch(it) {
            case RED:
                color3 = Color.RED;
                flag = false;
                break;
            default:
                // highlight players sharing the local player's group
                if (Player.getInstance().info.teamId != -1
                        && player.info.teamId == Player.getInstance().info.teamId) {
                    color3 = CanvasRenderer.parseColor("#FFF600");
                    flag = true;
                } else {
                    color3 = Color.WHITE;
                    flag = false;
                }
        }
        gamedata.PlayerData slot = player.info;
        // Rare or epic overrides the colour with red but leaves flag unchanged, so teammate
        // markers still appear.
        if (slot.rare || slot.epic) {
            color3 = Color.RED;
        }
        if(flag){
            Rectangle bounds = new Rectangle(0, 0, canvas.getStageViewport().getWorldWidth(), canvas.getStageViewport().getWorldHeight());

            float l = this.layout.width / 2f;
            float r = this.layout.width;
            // The off-screen test allows a margin of one full label width: with width 100,
            // leftSide holds only once x is below -50.
            boolean leftSide = x - l < bounds.x - r;
            boolean rightSide = x + l > bounds.x + bounds.width + r;
            if(leftSide){
                GameApp.instance.getGameScreen().ui.panel.markers.show(player.getText(), true, this.layout.width);
            } else if(rightSide) {
                GameApp.instance.getGameScreen().ui.panel.markers.show(player.getText(), false, this.layout.width);
            }
        }

        canvas.drawText(FontConfig.fontShadow,
            player.getText(),
            x,
            y,
            Alignment.A_5,
            this.textY,
            color3
        );
    }
}
