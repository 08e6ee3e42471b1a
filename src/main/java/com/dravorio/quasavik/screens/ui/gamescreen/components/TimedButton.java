package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.AtlasRegion;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.io.handle.NetworkHandler;

/**
 * Skill-style HUD button bound to a NodeRegistry. Each click runs toggle(). It draws the slot
 * icon, a cooldown bar with a countdown label, and a badge while effect is set.
 */
public class TimedButton extends HoverButton {
    private AtlasRegion cooldownIcon = AtlasRegion.load("ui/25");
    private AtlasRegion borderRegion = AtlasRegion.load("ui/207");
    private AtlasRegion frameRegion = AtlasRegion.load("ui/165");
    private AtlasRegion badgeRegion = AtlasRegion.load("ui/26");
    private AtlasRegion progressRegion = AtlasRegion.load("ui/164");

    private boolean effect;
    private AppRegistry.NodeRegistry background;


    public TimedButton(CanvasRenderer renderer) {
        super(renderer);
        this.addListener(new ClickListener() {
            @Override
                public void clicked(InputEvent event, float x, float y) {
                    toggle();
                }
        });
    }


    private void hideEffect() {
        if (background != null && effect) {
            Player.getLocal().view.setVisible(false);
        }
    }

    private void showEffect() {
        if (background != null && !effect) {
            NetworkHandler.getInstance().sendSlot(background.hud.slot);
        }
    }

    /**
     * Never changes effect itself. Only setBackground does, so repeated clicks repeat the same
     * branch until the owner rebinds.
     */
    public void toggle() {
        if (effect) {
            hideEffect();
        } else {
            showEffect();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isPressed()) {
            renderer.setTint(Color.LIGHT_GRAY);
        }
        renderer.drawRegion(cooldownIcon, getX(), getY(), getWidth(), getHeight(), Anchor.BOTTOM_LEFT);
        renderer.flush();
        renderer.drawRegion(borderRegion, getX() + getWidth() / 2f, getY() + getHeight() / 2f, getWidth(), getHeight(), Anchor.CENTER);
        renderer.finish();

        // Render selected item icon and cooldown effect using the background data
        if (background != null) {
            int iconIndex;
            if (background.hud.slot == 1) {
                // Slot 1 shows icon 1 when nothing is selected and icon 0 otherwise. Other slots
                // show the selected index, or 0 when nothing is selected.
                iconIndex = (Player.getLocal().inventory.selectedIndex == -1 ? (byte) 1 : (byte) 0);
            } else {
                iconIndex = (Player.getLocal().inventory.selectedIndex != -1 ? (byte) Player.getLocal().inventory.selectedIndex : (byte) 0);
            }
            // The byte cast wraps indices above 127 to negatives (200 becomes -56), and this check
            // skips drawing them.
            if (iconIndex >= 0) {
                var reg = AtlasRegion.load(background.hud.iconNames[iconIndex]);
                renderer.drawRegion(reg, getX() + (getWidth() / 2f), getY() + (getHeight() / 2f), getWidth(), getHeight(), Anchor.CENTER);
            }
            if (background.cooldown != null) {
                long currentTime = System.currentTimeMillis();
                long endTime = background.startTime + background.cooldown.duration;
                if (endTime > currentTime) {
                    // The bar height is the fraction of time remaining. For example, with a
                    // duration of 5000 ms and 2000 ms left, it is drawn at 0.4 of the region
                    // height.
                    final var timeLeft = (float) (endTime - currentTime);
                    final var countdown = (timeLeft) / 1000f;
                    renderer.drawRegionPart(
                            progressRegion,
                            getX() + 10.5f, getY() + 12, Anchor.BOTTOM_LEFT,
                            0, 0,
                            progressRegion.getRegionWidth(), (int) (progressRegion.getRegionHeight() * (timeLeft * 1f / background.cooldown.duration))
                    );
                    // Whole seconds at or above one second ("2" for 2.4), two decimals below that
                    // ("0.75").
                    var label = countdown >= 1f ? String.valueOf((int) countdown) : String.format("%.2f", countdown);
                    renderer.drawText(FontConfig.fontShadow, label, getX() + (getWidth() / 2f), getY() + (getHeight() / 2f), Anchor.CENTER, 22, Color.WHITE);
                }
            }
        }
        renderer.end();
        renderer.drawRegion(frameRegion, getX(), getY(), getWidth(), getHeight(), Anchor.BOTTOM_LEFT);
        if (effect) {
            renderer.drawAt(badgeRegion, getX() - 5, getY() + 86, Anchor.BOTTOM_LEFT);
        }
        renderer.commit();
    }

    public AppRegistry.NodeRegistry getBackground() {
        return background;
    }

    /**
     * effect selects the toggle branch and whether the badge is drawn.
     */
    public void setBackground(AppRegistry.NodeRegistry background, boolean effect) {
        this.background = background;
        this.effect = effect;
    }
}
