package com.dravorio.quasavik.screens.ui.gamescreen.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.io.handle.PacketSender;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;

/**
 * A slot of the skill bar (CellBoard), bound to a skill of GameWorld.slotList. Each click runs use().
 * It draws the slot icon, a cooldown bar with a countdown label, and a badge while effect is set.
 */
public class BoardCell extends HoverButton {
    private CachedTexture cooldownIcon = CachedTexture.get("ui/25");
    private CachedTexture borderRegion = CachedTexture.get("ui/207");
    private CachedTexture frameRegion = CachedTexture.get("ui/165");
    private CachedTexture badgeRegion = CachedTexture.get("ui/26");
    private CachedTexture progressRegion = CachedTexture.get("ui/164");

    private boolean effect;
    private SkillBar.Slot slot;


    public BoardCell(CanvasRenderer renderer) {
        super(renderer);
        this.addListener(new ClickListener() {
            @Override
                public void clicked(InputEvent event, float x, float y) {
                    use();
                }
        });
    }


    private void hideEffect() {
        if (slot != null && effect) {
            Player.getInstance().actions.onEntityBegin(false);
        }
    }

    private void showEffect() {
        if (slot != null && !effect) {
            PacketSender.getInstance().sendSlot(GameWorld.slotList.indexOf(slot, true));
        }
    }

    /**
     * Never changes effect itself. Only setItem does, so repeated clicks repeat the same
     * branch until the owner rebinds.
     */
    public void use() {
        if (effect) {
            hideEffect();
        } else {
            showEffect();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isPressed()) {
            renderer.setColor(Color.LIGHT_GRAY);
        }
        renderer.drawAssetSizedAt(cooldownIcon, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        renderer.flush();
        renderer.drawAssetSizedAt(borderRegion, getX() + getWidth() / 2f, getY() + getHeight() / 2f, getWidth(), getHeight(), Alignment.A_5);
        renderer.flush();

        // Render selected item icon and cooldown effect using the slot data
        if (slot != null) {
            renderer.drawAssetSizedAt(CachedTexture.get(slot.template.icon), getX() + (getWidth() / 2f), getY() + (getHeight() / 2f), getWidth(), getHeight(), Alignment.A_5);
            if (slot.info.cooldown > 0) {
                long currentTime = System.currentTimeMillis();
                long endTime = slot.startTime + slot.info.cooldown;
                if (endTime > currentTime) {
                    // The bar height is the fraction of time remaining. For example, with a
                    // duration of 5000 ms and 2000 ms left, it is drawn at 0.4 of the region
                    // height.
                    final var timeLeft = (float) (endTime - currentTime);
                    final var countdown = (timeLeft) / 1000f;
                    renderer.drawAssetSubset(
                            progressRegion,
                            getX() + 10.5f, getY() + 12, Alignment.A_7,
                            0, 0,
                            progressRegion.getRegionWidth(), (int) (progressRegion.getRegionHeight() * (timeLeft * 1f / slot.info.cooldown))
                    );
                    // Whole seconds at or above one second ("2" for 2.4), two decimals below that
                    // ("0.75").
                    var label = countdown >= 1f ? String.valueOf((int) countdown) : String.format("%.2f", countdown);
                    renderer.drawText(FontConfig.fontShadow, label, getX() + (getWidth() / 2f), getY() + (getHeight() / 2f), Alignment.A_5, 22, Color.WHITE);
                }
            }
        }
        renderer.flush();
        renderer.drawAssetSizedAt(frameRegion, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        if (effect) {
            renderer.drawAssetAt(badgeRegion, getX() - 5, getY() + 86, Alignment.A_7);
        }
        renderer.resetColor();
    }

    public SkillBar.Slot getSlot() {
        return slot;
    }

    /**
     * effect selects the toggle branch and whether the badge is drawn.
     */
    public void setItem(SkillBar.Slot slot, boolean effect) {
        this.slot = slot;
        this.effect = effect;
    }
}
