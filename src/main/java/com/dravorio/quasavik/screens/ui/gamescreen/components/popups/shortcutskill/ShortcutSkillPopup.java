/*
 * Lets the player pick which of six shortcut slots a skill goes into. A caller passes the skill to
 * setWorld, which stores it and asks the game screen's popup manager to show this modal panel.
 * refresh copies the entries of GameWorld.slotList onto the slot buttons by position, so each
 * button shows the skill it already holds or, when empty, its number. Clicking a slot sends the
 * stored skill's template id and that slot's index through PacketSender, then hides the popup.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.io.handle.PacketSender;

import config.GameConfig;

/**
 * Popup for choosing the shortcut slot a skill is assigned to.
 * Each slot shows the skill currently assigned to it.
 */
public class ShortcutSkillPopup extends DismissablePanel {

    private CachedTexture backgroundTexture = CachedTexture.get("ui/90");

    /**
     * Inner slot representing a possible skill shortcut.
     */
    public class SkillSlot extends HoverButton {

        private CachedTexture frameTexture = CachedTexture.get("ui/99");

        private int index;
        /**
         * Skill already in this slot, set by refresh; null makes the slot draw as empty with its
         * number.
         */
        private SkillBar.Slot worldRef;

        public SkillSlot(int index, CanvasRenderer renderer) {
            super(renderer);
            this.index = index;

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // With no skill given through setWorld nothing is sent, but the popup still
                    // closes.
                    if (ShortcutSkillPopup.this.world != null) {
                        PacketSender.getInstance().setShortcutSkill(ShortcutSkillPopup.this.world.template.id, index);
                    }
                    ShortcutSkillPopup.this.hide();
                }
            });
        }

        public SkillSlot setWorld(SkillBar.Slot worldRef) {
            this.worldRef = worldRef;
            return this;
        }

        @Override
        protected void drawBackground() {
            // Highlight gray when pressed
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }
            // Draw the frame/slot
            renderer.drawAssetSizedAt(frameTexture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            SkillBar.Slot current = this.worldRef;
            byte iconIndex = 1;
            if (current != null) {
                // Pick which of the skill's icons to show from the player's current state
                if (current.template.id == 1) {
                    if (Player.getInstance().info.noneIndex != -1) {
                        iconIndex = 0;
                    }
                } else if (Player.getInstance().info.noneIndex != -1) {
                    iconIndex = Player.getInstance().info.noneIndex;
                } else {
                    iconIndex = 0;
                }
                // The icon is centered on the slot and shrunk by 10 pixels in each dimension, so a
                // 104-pixel slot shows a 94-pixel icon with a 5-pixel margin on every side.
                if (iconIndex != -1) {
                    // The skill's icon region (its template holds one).
                    renderer.drawAssetSizedAt(CachedTexture.get(this.worldRef.template.icon),
                            getX() + getWidth() / 2f, getY() + getHeight() / 2f, getWidth() - 10f,
                            getHeight() - 10f, Alignment.A_5);
                }
            } else {
                // Empty slot: show its number
                renderer.drawText(FontConfig.baseFont, "Ô kỹ\nnăng số\n" + (index + 1),
                        getX() + getWidth() / 2f, getY() + getHeight() / 2f, Alignment.A_5, 22f, Color.WHITE);
            }
            // Undoes the gray tint set for a pressed slot so that later drawing is not tinted.
            renderer.resetColor();
        }
    }

    private Table table;
    /**
     * Skill being assigned, set by setWorld; this differs from each slot's worldRef, which is the
     * skill already in that slot.
     */
    private SkillBar.Slot world;

    public ShortcutSkillPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.SHORTCUT_SKILL,
                GameConfig.SCREEN_WIDTH / 2f,
                GameConfig.SCREEN_HEIGHT / 2f,
                1, 790, 234);
        buildLayout();
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    public void setWorld(SkillBar.Slot worldRef) {
        this.world = worldRef;
        // The skill is stored before the popup is shown, so a click on any slot already sees it.
        GameApp.instance.getGameScreen().ui.popupManager.showPopup(popupType);
    }

    /**
     * Builds slot layout
     */
    private void buildLayout() {
        // Create horizontal table of skill slots
        table = new Table().left();
        table.setSize(580, 104);
        table.setPosition(45, 55);
        addActor(table);

        // Add 6 shortcut slots
        for (int i = 0; i < 6; i++) {
            // Slot i is added as table child i, and getSlot and refresh rely on this to map
            // indices to slots. The same i is the index sent to the server and is shown as i + 1
            // when the slot is empty.
            table.add(new SkillSlot(i, renderer))
                    .size(104)
                    .space(15);
        }
    }

    /**
     * Returns slot by index
     */
    public SkillSlot getSlot(int i) {
        // This is a direct cast of the child at position i, so i must be between 0 and 5.
        return (SkillSlot) table.getChild(i);
    }

    @Override
    protected void drawBackground() {
        // Draw popup background
        renderer.drawAssetSizedAt(backgroundTexture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // Draw title
        renderer.drawTextLine(FontConfig.baseFont, "Gán phím tắt kỹ năng",
                getX() + 224, getY() + 179, Alignment.A_4, 22, "#8B4E23");
    }

    @Override
    public void refresh() {
        // Update all SkillSlot UI components with the current skill list
        for (int i = 0; i < GameWorld.slotList.size; i++) {
            SkillBar.Slot model = GameWorld.slotList.get(i);

            // Entries past the sixth slot are skipped. If the list is shorter, the remaining slots
            // keep whatever skill they were last given.
            if (i <= table.getChildren().size - 1) {
                if (table.getChild(i) instanceof SkillSlot) {
                    SkillSlot slot = (SkillSlot) table.getChild(i);
                    slot.setWorld(model);
                }
            }
        }
    }
}
