/*
 * Draws a top-left player status panel that also works as a button: clicking it asks the game
 * screen's popup manager to show the generic popup. Each frame, draw reads shared global state
 * from the Player singleton and GameWorld: the selected slot's cooldown, the level, health, mana
 * and experience, and the player name. Bars are cropped in proportion to their ratios, and numbers
 * are drawn as text on top. Nothing is drawn until a player with a skill exists.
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
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.PolygonSprite;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;
import config.GameConfig;

public class GameMenuButton extends HoverButton {
    private CachedTexture panelRegion = CachedTexture.get("ui/3");

    private PolygonSprite iconDrawable = new PolygonSprite(CachedTexture.get("ui/2").loadRegion());
    private CachedTexture iconRegion = CachedTexture.get("ui/1");
    private CachedTexture tabRegion = CachedTexture.get("ui/4");
    private CachedTexture cardRegion = CachedTexture.get("ui/5");
    private CachedTexture background = CachedTexture.get("ui/6");
    private CachedTexture effect = CachedTexture.get("ui/7");


    
    public GameMenuButton(CanvasRenderer renderer) {
        super(renderer);

        setSize(430, 168);
        
        // last argument 10 is the top-left alignment
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            // The position is given as the top-left corner, offset from the screen top; iOS uses
            // larger insets of 35 and 30 instead of 9 and 10.
            setPosition(9, GameConfig.SCREEN_HEIGHT -  10,10  );
        } else {
            setPosition(35, GameConfig.SCREEN_HEIGHT - 30, 10);
        }


        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.GENERIC_POPUP);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Everything below dereferences the player's info, so the panel stays invisible until both
        // the player and its skill are set.
        if (Player.getInstance() == null || Player.getInstance().skill == null) return;
        // The sweep angle is the remaining cooldown as a fraction of a full turn: with cooldown
        // 2000 ms started 500 ms ago, 1500 / 2000 * 360 gives 270. Once the cooldown has elapsed,
        // max clamps the angle to 0, and a cooldown of 0 skips the division.
        float angle = GameWorld.selectedSlot == null || GameWorld.selectedSlot.info.cooldown == 0 ? 0 : Math.max(0, GameWorld.selectedSlot.startTime + GameWorld.selectedSlot.info.cooldown - System.currentTimeMillis()) * 1f / GameWorld.selectedSlot.info.cooldown * 360;
        // The tint stays on the renderer for every draw below until resetColor.
        if (isPressed()) renderer.setColor(Color.LIGHT_GRAY);
        renderer.drawAssetAt(panelRegion, getX(), getY() + 33, Alignment.A_7);
        renderer.drawAligned(iconDrawable, getX() + 11, getY() + 43, 115, 115, Alignment.A_7, angle);
        renderer.drawAssetAt(iconRegion, getX() + 15, getY() + 47, Alignment.A_7);
        // The selected slot's own icon is drawn at the same spot, on top of the default icon.
        if (GameWorld.selectedSlot != null) renderer.drawAssetAt(CachedTexture.get(GameWorld.selectedSlot.template.icon), getX() + 15, getY() + 47, Alignment.A_7);
        renderer.drawAssetAt(tabRegion, getX() + 3, getY(), Alignment.A_7);
        renderer.drawText(FontConfig.fontShadow, ""+GameWorld.stats.level, getX() + 68, getY() + 25, Alignment.A_5, 18, Color.WHITE);

        // Only the left part of the bar texture is drawn: a 200 px wide region at a ratio of 0.25
        // draws 50 px.
        renderer.drawAssetSubset(cardRegion, getX() + 141, getY() + 108, Alignment.A_7, 0, 0, (int) (cardRegion.getRegionWidth() *
        		 Player.getInstance().info.currentRatio()), cardRegion.getRegionHeight());
        // Multiplying by 1f first makes the division floating-point, so 30 / 120 gives 0.25.
        renderer.drawAssetSubset(background, getX( ) + 141, getY() + 71, Alignment.A_7, 0, 0, (int) (background.getRegionWidth() * (1f * GameWorld.stats.currentMp / GameWorld.stats.maxMp)), background.getRegionHeight());
        renderer.drawAssetSubset(effect, getX() + 141, getY() + 52, Alignment.A_7, 0, 0, (int) (effect.getRegionWidth() * (1f * GameWorld.stats.info.exp / GameWorld.stats.info.maxExp)), effect.getRegionHeight());

        renderer.drawText(FontConfig.fontShadow, Player.getInstance().info.name, getX() + 129, getY() + 145, Alignment.A_5, 22, Color.WHITE);
        renderer.drawText(FontConfig.fontShadow, Player.getInstance().info.hp + "/" + Player.getInstance().info.maxHp, getX() + 270, getY() + 114, Alignment.A_6, 18, Color.WHITE);
        renderer.drawText(FontConfig.fontShadow, GameWorld.stats.currentMp + "/" + GameWorld.stats.maxMp, getX() + 270, getY() + 77, Alignment.A_6, 18, Color.WHITE);
        // Clears the pressed tint so it does not carry over to later drawing.
        renderer.resetColor();
    }
}
