/*
 * Builds a clear-data confirmation popup, registered as the clear-data panel. Construction lays
 * out, in order, a framed dialog that draws its own notice text, an animated Spine logo, and two
 * buttons as children of that dialog. Declining hands control to the login panel. Agreeing calls
 * into the file utilities to wipe data and exit.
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
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.utils.GameFiles;
import config.GameConfig;

/**
 * All layout happens once, in the constructor, so nothing here reacts to later screen-size
 * changes.
 */
public class ConsentScreen extends MainScreenPopup {

    public ConsentScreen(CanvasRenderer renderer) {
        super(renderer, PopupType.CLEAR_DATA_PANEL);
        buildContent();
    }

    private void buildContent() {
        CanvasTable consentDialog = new CanvasTable(renderer) {

            private CachedTexture frameTop = CachedTexture.get("ui/44");
            // Draws the frame and the three text lines first, then calls super.draw, so anything
            // the base draw renders appears over them. Text positions are offsets from the
            // dialog's own x and y, so the text moves with the dialog.
            @Override
            public void draw(Batch batch, float alpha) {
                renderer.drawAssetSizedAt(frameTop, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.drawTextLine(FontConfig.fontShadow, "THÔNG BÁO", getX() + 544f, getY() + 486f, Alignment.A_5, 50f, "#8B4E23");
                renderer.drawTextLine(FontConfig.fontShadow, "Xóa toàn bộ dữ liệu để tải lại từ đầu", getX() + 544f, getY() + 428f, Alignment.A_5, 32f, "#8B4E23");
                renderer.drawTextLine(FontConfig.fontShadow, "(Hành động này không ảnh hưởng\n" +
                    "đến dữ liệu tài khoản nhân vật của bạn)", getX() + 544f, getY() + 328f, Alignment.A_5, 24f, "#8B4E23");
                super.draw(batch, alpha);
            }
        };
        consentDialog.setSize(1009f, 643f);
        // With Align.center, this point is the dialog's centre, not its corner. Dividing the width
        // by 2.1 puts it slightly left of the middle: on a 2100-wide screen the centre x is 1000,
        // not 1050.
        consentDialog.setPosition(GameConfig.SCREEN_WIDTH / 2.1f, GameConfig.SCREEN_HEIGHT / 2f, Align.center);
        addActor(consentDialog);

        SkeletonActor title = new SkeletonActor();
        title.setRenderer(renderer.getSkeletonRenderer());

        // The returned skeleton and state are cast to the Spine runtime types that SkeletonActor
        // needs.
        var data = SpineLoader.load("ui/logo", 100f, new SpineLoader.Options());
        title.setSkeleton((Skeleton) data.skeleton);
        title.setAnimationState((AnimationState) data.state);
        // Plays "animation" on track 0 with looping on, so the logo animates for as long as the
        // popup is shown.
        title.getAnimationState().setAnimation(0, "animation", true);
        // These are coordinates local to the dialog, since the logo is its child. With Align.top,
        // the logo's top edge sits at y = 643 - 50 = 593, and its x is about 1009 / 1.85 ≈ 545.
        title.setPosition(consentDialog.getWidth() / 1.85f, consentDialog.getHeight() - 50f, Align.top);
        consentDialog.addActor(title);

        Actor closeButton = new TextButton("Từ chối", renderer) {

            private TextureSet faceRegions = TextureSet.create("ui/57", "ui/58", "ui/59", false);

            @Override
            protected void drawLabel() {
                // The label anchor is the button size divided by odd factors. For 169 x 63 that
                // gives about (82.4, 35) from the button origin.
                renderer.drawText(FontConfig.fontShadow, text,
                        getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                        Alignment.A_5, 24f, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                // A gray tint is applied only while the button is held, to show it as pressed.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawTextureSet(faceRegions, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                // Resetting the colour after each draw keeps the gray tint from carrying into
                // later draws.
                renderer.resetColor();
            }
        };
        closeButton.setSize(169f, 63f);
        // Both buttons share the size 169 x 63 and y = 142. This one spans x 370 to 539, leaving
        // an 8-unit gap before the agree button at 547.
        closeButton.setPosition(370, 142);
        consentDialog.addActor(closeButton);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Declining only switches to the login panel and clears nothing.
                GameApp.instance.getMainScreen().panelManager.showPanel(PopupType.LOGIN_PANEL);
            }
        });

        Actor okButton = new TextButton("Đồng ý", renderer) {

            private TextureSet faceRegions = TextureSet.create("ui/54", "ui/55", "ui/56", false);

            @Override
            protected void drawLabel() {
                renderer.drawText(FontConfig.fontShadow, text,
                        getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                        Alignment.A_5, 24f, Color.WHITE);
            }

            @Override
            protected void drawBackground() {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawTextureSet(faceRegions, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.resetColor();
            }
        };
        okButton.setSize(169f, 63f);
        // The x is measured from the dialog's origin, like the decline button's.
        okButton.setPosition(547, 142);
        consentDialog.addActor(okButton);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Accepting deletes the downloaded data and ends the game; this listener does not
                // change panels itself.
                GameFiles.clearAndExit();
            }
        });
    }
}
