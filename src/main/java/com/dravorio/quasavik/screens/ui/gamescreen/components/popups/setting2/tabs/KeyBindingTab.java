/*
 * Builds the key-binding settings tab: a header above a scroll pane that holds a two-column table
 * of sixteen rows, each pairing an action label with a key cap button. Each row carries an index
 * into GameSettings.serverPings, and its key cap reads the key code from that slot on every draw
 * and shows it with Input.Keys.toString. Clicking a key cap stores the row index in
 * GameSettings.keyDownSlot and sets GameSettings.keyEnabled. While that flag stays set, clicks on
 * any key cap are ignored.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting2.tabs;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons.text;

/**
 * Tab Key Binding: a scrollable grid of actions, each with a button showing its bound key.
 */
public class KeyBindingTab extends ScreenGroup {

    /**
     * The table inside the scroll pane, assigned inline while the scroll pane is created in
     * buildLayout, so it is non-null once the constructor returns.
     */
    private Table grid;

    public KeyBindingTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        // Header
        add(new text("Thiết lập Phím tắt bàn phím", renderer)).height(34).growX().space(20).row();
        
        // Grid container
        add(ScrollPanes.createScrollPane(grid = new Table().top())).grow();
        
        // Rows are added in pairs, each pair closed by row(), giving eight lines of two columns.
        // Indices run left then right, so the left column holds the even indices 0 to 14 and the
        // right column the odd ones. Each index must be a valid position in
        // GameSettings.serverPings, or drawing that key cap fails. The 157 left and right spacing
        // widens the gap between the two columns.
        grid.add(new KeyBindingRow("Di chuyển lên", 0, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.add(new KeyBindingRow("Di chuyển sang trái", 1, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.row();
        grid.add(new KeyBindingRow("Di chuyển xuống", 2, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.add(new KeyBindingRow("Di chuyển sang phải", 3, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.row();
        grid.add(new KeyBindingRow("Ô đánh số 1", 4, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.add(new KeyBindingRow("Đánh cơ bản", 5, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.row();
        grid.add(new KeyBindingRow("Ô đánh số 2", 6, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.add(new KeyBindingRow("Đổi mục tiêu", 7, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.row();
        grid.add(new KeyBindingRow("Ô đánh số 3", 8, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.add(new KeyBindingRow("Bật/Tắt Tự động đánh", 9, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.row();
        grid.add(new KeyBindingRow("Ô đánh số 4", 10, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.add(new KeyBindingRow("Chat", 11, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.row();
        grid.add(new KeyBindingRow("Ô đánh số 5", 12, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.add(new KeyBindingRow("Sử dụng vật phẩm hồi HP", 13, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        grid.row();
        grid.add(new KeyBindingRow("Ô đánh số 6", 14, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
        // The last pair needs no trailing row() because no cell follows it.
        grid.add(new KeyBindingRow("Sử dụng vật phẩm hồi MP", 15, renderer)).size(495, 60).space(10).spaceLeft(157).spaceRight(157);
    }

    /**
     * An empty growing cell comes before a 165 by 50 key cap, which pushes the cap to the row's
     * right edge. The label is not a child actor; draw paints it directly.
     */
    private class KeyBindingRow extends HoverButton {
        private TextButton effect;
        private String label;
        private int index;

        public KeyBindingRow(String label, int index, CanvasRenderer renderer) {
            super(renderer);
            this.label = label;
            this.index = index;
            buildKeyCap();
        }

        private void buildKeyCap() {
            effect = new TextButton("", renderer) {
                private CachedTexture icon;

                {
                    // Loaded once, when each anonymous key cap is created, not on every draw.
                    icon = CachedTexture.get("ui/137");
                }

                @Override
                protected void drawLabel() {
                    // The key code is looked up again on each draw, so a new value in the row's
                    // serverPings slot shows on the next frame without rebuilding the row. This is
                    // also why the button is built with empty text.
                    renderer.drawText(
                            FontConfig.fontShadow,
                            Input.Keys.toString(GameSettings.serverPings[KeyBindingRow.this.index]),
                            getX() + getWidth() / 2,
                            getY() + getHeight() / 2,
                            Alignment.A_5,
                            22,
                            Color.WHITE);
                }

                @Override
                protected void drawBackground() {
                    // The gray tint applies only while the cap is pressed. The tint is set back to
                    // white after the icon is drawn and flushed, so later drawing is not grayed.
                    boolean pressed = isPressed();
                    if (pressed) {
                        renderer.setColor(Color.GRAY);
                    }
                    renderer.drawAssetSizedAt(
                            icon,
                            getX(),
                            getY(),
                            getWidth(),
                            getHeight(),
                            Alignment.A_7);
                    renderer.flush();
                    if (pressed) {
                        renderer.setColor(Color.WHITE);
                    }
                }
            };

            add().grow();
            add(effect).size(165, 50);

            // Click handler: start waiting for a new key for this row
            effect.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A click is ignored while keyEnabled is already set, so another row cannot
                    // take over a pending slot.
                    if (GameSettings.keyEnabled) {
                        return;
                    }

                    // Records which binding slot is being changed, then sets the flag that makes
                    // later clicks return early.
                    GameSettings.keyDownSlot = KeyBindingRow.this.index;
                    GameSettings.keyEnabled = true;
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Drawn at the row's left edge, vertically centered, in a fixed brown. It is painted
            // before super.draw, so the key cap is drawn after it.
            renderer.drawTextLine(
                    FontConfig.baseFont,
                    label,
                    getX(),
                    getY() + getHeight() / 2,
                    Alignment.A_4,
                    24,
                    "#8B4E23");

            super.draw(batch, parentAlpha);
        }

        /** The row is its label and key cap alone: no button face over the label. */
        @Override
        protected void drawBackground() {}
    }
}
