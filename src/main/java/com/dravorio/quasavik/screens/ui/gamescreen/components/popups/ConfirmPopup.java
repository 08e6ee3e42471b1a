/*
 * A modal confirmation popup: a title bar and a wrapping, scrollable message sit above a row with
 * an accept button and a cancel button. setContent stores a byte type along with the title and
 * message text. Accepting sends that stored type through PacketSender and hides the popup, while
 * cancelling only hides it. The nested TitleBar and ActionButton classes draw their own textures
 * before their children, and each button takes its textures from its ButtonType.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;
import font.FontHelper;

public class ConfirmPopup extends DismissablePanel {

    private TitleBar messagePanel;
    private ActionButton cancelButton;
    private ActionButton acceptButton;
    private Table buttonRow;
    /**
     * Value passed back by the accept button; it stays 0 until setContent has been called.
     */
    private byte type;
    private TextraLabel contentLabel;

    public ConfirmPopup(CanvasRenderer renderer) {
        // Positions the panel at half the screen width and a quarter of the screen height, with a
        // fixed size of 1009 by 379 that drawBackground stretches its texture to fill.
        super(renderer, PopupType.CONFIRM_POPUP, GameConfig.SCREEN_WIDTH / 2f, GameConfig.SCREEN_HEIGHT / 4f, 1, 1009f, 379f);
        this.buildLayout();
    }

    private void buildLayout() {
        addActor(this.messagePanel = new TitleBar(renderer));
        Table table = new Table();
        // The cell grows to fill the table and the label wraps, so text taller than the 100-pixel
        // scroll pane can be scrolled rather than clipped.
        table.add(contentLabel = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 30, 2f))).grow().padBottom(10);
        contentLabel.setAlignment(Align.top);
        contentLabel.setWrap(true);
        Actor scrollPane = ScrollPanes.createScrollPane(table);
        // Sets the message area to 780 by 100 at (155, 186), so it spans y 186 to 286, below the
        // title bar at y 300.
        scrollPane.setSize(780, 100);
        scrollPane.setPosition(155, 186);
        ConfirmPopup.this.addActor(scrollPane);
        this.buttonRow = new Table();
        buttonRow.setSize(780, 63);
        // Places the button row at y 111 to 174, just below the message area, with the same x and
        // width.
        buttonRow.setPosition(155, 111);
        this.addActor(buttonRow);
        buttonRow.add(acceptButton = new ActionButton(renderer, "Đồng ý").setButtonType(ButtonType.ACCEPT)).size(169, 63).space(8);
        buttonRow.add(cancelButton = new ActionButton(renderer, "Từ chối").setButtonType(ButtonType.CANCEL)).size(169, 63).space(8);
        this.acceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Reads the field at click time, so it sends the type from the most recent
                // setContent call.
                PacketSender.getInstance().sendConfirm(type);
                ConfirmPopup.this.hide();
            }
        });
        this.cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ConfirmPopup.this.hide();
            }
        });
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(CachedTexture.get("ui/45"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }

    /**
     * Replaces the title and message text on every call, and prefixes both with a Textra colour
     * tag so they render brown.
     */
    public void setContent(byte type, String title, String content) {
        this.type = type;
        TitleBar.setTitle(messagePanel, title);
        contentLabel.setText("[#8B4E23]" + content);
    }

    private enum ButtonType {
        ACCEPT(TextureSet.create("ui/54", "ui/55", "ui/56", false)),
        CANCEL(TextureSet.create("ui/57", "ui/58", "ui/59", false));
        public TextureSet texture;

        ButtonType(TextureSet texture) {
            this.texture = texture;
        }
    }

    private class TitleBar extends CanvasTable {
        private TextraLabel titleLabel;

        public TitleBar(CanvasRenderer renderer) {
            super(renderer);
            setSize(279, 99);
            setPosition(415, 300);
            this.buildTitle();
        }

        private void buildTitle() {
            this.add(this.titleLabel = new TextraLabel("", FontHelper.getFont(FontConfig.baseFont, 42))).grow();
            titleLabel.setAlignment(Align.top);
        }

        /**
         * Static entry point that the outer popup uses to forward the title to the private setter.
         */
        static void setTitle(TitleBar titleBar, String s) {
            titleBar.setTitleText(s);
        }

        private void setTitleText(String s) {
            titleLabel.setText("[#8B4E23]" + s);
        }

        @Override
        public void draw(Batch batch, float a) {
            // Draws the frame texture before super.draw, so the title label appears on top of it.
            renderer.drawAssetSizedAt(CachedTexture.get("ui/47"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            super.draw(batch, a);
        }
    }

    private class ActionButton extends HoverButton {
        private TextraLabel label;
        /**
         * Defaults to ACCEPT textures if setButtonType is never called.
         */
        private ButtonType buttonType = ButtonType.ACCEPT;
        private String text;

        public ActionButton(CanvasRenderer renderer, String text) {
            super(renderer);
            this.text = text;
            buildLabel();
        }

        private void buildLabel() {
            this.add(this.label = new TextraLabel(text, FontHelper.createFont(FontConfig.baseFont, 24, 2f))).grow();
            this.label.setAlignment(Align.top);
        }

        public ActionButton setText(String text) {
            this.label.setText(text);
            return this;
        }

        public ActionButton setButtonType(ButtonType buttonType) {
            this.buttonType = buttonType;
            return this;
        }

        @Override
        protected void drawBackground() {
            // While the button is pressed, its textures are tinted light grey; any other state
            // draws them untinted.
            if (isPressed()) {
                renderer.setColor(Color.LIGHT_GRAY);
            }
            renderer.drawTextureSet(buttonType.texture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            // Flushes the tinted draw before resetting the colour, so the grey applies to this
            // button and does not carry over to later draws.
            renderer.flush();
            renderer.resetColor();
        }


    }

}
