/*
 * Builds a gift-code tab with two equal-width columns: on the left, an input row and a confirm
 * button that sends the entered code; on the right, a framed, scrollable label. The confirm click
 * calls submitCode, which reads the input row and sends the trimmed code through PacketSender.
 * refresh copies GameWorld.welfare.label into the right-hand label. The constructor runs both
 * builders, so infoLabel and background exist before refresh or a click can use them.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.mainscreen.common.PasswordRow;
import com.dravorio.io.handle.PacketSender;
import font.FontHelper;

public class GiftCodeTab extends ScreenGroup {
    private TextraLabel infoLabel;
    private Button confirmButton;
    /**
     * The input row whose text submitCode reads and clears.
     */
    private PasswordRow background;

    public GiftCodeTab(CanvasRenderer renderer) {
        super(renderer);
        this.center();
        initLayout();
    }

    /**
     * The form is added first, so it takes the left cell. Both cells use grow().uniform(), so they
     * share the width equally.
     */
    private void initLayout() {
        buildForm();
        buildList();
    }

    private void buildList() {
        final Table table = new CanvasTable(renderer){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The patch is drawn before super.draw, so the frame sits behind the table's
                // children.
                renderer.drawPatchAt(Patch.load("ui/100", 50), this.getX(), this.getY(), this.getWidth(), this.getHeight(), Alignment.A_7);
                super.draw(batch, parentAlpha);
            }
        }.top();
        add(table).grow().uniform();


        final BitmapFont font = FontConfig.fontShadow;
        final TextraLabel textraLabel = new TextraLabel("[yellow]Danh sách Giftcode", FontHelper.getFont(font, 26));
        textraLabel.setAlignment(Align.top);
        table.add(textraLabel).growX().space(25).row();

        final Table content = new Table();
        // infoLabel is assigned here; refresh dereferences it, which is only valid because the
        // constructor runs this builder.
        content.add(infoLabel = new TextraLabel("", FontHelper.createFont(font, 22, 2.5f))).grow();
        infoLabel.setAlignment(Align.top);
        table.add(ScrollPanes.createScrollPane(content)).grow();
    }

    private void buildForm() {
        final Table table = new Table();
        add(table).grow().uniform();


        final TextraLabel textraLabel = new TextraLabel("[#8B4E23]Nhập mã quà tặng", FontHelper.getFont(FontConfig.baseFont, 26));
        table.add(textraLabel).growX().space(35).row();
        textraLabel.setAlignment(Align.top);

        table.add(background = new PasswordRow("Nhập mã quà tặng", renderer)).size(410, 70).space(10).row();
        table.add(confirmButton = new TextButton("Xác nhận", renderer) {
            // The texture set is created once per button instance, not on every draw.
            private TextureSet textures = TextureSet.create("ui/57", "ui/58", "ui/59", false);
            @Override
            protected void drawLabel() {
                // The divisors shift the text off centre; with the 170x63 size set below, x is
                // offset 82.9 instead of 85 and y is offset 35 instead of 31.5, so the text sits
                // slightly left of and above centre.
                renderer.drawText(FontConfig.fontShadow, text, this.getX() + this.getWidth() / 2.05f, this.getY() + this.getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // color
                if (isPressed()) {
                    // The gray tint is applied only while the button is held down.
                    renderer.setColor(Color.GRAY);
                }
                // background
                renderer.drawTextureSet(textures, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Alignment.A_7);
                // Flushing before resetColor makes the tint apply to this texture set without
                // leaking into later draws.
                renderer.flush();
                renderer.resetColor();
            }
        }).size(170, 63);

        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GiftCodeTab.this.submitCode();
            }
        });
    }

    private void submitCode() {
        // Trimming makes a whitespace-only entry count as empty; in that case the field is cleared
        // and nothing is sent.
        final String code = background.getText().trim();
        if (code.isEmpty()) {
            background.getTextField().setText("");
            return;
        }
        PacketSender.getInstance().sendGiftCode(code);
        // The field is cleared after sending, so the same code is not left in the field for
        // resubmission.
        background.getTextField().setText("");
    }

    @Override
    public void refresh() {
        infoLabel.setText(GameWorld.welfare.label);
    }
}
