/*
 * Shows a timed speech bubble above a game entity. setDialogText wraps the text into lines of at
 * most 20 characters, sets a display time from the word count at 200 words per minute clamped to
 * 3..15 seconds, and lays out the glyphs. onStep advances the timer and keeps the anchor half a
 * unit above the owner's top. onRender draws the box, icon and text at that anchor in stage space.
 * Nothing shows until setDialogText is called, because active starts false.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;
import font.FontHelper;

/**
 * A chat bubble over a speaker, shown for a time that grows with the words (3 to 15 s).
 */
public class DialogBubble extends NoOpContactListener {

    private GlyphLayout layout = new GlyphLayout();
    private Vector3 position = new Vector3();
    private GameEntity owner;

    private String text;
    private boolean active;

    private float elapsed;
    private float displayDuration;

    public DialogBubble(GameEntity owner) {
        super(owner.getActor());
        this.owner = owner;
        setDepth(1.1E7f);
    }

    private String wrapText(String input, int max) {
        if (input == null || input.isEmpty()) return "";
        StringBuilder result = new StringBuilder();
        String[] words = input.split("\\s+");
        StringBuilder line = new StringBuilder();

        for (String word : words) {
            // Break before a word that would push the line past max, counting the joining space.
            // Example with max 20: "hello there friend" is 18 characters, and adding "ok" gives
            // 18+1+2=21, so "ok" starts a new line. A single word longer than max still sits alone
            // on its own line.
            if (line.length() + word.length() + (line.length() == 0 ? 0 : 1) > max) {
                result.append(line).append("\n");
                line = new StringBuilder(word);
            } else {
                if (line.length() != 0) {
                    line.append(" ");
                }
                line.append(word);
            }
        }
        if (line.length() != 0) {
            result.append(line);
        }
        // If the first word already exceeds max, an empty line and a newline are added first; trim
        // drops that leading newline.
        return result.toString().trim();
    }

    public void setDialogText(String content) {
        // Display time scales with the word count, clamped to 3..15 seconds
        int wordPerMinute = 200;
        String[] words = content.split(" ");
        // Words are split on single spaces here, unlike wrapText. Example: 14 words gives
        // 14/200*60=4.2, truncated to 4 s; 80 words gives 24 s, capped at 15.
        float val = (float) words.length / wordPerMinute;
        displayDuration = (int) (val * 60);
        if (displayDuration < 3f) {
            displayDuration = 3f;
        }
        if (displayDuration > 15f) {
            displayDuration = 15f;
        }

        this.text = wrapText(content, 20);

        var scaledFont = FontHelper.applyScale(FontConfig.baseFont, 24f);
        layout.setText(scaledFont, text, Color.WHITE, 0, Align.center, false);

        elapsed = 0;
        active = true;
    }

    @Override
    public void onStep(float delta) {
        if (!active) return;

        elapsed += delta;
        if (elapsed >= displayDuration) {
            active = false;
        }
        // The anchor is refreshed only while active; once the time runs out, onRender returns
        // early anyway.
        position.set(owner.getPosition().x, owner.getPosition().y + owner.getHeight() + 0.5f, 0f);
    }

    @Override
    public void onRender(CanvasRenderer canvasRenderer) {
        if (!active) return;

        float w = layout.width;
        float h = layout.height;
        // The bubble is at least 100 by 30. The patch adds 20 to each side and is drawn 10 below
        // the anchor.
        float bubbleWidth = Math.max(100f, w);
        float bubbleHeight = Math.max(30f, h);
        Vector3 screen = new Vector3(position);
        canvasRenderer.convertWorldToStage(screen);
        // Coordinates are in stage space now, so the stage batch is used here and the default
        // batch is restored at the end.
        canvasRenderer.resetStageBatch();

        Patch ui = Patch.load("ui/123", 20);
        canvasRenderer.drawPatchAt(ui, screen.x, screen.y - 10f, bubbleWidth + 20f, bubbleHeight + 20f, Alignment.A_8);
        CachedTexture icon = CachedTexture.get("ui/149");
        canvasRenderer.drawAssetAt(icon, screen.x, screen.y, Alignment.A_2);

        BitmapFont font = FontConfig.baseFont;
        canvasRenderer.drawText(font, text, screen.x, screen.y + bubbleHeight / 2f, Alignment.A_5, 24f, Color.BLACK);

        canvasRenderer.resetBatch();
    }
}
