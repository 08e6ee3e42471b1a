/*
 * Runs the main screen, which creates its panel entity once on creation and plays a sound each
 * time it is shown. Each frame the overlay draws any cursor text in cycling colours, then the
 * zoom, FPS and ping readouts, then a connection-status dot in the top-right corner. The per-frame
 * update and disposal do nothing here.
 */
package com.dravorio.quasavik.screens.mainscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.shapedrawer.ShapeDrawer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.mainscreen.entities.MainScreenEntity;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.ServerConnection;
import com.dravorio.io.handle.PacketSender;
import config.GameConfig;

public class MainScreen extends GameScreen {
    public MainScreenEntity panelManager;

    @Override
    protected void update(float delta) {}

    @Override
    public float getScale(int width, int height) {
        // Zero or negative sizes fall back to scale 1, which also avoids dividing by zero. For a
        // window half the design width at full design height, the ratios are 2 and 1, so 2 is
        // returned.
        if (width > 0 && height > 0) {
            // Scale so the 1920x1080 design resolution covers the screen
            return Math.max((float) GameConfig.SCREEN_WIDTH / width, (float) GameConfig.SCREEN_HEIGHT / height);
        }
        return 1.0F;
    }

    @Override
    protected void onCreate() {
        panelManager = new MainScreenEntity(this);
    }

    @Override
    protected void onShow() {
        SoundManager.playSound("sound_1", null);
    }

    @Override
    protected void onDrawOverlay(CanvasRenderer renderer, float delta) {
        renderer.resetStageBatch();
        if (!GameWorld.cursorText.isEmpty()) {
            // The pointer position is turned into stage coordinates, and the text is drawn 20
            // units above it.
            Vector2 vector = getStage()
                    .screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
            // Cycle the text colour through the rainbow every 3 seconds
            float phase = System.currentTimeMillis() % 3000L / 3000.0F * 6.2831855F;
            // The three channels are the same sine offset by a third of a turn each, mapped from
            // -1..1 to 0..1. At 750 ms the phase is π/2, which gives red 1, green 0.25 and blue
            // 0.25.
            float red = MathUtils.sin(phase) * 0.5F + 0.5F;
            float green = MathUtils.sin(2.0943952F + phase) * 0.5F + 0.5F;
            float blue = MathUtils.sin(phase + 4.1887903F) * 0.5F + 0.5F;
            Color color = new Color(red, green, blue, 1.0F);
            renderer.drawText(FontConfig.critFont,
                    GameWorld.cursorText,
                    vector.x, vector.y + 20.0F,
                    Alignment.A_5,
                    30.0F, color);
        }
        BitmapFont font = FontConfig.fontShadow;
        String s = "Zoom: " + renderer.getWorldZoom();
        // Safe insets keep the readouts clear of screen cutouts, and the zoom line sits 20 units
        // above the FPS line.
        float x = Gdx.graphics.getSafeInsetLeft() + 15;
        float y = Gdx.graphics.getSafeInsetBottom() + 35;
        Alignment align = Alignment.A_4;
        Color color = Color.WHITE;
        renderer.drawText(font, s, x, y, align, 20.0F,
                color);
        renderer.drawText(font,
                "FPS: " + Gdx.graphics.getFramesPerSecond() + " - Ping: "
                + GameWorld.ping
                + " ms", Gdx.graphics.getSafeInsetLeft() + 15, Gdx.graphics.getSafeInsetBottom() + 15, align, 20.0F,
                color);
        // Connection indicator: green when connected, gray while connecting, red otherwise
        Color statusColor;
        if (PacketSender.getInstance().connection.isConnected()) {
            statusColor = Color.GREEN;
        } else if (ServerConnection.connecting) {
            statusColor = Color.GRAY;
        } else {
            statusColor = Color.RED;
        }
        float alpha;
        // Alpha pulses only in the same state that picks gray, so a connected or failed link shows
        // a steady dot.
        if (!PacketSender.getInstance().connection.isConnected()
                && ServerConnection.connecting) {
            alpha = GameUtils.triangleWave(0.1F,
                    0.0F, 1.0F);
        } else {
            alpha = 1.0F;
        }
        renderer.getShapeDrawer()
                .setColor(statusColor.r, statusColor.g, statusColor.b,
                alpha);
        ShapeDrawer shapePainter = renderer.getShapeDrawer();
        int width = GameConfig.SCREEN_WIDTH;
        int height = GameConfig.SCREEN_HEIGHT;
        // The dot sits 15 units in from the top-right corner of the design area. The white outline
        // drawn next reuses the same alpha.
        shapePainter.fillCircle(width - 15,
                height - 15, 10.0F);
        renderer.getShapeDrawer()
                .setColor(1.0F, 1.0F, 1.0F, alpha);
        renderer.getShapeDrawer()
                .drawCircle(width - 15,
                height - 15, 10.0F, 2.0F);
        // Drawing opens with resetStageBatch and closes here, so every overlay draw falls between
        // the two calls.
        renderer.endBatch();
    }

    @Override
    protected void onDispose() {}
}
