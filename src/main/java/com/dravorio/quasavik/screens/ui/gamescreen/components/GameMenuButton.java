package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Align;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.RegionLoader;
import com.dravorio.core.graphics.Sprite;
import com.dravorio.quasavik.Game;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;

/**
 * A clickable panel showing the local player's name and skill state, which opens the generic popup
 * when clicked.
 */
public class GameMenuButton extends HoverButton {
    private RegionLoader panelRegion = RegionLoader.loadRegion("ui/3");

    private Sprite iconDrawable = new Sprite(RegionLoader.loadRegion("ui/2").getRegion());
    private RegionLoader iconRegion = RegionLoader.loadRegion("ui/1");
    private RegionLoader tabRegion = RegionLoader.loadRegion("ui/4");
    private RegionLoader cardRegion = RegionLoader.loadRegion("ui/5");
    private RegionLoader background = RegionLoader.loadRegion("ui/6");
    private RegionLoader effect = RegionLoader.loadRegion("ui/7");


    
    public GameMenuButton(CanvasRenderer renderer) {
        super(renderer);

        setSize(430, 168);
        
        // last argument 10 is the top-left alignment
        if(Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(9, ScreenConfig.Viewport.HEIGHT -  10,10  );
        } else {
            setPosition(35, ScreenConfig.Viewport.HEIGHT - 30, 10);
        }


        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.app.getInstance().screenManager.show(PopupType.GENERIC_POPUP);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn until both the local player and its skill exist, since every call below
        // dereferences them.
        if (Player.getLocalPlayer() == null || Player.getLocalPlayer().skill == null) return;
        // The 1f makes this float division, so a partial cooldown is not truncated to 0. For
        // example, remaining 30 of total 120 gives 90 degrees. A total of 0 yields Infinity or NaN
        // rather than an exception.
        float angle = Player.getLocalPlayer().skill.remaining * 1f / Player.getLocalPlayer().skill.total * 360;
        if (isPressed()) renderer.setColor(Color.LIGHT_GRAY);
        renderer.drawRegion(panelRegion, getX(), getY() + 33, Align.CENTER);
        renderer.drawRotated(iconDrawable, getX() + 11, getY() + 43, 115, 115, Align.CENTER, angle);
        renderer.drawRegion(iconRegion, getX() + 15, getY() + 47, Align.CENTER);
        // The skill icon is looked up by name every frame, so a changed skill shows on the next
        // draw.
        renderer.drawRegion(RegionLoader.loadRegion(Player.getLocalPlayer().skill.icon), getX() + 15, getY() + 47, Align.CENTER);
        renderer.drawRegion(tabRegion, getX() + 3, getY(), Align.CENTER);
        renderer.drawText(FontConfig.critFontValue, ""+Player.getLocalPlayer().skill.label, getX() + 68, getY() + 25, Align.LEFT, 18, Color.WHITE);

        // Each bar's width is the region's remaining value scaled by a skill quantity, then
        // truncated by the int cast. For example, 100 × 0.55 gives 55.
        renderer.drawIcon(cardRegion, getX() + 141, getY() + 108, Align.CENTER, 0, 0, (int) (cardRegion.getRemaining() *
        		 Player.getLocalPlayer().skill.getCount()), cardRegion.getLevel());
        renderer.drawIcon(background, getX( ) + 141, getY() + 71, Align.CENTER, 0, 0, (int) (background.getRemaining() * Player.getLocalPlayer().skill.getStep()), background.getLevel());
        renderer.drawIcon(effect, getX() + 141, getY() + 52, Align.CENTER, 0, 0, (int) (effect.getRemaining() * Player.getLocalPlayer().skill.getProgress()), effect.getLevel());

        renderer.drawText(FontConfig.fontShadow, Player.getLocalPlayer().getName(), getX() + 129, getY() + 145, Align.CENTER, 22, Color.WHITE);
        renderer.drawText(FontConfig.fontShadow, Player.getLocalPlayer().skill.title + "/" + Player.getLocalPlayer().skill.subtitle, getX() + 270, getY() + 114, Align.RIGHT, 18, Color.WHITE);
        renderer.drawText(FontConfig.fontShadow, Player.getLocalPlayer().skill.detail + "/" + Player.getLocalPlayer().skill.extra, getX() + 270, getY() + 77, Align.RIGHT, 18, Color.WHITE);
        renderer.flush();
    }
}
