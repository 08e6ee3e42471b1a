/*
 * A modal popup that shows a reward description in a scrollable label and offers two buttons.
 * setRewardInfo stores the reward type and fills the label. Clicking the agree button sends that
 * stored type through PacketSender's confirmReward and then hides the popup; the refuse button
 * only hides it. Call setRewardInfo before showing the popup, or the default type 0 is what gets
 * confirmed. The layout is built once, in the constructor, with fixed positions inside the 538 by
 * 340 panel.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;
import font.FontHelper;

public class RewardPopup extends DismissablePanel {
    /**
     * Created in buildLayout during construction, so setRewardInfo can always write to it.
     */
    private TextraLabel descriptionLabel;
    /**
     * Held only until the agree click reads it.
     */
    private byte rewardType;

    public RewardPopup(CanvasRenderer renderer) {
        super(renderer,
                PopupType.SMALL_CONFIRM_POPUP,
                GameConfig.SCREEN_WIDTH / 2f,
                GameConfig.SCREEN_HEIGHT / 4f, 1,
                538, 340);
        // All child positions set in here are fixed offsets within the panel's 538 by 340 bounds.
        buildLayout();
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    protected void drawBackground() {
        // Stretches the background asset over the panel's full current bounds.
        renderer.drawAssetSizedAt(CachedTexture.get("ui/130"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }

    private void buildLayout() {
        Table container = new Table();
        // The label grows to fill its cell, and the 10 pixel bottom padding leaves a gap under the
        // last wrapped line when it is scrolled to the end.
        container.add(descriptionLabel = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 30, 2f))).grow().padBottom(10);
        descriptionLabel.setAlignment(Align.top);
        // With wrapping on, a long description grows taller than the 122 pixel viewport, and the
        // scroll pane then scrolls it.
        descriptionLabel.setWrap(true);

        Actor description = ScrollPanes.createScrollPane(container);
        description.setSize(442, 122);
        // A 442 pixel width starting at x 48 leaves equal 48 pixel side margins in the 538 pixel
        // panel (48 + 442 + 48).
        description.setPosition(48, 170);
        addActor(description);

        TextButton agreeButton = new TextButton("Đồng ý", renderer) {
            private TextureSet agreeTextures = TextureSet.create("ui/54", "ui/55", "ui/56", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow,
                        text,
                        getX() + getWidth() / 2,
                        getY() + getHeight() / 2,
                        Alignment.A_5,
                        24,
                        Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // The light gray tint marks the pressed state. resetColor must follow so the tint
                // does not carry into later draws.
                if (isPressed()) {
                    renderer.setColor(Color.LIGHT_GRAY);
                }
                renderer.drawTextureSet(agreeTextures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        agreeButton.setSize(169, 63);
        // Buttons at x 95 and 274, each 169 wide, leave a 10 pixel gap (264 to 274) and 95 pixel
        // margins on both sides (538 - 443).
        agreeButton.setPosition(95, 80);
        addActor(agreeButton);
        agreeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The field is read at click time, so the type from the most recent setRewardInfo
                // call is the one sent.
                PacketSender.getInstance()
                        .confirmReward(RewardPopup.this.rewardType);
                hide();
            }
        });

        TextButton refuseButton = new TextButton("Từ chối", renderer) {
            private TextureSet refuseTextures = TextureSet.create("ui/57", "ui/58", "ui/59", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow,
                        text,
                        getX() + getWidth() / 2,
                        getY() + getHeight() / 2f,
                        Alignment.A_5,
                        24,
                        Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.LIGHT_GRAY);
                }
                renderer.drawTextureSet(refuseTextures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        refuseButton.setSize(169, 63);
        refuseButton.setPosition(274, 80);
        addActor(refuseButton);
        refuseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Refusing sends nothing to the server; it only closes the popup.
                hide();
            }
        });
    }

    public void setRewardInfo(byte rewardType, String description) {
        this.rewardType = rewardType;
        // The Textra color tag prefix colors the whole description, because it is placed before
        // the caller's text.
        descriptionLabel.setText("[#8B4E23]" + description);
    }
}
