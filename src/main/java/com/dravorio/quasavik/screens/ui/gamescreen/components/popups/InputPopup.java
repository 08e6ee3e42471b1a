package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.github.tommyettinger.textra.TextraLabel;

import config.GameConfig;
import font.FontHelper;

/**
 * Asks for a value (INPUT_POPUP): a title, a text field with its filter (digits only for counts
 * and amounts, or none) and start value; "Đồng ý" closes it and hands the text to the listener.
 */
public class InputPopup extends DismissablePanel {
    public interface InputListener {
        void onInput(String value);
    }

    private final TextraLabel titleLabel = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 30, 2f));
    private final TextField field;
    private InputListener listener;
    private final TextButton okButton;

    public InputPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.INPUT_POPUP, GameConfig.SCREEN_WIDTH / 2f, GameConfig.SCREEN_HEIGHT / 2f, Align.center, 800, 360);
        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = FontConfig.baseFont;
        // White in the game's dark field box, as the login and chat fields are.
        style.fontColor = Color.WHITE;
        style.background = new NinePatchDrawable(Patch.load("ui/21", 20).getPatch());
        field = new TextField("", style);
        titleLabel.setAlignment(Align.center);

        okButton = new TextButton("Đồng ý", renderer);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                if (listener != null) listener.onInput(field.getText());
            }
        });
        Table table = new Table();
        table.setFillParent(true);
        table.add(titleLabel).growX().pad(30).row();
        table.add(field).size(600, 60).row();
        table.add(okButton).size(169, 63).pad(30);
        addActor(table);
    }

    public void show(String title, TextField.TextFieldFilter filter, String value, InputListener listener) {
        titleLabel.setText("[#8B4E23]" + title);
        field.setTextFieldFilter(filter);
        field.setText(value);
        this.listener = listener;
        toFront();
        show();
        // on the next frame: the panel whose button opened this drops the stage's focus as it hides
        Gdx.app.postRunnable(() -> {
            if (getStage() != null) getStage().setKeyboardFocus(field);
        });
    }

    /** Puts this text in the field (the tutorial fills in the amount it asks for). */
    public void setText(String text) {
        field.setText(text);
    }

    /** "Đồng ý". */
    public Button getButton() {
        return okButton;
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(CachedTexture.get("ui/45"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }
}
