/*
 * Builds the popup shown when the server closes or the connection drops. It is a fixed-size panel
 * that paints its own background texture and two text lines, then holds a looping Spine logo and a
 * close button. The constructor hands the popup type to the parent and then builds the actor tree
 * once. The logo and the button are children of the panel, so their positions are measured from
 * the panel's own corner. Clicking the button asks the main screen's panel manager to show the
 * login panel.
 */
package com.dravorio.quasavik.screens.ui.mainscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.screens.ui.Popup;
import config.GameConfig;

public class DisconnectedPanel extends Popup {

    public DisconnectedPanel(CanvasRenderer renderer) {
        super(renderer, PopupType.DISCONNECTED_PANEL);
        initUi();
    }

    private void initUi() {

        CanvasTable panel = new CanvasTable(renderer) {
            private CachedTexture atlases = CachedTexture.get("ui/44");

            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawAssetSizedAt(atlases, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.drawTextLine(FontConfig.fontShadow, "THÔNG BÁO", getX() + 406, getY() + 486, Alignment.A_7, 50, "#8B4E23");
                renderer.drawTextLine(FontConfig.fontShadow, "Máy chủ đóng hoặc mất kết nối", getX() + 310, getY() + 428, Alignment.A_7, 32, "#8B4E23");
                // The parent draw runs last, so the child actors (logo and button) paint over the
                // background and text drawn just above.
                super.draw(batch, parentAlpha);
            }
        };

        panel.setSize(1009, 643);
        // Align.center makes these coordinates the panel's centre rather than its corner; dividing
        // the width by 2.1 instead of 2 shifts that centre slightly left of mid-screen.
        panel.setPosition(GameConfig.SCREEN_WIDTH / 2.1f, GameConfig.SCREEN_HEIGHT / 2, Align.center);
        addActor(panel);

        // Animated logo at the top of the panel
        SkeletonActor logoActor = new SkeletonActor();
        logoActor.setRenderer(renderer.getSkeletonRenderer());

        SpineLoader.Parts logo = SpineLoader.load("ui/logo", 100, new SpineLoader.Options());

        logoActor.setSkeleton((Skeleton) logo.skeleton);
        logoActor.setAnimationState((AnimationState) logo.state);
        // The animation plays on track 0 with looping on, so the logo repeats for as long as the
        // popup is shown.
        logoActor.getAnimationState().setAnimation(0, "animation", true);

        // With the 1009 by 643 panel, this puts the logo's top edge at about x 545.4, y 593, which
        // is 50 units below the panel top.
        logoActor.setPosition(panel.getWidth() / 1.85f, panel.getHeight() - 50, Align.top);
        panel.addActor(logoActor);

        Actor closeButton = new TextButton("Đóng", renderer) {
            private TextureSet textures = TextureSet.create("ui/57", "ui/58", "ui/59", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text, getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // The gray tint marks the pressed state; resetColor afterwards keeps the tint from
                // leaking into later draws.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        closeButton.setSize(169, 63);
        closeButton.setPosition(458, 142);
        panel.addActor(closeButton);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The shared GameApp instance must already have a main screen when the button is
                // clicked.
                GameApp.instance.getMainScreen().panelManager.showPanel(PopupType.LOGIN_PANEL);
            }
        });

    }



}
