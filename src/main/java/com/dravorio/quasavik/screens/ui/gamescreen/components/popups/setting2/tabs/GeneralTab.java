/*
 * Builds one toggle per entry of GameSettings.slotsEnabled, two to a row, and keeps the toggles
 * and that array in step both ways. A click writes the toggle's state into the array, and onShow
 * copies the array back into the toggles.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting2.tabs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.ToggleButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.text;

/**
 * The general tab of the second settings popup: whether each of the six skill slots is used by
 * itself (GameSettings.slotsEnabled), laid out as the key binding tab beside it.
 */
public class GeneralTab extends ScreenGroup {
    private final ToggleButton[] toggles = new ToggleButton[GameSettings.slotsEnabled.length];

    public GeneralTab(CanvasRenderer renderer) {
        super(renderer);
        add(new text("Thiết lập tự động", renderer)).height(34).growX().space(20).row();
        Table grid = new Table().top();
        add(ScrollPanes.createScrollPane(grid)).grow();
        for (int i = 0; i < toggles.length; i++) {
            // The listener outlives the loop, so it needs its own final copy of the index.
            final int slot = i;
            toggles[i] = new ToggleButton("Tự động dùng ô kỹ năng số " + (i + 1), renderer);
            toggles[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameSettings.slotsEnabled[slot] = toggles[slot].isChecked();
                }
            });
            grid.add(toggles[i]).size(495, 55).space(10).spaceLeft(157).spaceRight(157);
            // Breaking after each odd index pairs the toggles per row: 0 and 1, 2 and 3, and so
            // on.
            if (i % 2 == 1) grid.row();
        }
    }

    @Override
    protected void onShow() {
        // setChecked does not fire the ClickListener, which only reacts to pointer input, so this
        // reload never writes back into the array.
        for (int i = 0; i < toggles.length; i++) toggles[i].setChecked(GameSettings.slotsEnabled[i]);
    }
}
