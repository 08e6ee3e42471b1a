/*
 * A password or plain-text input row: a StyledTextField grows to fill the table, and a HoverButton
 * toggle sits beside it only while password mode is on. The row paints its own background,
 * choosing one of two texture sets by whether the inner field has keyboard focus. Clicking the
 * toggle flips the field between masked and visible text. Call setPasswordMode after construction,
 * because the constructor never adds the toggle to the table.
 */
package com.dravorio.quasavik.screens.ui.mainscreen.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;

public class PasswordRow extends CanvasTable {

    private TextureSet focusedBackground;
    private TextureSet unfocusedBackground;
    private StyledTextField textField;
    private Button toggle;

    public PasswordRow(String hint, CanvasRenderer canvasRenderer) {
        super(canvasRenderer);
        // Each background is a three-texture set, and draw switches between the two every frame.
        focusedBackground = TextureSet.create("ui/151", "ui/152", "ui/153", false);
        unfocusedBackground = TextureSet.create("ui/66", "ui/67", "ui/68", false);
        // The anonymous subclass only delegates drawText, so it draws text the same way
        // StyledTextField does.
        textField = new StyledTextField("", renderer) {
            @Override
            protected void drawText(Batch batch, BitmapFont font, float x, float y) {
                super.drawText(batch, font, x, y);
            }
        };
        add(textField).grow().pad(10);
        textField.setMessageText(hint);
        toggle = new HoverButton(renderer) {
            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY); // Visual feedback
                }
                // The icon is picked from the checked state.
                renderer.drawAssetSizedAt(CachedTexture.get(isChecked()
                        ? "ui/70" : "ui/71"), getX(), getY(), getWidth(), getHeight(),
                        Alignment.A_7);
                renderer.resetColor();
            }
        };

        toggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The checked state is read when the click fires, and checked means masking is
                // off, so the text shows.
                boolean check = PasswordRow.this.toggle.isChecked();
                PasswordRow.this.textField.setPasswordMode(!check);
            }
        });
    }

    public StyledTextField getTextField() {
        return textField;
    }

    @Override
    public void draw(Batch batcher, float parentAlpha) {
        // Background goes down before super.draw so the field and toggle paint on top of it.
        if (textField.hasKeyboardFocus()) {
            renderer.drawTextureSet(focusedBackground, getX(), getY(), getWidth(), getHeight(),
                    Alignment.A_7);
        } else {
            renderer.drawTextureSet(unfocusedBackground, getX(), getY(), getWidth(), getHeight(),
                    Alignment.A_7);
        }
        super.draw(batcher, parentAlpha);
    }

    public String getText() {
        return textField.getText();
    }

    public void clearText() {
        textField.setText("");
    }

    public void setPasswordMode(boolean enabled) {
        // Clearing and re-adding the cells keeps repeated calls from stacking duplicate cells;
        // passing false leaves only the field.
        this.clear();
        add(textField).grow().pad(10);
        textField.setPasswordMode(enabled);
        if (enabled) {
            textField.setPasswordCharacter('*');
            // The toggle gets a fixed 47x34 cell with 15 px right padding, so the field's grow
            // takes the remaining width.
            add(toggle).size(47, 34).padRight(15);
        }
    }
}
