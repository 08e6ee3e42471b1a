package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;

import config.GameConfig;

/**
 * A prompt for one line of text, masked when it is a password: a title, the field and a confirm
 * button that hands the text to the listener and closes (the second password's unlock asks
 * through it).
 */
public class PasswordPopup extends DismissablePanel {
    public interface SubmitListener {
        void onSubmit(String text);
    }

    private final PasswordRow field;
    private String title = "";
    private SubmitListener listener;

    public PasswordPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.INPUT_POPUP, GameConfig.SCREEN_WIDTH / 2f, GameConfig.SCREEN_HEIGHT / 2f, Align.center, 538, 340);
        field = new PasswordRow("", renderer);
        field.setSize(442, 70);
        field.setPosition(48, 150);
        addActor(field);
        TextButton confirm = new TextButton("Xác nhận", renderer) {
            private final TextureSet textures = TextureSet.create("ui/54", "ui/55", "ui/56", false);

            @Override
            protected void drawBackground() {
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            }
        };
        confirm.setSize(169, 63);
        confirm.setPosition(184, 40);
        addActor(confirm);
        confirm.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener != null) listener.onSubmit(field.getText());
                field.clearText();
                hide();
            }
        });
    }

    /** Opens the prompt: its title, whether it masks the text, a filter (null for none), the text to start from. */
    public void show(String title, boolean password, TextField.TextFieldFilter filter, String text, SubmitListener listener) {
        this.title = title;
        this.listener = listener;
        field.setPasswordMode(password);
        field.getTextField().setTextFieldFilter(filter);
        field.getTextField().setText(text);
        show();
    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(CachedTexture.get("ui/130"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        renderer.drawTextLine(FontConfig.baseFont, title, getX() + getWidth() / 2, getY() + 280, Alignment.A_5, 30, "#8B4E23");
    }
}
