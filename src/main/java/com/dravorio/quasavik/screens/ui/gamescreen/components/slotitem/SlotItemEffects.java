package com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.SoundManager;

/**
 * Spine effects drawn over a SlotItem:
 *  - enchantEffect  : enchant result fx (ui/enchan)
 *  - slotEffect     : slot sweep fx (ui/slot_fx)
 */
public class SlotItemEffects {
    private SlotItem slotItem;

    private SlotSpineEffect enchantEffect;
    private SlotSpineEffect slotEffect;

    public SlotItemEffects(SlotItem item) {
        slotItem = item;

        enchantEffect = new SlotSpineEffect("ui/enchan", 3.5f);
        slotEffect = new SlotSpineEffect("ui/slot_fx", 3.5f);
    }

    // -------------------------------------------------------------------------
    // Draw
    // -------------------------------------------------------------------------
    public final void draw(CanvasRenderer renderer) {
        // Position and size are read every frame, so the effects stay centred on the item when it
        // moves or resizes.
        final float x = slotItem.getX(), y = slotItem.getY();
        final float w = slotItem.getWidth(), h = slotItem.getHeight();

        // Enchant fx is drawn first, so the sweep appears on top of it.
        enchantEffect.draw(renderer, x, y, w, h);
        slotEffect.draw(renderer, x, y, w, h);
    }

    // -------------------------------------------------------------------------
    // API
    // -------------------------------------------------------------------------

    // play the slot sweep animation
    public void playSweep() {
        slotEffect.setAnimation("sweep", false);
    }

    // show enchant result (success / fail) and play SFX
    public void showResult(boolean success) {
        // Non-looping on track 0, so a new result replaces one still playing. The sound plays even
        // if the effect failed to load.
        enchantEffect.setAnimation(success ? "success" : "fail", false);
        SoundManager.playSound(success ? "enchan_success" : "enchan_fail", null);
    }
}
