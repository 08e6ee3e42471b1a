/*
 * A hotbar button that shows one quick-slot item's icon and quantity and talks to the server
 * through PacketSender. Clicking it asks the server to use the slot at its index, while sendSkill
 * assigns the item id held in GameConfig.shortcutItemId to that same index. setSkillSlot supplies
 * the item that draw renders.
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
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import config.GameConfig;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.io.handle.PacketSender;

public class ShortcutSkillButton extends HoverButton {

    private Item skillSlot;
    /**
     * Quick-slot index sent in both the use and the assign packets; it is set once in the
     * constructor.
     */
    private int index;

    public ShortcutSkillButton(int index, CanvasRenderer canvas) {
        super(canvas);
        this.index = index;

        // Default size for skill button
        setSize(114, 118);

        // Position based on platform; 20 is the bottom-right alignment
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            setPosition(GameConfig.SCREEN_WIDTH - 527, 165, 20);
        } else {
            setPosition(GameConfig.SCREEN_WIDTH - 637, 165, 20);
        }

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PacketSender.getInstance().useQuickSlot(ShortcutSkillButton.this.index);
            }
        });
    }

    public void setSkillSlot(Item skillSlot) {
        this.skillSlot = skillSlot;
    }

    public void sendSkill() {
        PacketSender.getInstance().assignQuickSlot(GameConfig.shortcutItemId, index);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // While the hint flag is on, nothing is drawn at all, not even the frame.
        if (GameConfig.showShortcutHint) return;

        // The light-gray tint stays on for the frame, icon and quantity text, until resetColor at
        // the end clears it.
        if (isPressed())
            renderer.setColor(Color.LIGHT_GRAY);
        renderer.drawAssetSizedAt(CachedTexture.get("ui/35"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

        // With no slot, or an item without a template, only the empty frame is drawn.
        if (skillSlot != null && skillSlot.template != null) {
            data.Item info = skillSlot.template;
            renderer.drawAssetAt(CachedTexture.get(info.icon), getX() + getWidth() / 2f, getY() + getHeight() / 2f, Alignment.A_5);
            // The quantity is drawn horizontally centered, 20 units above getY().
            renderer.drawText(FontConfig.fontShadow, "" + skillSlot.quantity, getX() + getWidth() / 2f, getY() + 20, Alignment.A_2, 20, Color.WHITE);
        }
        renderer.resetColor();
    }
}
