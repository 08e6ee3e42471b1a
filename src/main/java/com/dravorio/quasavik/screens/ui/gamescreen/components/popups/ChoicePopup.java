/*
 * Shows a modal popup with a title, an icon, a message that types itself out in a scroll pane, and
 * a right-aligned row of option buttons. When an option is clicked, the popup slides away and
 * sends kind, type and that option's index to the server through PacketSender. setup must run
 * before each show: it fills the labels and recycles the previous buttons through a pool. Pooled
 * buttons are inner-class instances, so they read the popup's current kind and type when clicked,
 * not the values from when they were created.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.github.tommyettinger.textra.TypingLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;
import font.FontHelper;

public class ChoicePopup extends DismissablePanel {

    private TypingLabel messageLabel;
    private TextraLabel titleLabel;

    private Patch frameGraphic = Patch.load("ui/73", 20);
    private CachedTexture iconRegion;

    /**
     * Each new button starts with an empty label. setup then gives it its index and text, so a
     * pooled button never keeps the data of an earlier popup.
     */
    private Pool<OptionButton> HandshakeRegistry = new Pool<OptionButton>() {
        @Override
        protected OptionButton newObject() {
            return new OptionButton("", renderer);
        }
    };

    private Table optionTable;

    /**
     * Stored as an int but filled from a byte in setup; it is sent back unchanged with type and
     * the option index.
     */
    private int kind;
    public int type;

    public ChoicePopup(CanvasRenderer renderer) {
        // Centres the panel on the screen at full screen width and a fixed height of 373, which
        // hide uses as its slide distance.
        super(renderer, PopupType.MENU_NPC_POPUP_V2, GameConfig
                        .SCREEN_WIDTH / 2.f,
                GameConfig.SCREEN_HEIGHT / 2.f,
                Align.center,
                GameConfig.SCREEN_WIDTH,
                373);
        buildContent();

    }

    private void buildContent() {
        BitmapFont font = FontConfig.fontShadow;
        titleLabel = new TextraLabel("[#FFF600]", FontHelper.getFont(font, 30));
        titleLabel.setAlignment(Align.topLeft);
        // The x offset 145 + 290 = 435 is shared by the title, the message pane and the option
        // pane, so all three line up on one left edge.
        titleLabel.setPosition(145 + 290, 370);
        addActor(titleLabel);

        Table contentTable = new Table().padBottom(20);
        messageLabel = new TypingLabel("", FontHelper.createFont(font, 22, 2.5f));
        messageLabel.setAlignment(Align.topLeft);
        messageLabel.setWrap(true);

        contentTable.add(messageLabel).grow();

        Actor bodyLayout = ScrollPanes.createScrollPane(contentTable);
        bodyLayout.setSize(1453, 170);
        bodyLayout.setPosition(145 + 290, 128);
        addActor(bodyLayout);

        optionTable = new Table().right();
        Actor optionLayout = ScrollPanes.createScrollPane(optionTable);
        optionLayout.setSize(1453, 78);
        optionLayout.setPosition(145 + 290, 35);
        addActor(optionLayout);
    }

    /**
     * Linear search over the option row for a button whose text matches exactly; it returns null
     * if none matches.
     */
    public OptionButton findOption(String label) {
        for (Actor child : optionTable.getChildren()) {
            if (!(child instanceof OptionButton)) continue;
            OptionButton button = (OptionButton) child;
            if (button.getText().equals(label)) {
                return button;
            }
        }
        return null;
    }

    public void setup(byte kind, int type, String title, String iconPath, String message, String[] options) {
        this.kind = kind;
        this.type = type;
        titleLabel.setText(title);
        iconRegion = CachedTexture.get(iconPath);
        // The {FASTER} token speeds up the TypingLabel effect, and restart replays the typing from
        // the first character for the new message.
        messageLabel.setText("{FASTER}" + message);
        messageLabel.restart();

        // Return actors to the Handshake Registry and remove them from the table.
        for (Actor child : optionTable.getChildren()) {
            if (!(child instanceof OptionButton)) continue;
            HandshakeRegistry.free((OptionButton) child);
        }
        // Clearing only after the loop matters, since clearing first would drop the children
        // before they could be returned to the pool.
        optionTable.clear();

        // With null options the row stays empty, but the title, icon and message are still
        // updated.
        if (options == null) return;
        // For example, options {"Yes", "No"} gives two 315x65 buttons 10 apart with indices 0 and
        // 1, pushed to the right by the table's right alignment.
        for (int i = 0; i < options.length; i++) {
            // Reused buttons keep their old index and label until withIndex and setText overwrite
            // them here, so both calls are required.
            optionTable.add(HandshakeRegistry.obtain()
                            .withIndex(i)
                            .setText(options[i]))
                    .size(315, 65)
                    .space(10);
        }
    }

    @Override
    public void hide() {
        // Cancels any running show slide, so the two moves don't compete; the panel drops by its
        // own height and then becomes invisible.
        clearActions();
        addAction(Actions.sequence(
                Actions.moveTo(0, -getHeight(), 0.2f, Interpolation.fastSlow),
                Actions.hide()));
    }

    @Override
    public void show() {
        // The slide starts from wherever the panel is, so after a finished hide it rises from (0,
        // -373) to (0, 0).
        super.show();
        clearActions();
        addAction(Actions.sequence(
                Actions.moveTo(0, 0, 0.2f, Interpolation.fastSlow)));
    }

    // This popup is always modal
    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    protected void drawBackground() {
        // The frame stretches over the whole panel, and the icon is drawn after it at its own size
        // at the panel's origin, so it sits on top.
        renderer.drawPatchAt(frameGraphic, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        renderer.drawAssetAt(iconRegion, getX(), getY(), Alignment.A_7);
    }

    public class OptionButton extends TextButton {

        private Patch innerFrame = Patch.load("ui/137", 20);

        private int index;

        public OptionButton(String label, CanvasRenderer renderer) {
            super(label, renderer);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The index sent is the one set by withIndex during the latest setup call.
                    ChoicePopup.this.hide();
                    // Report the chosen option to the server
                    PacketSender.getInstance().selectNpcChoice(kind, type, index);
                }
            });
        }

        public OptionButton withIndex(int index) {
            this.index = index;
            return this;
        }

        @Override
        protected void drawLabel() {
            // The text is centred on the button's midpoint in white at size 22.
            renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.f, getY() + getHeight() / 2.f,
                    Alignment.A_5, 22, Color.WHITE);
        }

        @Override
        protected void drawBackground() {
            // The grey tint is only for the pressed state, and resetColor runs every time so the
            // tint does not carry into later draws.
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }
            renderer.drawPatchAt(innerFrame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.resetColor();
        }
    }
}
