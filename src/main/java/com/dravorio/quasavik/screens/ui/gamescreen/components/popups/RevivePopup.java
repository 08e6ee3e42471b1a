/*
 * A game-screen popup with a title, a scrollable message and three buttons, which appears while
 * the current player is dead and hides once the player is alive again. The constructor builds the
 * whole widget tree once, and setMessage then replaces the message text. Each frame, tick reads
 * the Player singleton to decide whether to hide the popup or ask the popup manager to show it.
 * Clicks on the revive and cancel buttons only send requests through PacketSender; the popup's
 * visibility changes later, in tick, once the player's state changes. Drawing goes from the popup
 * background to the title panel's texture to each button's texture set, with labels drawn over
 * their textures.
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
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;
import font.FontHelper;

public class RevivePopup extends DismissablePanel {
    private TitlePanel titlePanel;
    private ActionButton reviveButton, cancelButton, pendingButton;
    private Table buttonTable;
    private TextraLabel messageLabel;

    public RevivePopup(CanvasRenderer renderer) {
        // The popup is placed at half the screen width and a quarter of the screen height, with a
        // fixed 964 by 394 size, and is registered under EXHAUSTED_POPUP, which tick later passes
        // to the popup manager.
        super(renderer, PopupType.EXHAUSTED_POPUP,
                GameConfig.SCREEN_WIDTH / 2f, GameConfig.SCREEN_HEIGHT / 4f, 1, 964, 394);
        // This runs after super returns, so the inherited renderer field is already set when the
        // child widgets are built.
        buildLayout();
    }

    /**
     * Xây dựng bố cục.
     */
    private void buildLayout() {
        // panel tiêu đề
        addActor(titlePanel = new TitlePanel(renderer));
        // nội dung
        Table table = new Table();
        // The label starts empty and is only filled by setMessage; grow lets it take the whole
        // cell so that top alignment puts the text at the top of the scroll area.
        table.add(messageLabel = new TextraLabel("",
                        FontHelper.createFont(FontConfig.baseFont, 30, 2f)))
                .grow().padBottom(10f);
        messageLabel.setAlignment(Align.top);
        messageLabel.setColor(Color.valueOf("8B4E23"));
        // Wrapping the table in a scroll pane keeps long messages inside a fixed 754 by 110 area
        // instead of letting them push the buttons down.
        Actor scrollPane = ScrollPanes.createScrollPane(table);
        scrollPane.setSize(754, 110);
        scrollPane.setPosition(137, 186);
        addActor(scrollPane);
        // bảng button
        buttonTable = new Table();
        // Three 169-wide cells with 8 spacing between them take 3*169 + 2*8 = 523 of the 700
        // width, and Table centers that row by default.
        buttonTable.setSize(700, 63);
        buttonTable.setPosition(167, 111);
        addActor(buttonTable);
        // các nút chức năng
        buttonTable.add(
                pendingButton = new ActionButton(renderer)
                        .setType(ButtonType.PENDING)
                        .setLabel("Chờ")
        ).size(169, 63).space(8);
        // The bracketed tag is TextraTypist markup that draws the second line of the label
        // smaller.
        buttonTable.add(
                reviveButton = new ActionButton(renderer)
                        .setType(ButtonType.ACCEPT)
                        .setLabel("Hồi sinh\n[%80](1 cỏ hồi sinh)")
        ).size(169, 63).space(8);
        buttonTable.add(
                cancelButton = new ActionButton(renderer)
                        .setType(ButtonType.CANCEL)
                        .setLabel("Về làng")
        ).size(169, 63).space(8f);
        // thêm listener
        reviveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click does not hide the popup; tick hides it once the server-side revive
                // makes the player alive.
                PacketSender.getInstance().requestRevive();
            }
        });
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // As with revive, the popup stays up until tick sees the player alive again.
                PacketSender.getInstance().requestCancel();
            }
        });
    }

    /**
     * Replaces the whole message and returns this so calls can be chained after construction.
     */
    public RevivePopup setMessage(String message) {
        messageLabel.setText(message);
        return this;
    }

    /**
     * Visibility follows the current player each frame: a shown popup hides once the player is
     * alive again, and a hidden one is shown through the popup manager once the player is down.
     * With no current player, nothing changes.
     */
    @Override
    public void tick(float delta) {
        // jeżeli gracz nie istnieje
        if (Player.getInstance() == null) return;
        if (isVisible()) {
            if (Player.getInstance().isAlive()) {
                hide();
            }
        } else if (Player.getInstance().isDead()) {
            // Showing goes through the popup manager with this popup's own type, instead of a
            // direct setVisible call.
            GameApp.instance.getGameScreen().ui.popupManager
                    .showPopup(popupType);
        }

    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(CachedTexture.get("ui/45"),
                getX(), getY(),
                getWidth(), getHeight(),
                Alignment.A_7
        );
    }

    /**
     * The header sits near the top edge, and its texture is drawn before super.draw so the title
     * label renders over it.
     */
    private class TitlePanel extends CanvasTable {
        private TextraLabel background;

        public TitlePanel(CanvasRenderer renderer) {
            super(renderer);
            setSize(279, 99);
            setPosition(375, 296);
            buildLabel();
        }

        private void buildLabel() {
            add(background = new TextraLabel("Kiệt sức",
                    FontHelper.getFont(FontConfig.baseFont, 42))
            ).grow();
            background.setAlignment(Align.top);
            background.setColor(Color.valueOf("8B4E23"));
        }

        @Override
        public void draw(Batch batch, float alpha) {
            renderer.drawAssetSizedAt(CachedTexture.get("ui/47"),
                    getX(), getY(), getWidth(), getHeight(),
                    Alignment.A_7
            );
            super.draw(batch, alpha);
        }
    }

    /**
     * The button's look comes entirely from its ButtonType texture set, and the type defaults to
     * ACCEPT if setType is never called.
     */
    private class ActionButton extends HoverButton {
        private TextraLabel titleLabel;
        private ButtonType type = ButtonType.ACCEPT;

        public ActionButton(CanvasRenderer renderer) {
            super(renderer);
            buildLabel();
        }

        private void buildLabel() {
            add(titleLabel = new TextraLabel("",
                    FontHelper.createFont(FontConfig.baseFont, 24, 1.5f))
            ).grow().padTop(0f);
            titleLabel.setAlignment(Align.top);
        }

        public ActionButton setLabel(final String title) {
            this.titleLabel.setText(title);
            return this;
        }

        public ActionButton setType(final ButtonType type) {
            this.type = type;
            return this;
        }

        @Override
        public void draw(final Batch batch, final float alpha) {
            // The grey tint applies only while the button is pressed and is reset before the
            // children are drawn, so the label is never tinted.
            if (isPressed()) // Ujednolicenie efektu
                renderer.setColor(Color.LIGHT_GRAY);
            renderer.drawTextureSet(type.textures,
                    getX(), getY(), getWidth(), getHeight(),
                    Alignment.A_7
            ); renderer.flush();
            renderer.resetColor();
            drawChildren(batch, alpha);
        }
    }

    /**
     * Enum pozwala nam zaimplementować style przycisków
     * i powiązać je z konkretnymi zestawami tekstur.
     */
    private enum ButtonType {
        /**
         * Each constant builds its TextureSet from three texture keys when the enum class
         * initializes, and every button of that type shares the same set.
         */
        ACCEPT(TextureSet.create("ui/54", "ui/55", "ui/56", false)),
        CANCEL(TextureSet.create("ui/57", "ui/58", "ui/59", false)),
        PENDING(TextureSet.create("ui/10", "ui/11", "ui/12", false));

        public TextureSet textures;

        ButtonType(TextureSet textures) {
            this.textures = textures;
        }
    }
}
