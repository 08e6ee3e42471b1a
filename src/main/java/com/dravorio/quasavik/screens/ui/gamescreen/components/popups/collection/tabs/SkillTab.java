/*
 * Lists the skills of GameWorld.slotList as checkable buttons. refresh rebuilds every entry,
 * button and group membership, and clears selectedTab. Clicking a skill button makes its entry
 * selectedTab. The "Gán phím tắt" button hands that entry's slot to ShortcutSkillPopup.setWorld,
 * and does nothing while no skill is selected. findButton and getDefaultButton expose the buttons
 * by index.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.collection.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.bhs.SkillBar;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill.ShortcutSkillPopup;

/**
 * The character popup's skills ("Kỹ năng"): a button for each skill of the skill bar
 * (GameWorld.slotList); the checked one is selectedTab, and "Gán phím tắt" (the default button)
 * puts it on a shortcut slot through ShortcutSkillPopup.
 */
public class SkillTab extends ScreenGroup {
    /** A skill of the bar and its button. */
    public static class Entry {
        public SkillBar.Slot slot;
        public Button button;
    }

    public Entry selectedTab;
    private final Array<Entry> entries = new Array<>();
    private final ButtonGroup<Button> group = new ButtonGroup<>();
    private final Table table = new Table().top().left();
    private final TextButton defaultButton;

    public SkillTab(CanvasRenderer renderer) {
        super(renderer);
        // A minimum of 0 lets the group have no checked button, which is the state right after
        // refresh, when selectedTab is null.
        group.setMinCheckCount(0);
        setSize(1247, 610);
        // The table fills y 120 to 590, clear of the default button, which spans y 20 to 83.
        table.setBounds(20, 120, 1207, 470);
        addActor(table);
        defaultButton = new TextButton("Gán phím tắt", renderer);
        defaultButton.setBounds(1027, 20, 200, 63);
        defaultButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // selectedTab is null until a skill is clicked, and it goes back to null on every
                // refresh.
                if (selectedTab == null) return;
                GameApp.instance.getGameScreen().ui.popupManager.findPopup(ShortcutSkillPopup.class).setWorld(selectedTab.slot);
            }
        });
        addActor(defaultButton);
    }

    /** The button of the bar's skill at this index; null past the last. */
    public Button findButton(int index) {
        // Both bounds are checked, so a negative index also returns null.
        return index >= 0 && index < entries.size ? entries.get(index).button : null;
    }

    public Button getDefaultButton() {
        return defaultButton;
    }

    @Override
    public void refresh() {
        // All three collections are cleared together so no button from the previous list stays in
        // the group or in entries. selectedTab is reset because its entry no longer exists.
        table.clear();
        entries.clear();
        group.clear();
        selectedTab = null;
        for (SkillBar.Slot slot : GameWorld.slotList) {
            Entry entry = new Entry();
            entry.slot = slot;
            entry.button = new HoverButton(renderer) {
                @Override
                protected void drawBackground() {
                    // The checked button uses "ui/103" and the others "ui/99". The 84-square icon
                    // sits above the name, which is centred at y + 20.
                    renderer.drawAssetSizedAt(CachedTexture.get(isChecked() ? "ui/103" : "ui/99"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                    renderer.drawAssetSizedAt(CachedTexture.get(slot.template.icon), getX() + 10, getY() + 40, 84, 84, Alignment.A_7);
                    renderer.drawText(FontConfig.baseFont, slot.template.name, getX() + getWidth() / 2, getY() + 20, Alignment.A_5, 20, Color.WHITE);
                }
            };
            entry.button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each iteration's entry is its own variable, so every listener selects its
                    // own skill.
                    selectedTab = entry;
                }
            });
            // ButtonGroup allows one checked button by default, so checking a skill unchecks the
            // one checked before.
            group.add(entry.button);
            entries.add(entry);
            // row() is never called, so every skill goes in a single row of 104 by 134 buttons.
            table.add(entry.button).size(104, 134).space(15);
        }
    }
}
