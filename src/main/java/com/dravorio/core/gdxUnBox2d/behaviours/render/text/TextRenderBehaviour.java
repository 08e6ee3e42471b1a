/*
 * Draws an actor's markup text at the actor's on-screen position. Inline colour tags such as [red]
 * or [#rrggbb] change the colour of the text that follows them. The world position is converted to
 * stage coordinates, and text size and line spacing are divided by the camera zoom. Each
 * newline-separated line is drawn as a series of segments: untagged text uses the default colour
 * and tagged runs use the parsed colour. The stage batch is reset before drawing, and resetBatch
 * is called at the end.
 */
package com.dravorio.core.gdxUnBox2d.behaviours.render.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.Actor2;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Alignment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextRenderBehaviour extends BaseTextBehaviour {
    /**
     * Group 1 is six hex digits (with an optional '#') or one of six lowercase names. Group 2 is
     * the text up to the next '['. For example, "[red]Hi [blue]you" yields ("red","Hi ") and
     * ("blue","you"). A tag with no text after it does not match.
     */
    private static final Pattern COLOR_TAG_PATTERN = Pattern.compile("\\[#?([0-9a-fA-F]{6}|red|white|blue|green|yellow|black)\\]([^\\[]+)");

    private final Vector2 scratchVector = new Vector2();

    /**
     * Tag text that is not a known name is prefixed with "#" and parsed as hex. Any exception from
     * that parse gives white instead.
     */
    private Color parseColor(String colorName) {
        switch (colorName.toLowerCase()) {
            case "red":
                return Color.RED;
            case "blue":
                return Color.BLUE;
            case "green":
                return Color.GREEN;
            case "yellow":
                return Color.YELLOW;
            case "white":
                return Color.WHITE;
            case "black":
                return Color.BLACK;
            default:
                try {
                    return Color.valueOf("#" + colorName);
                } catch (Exception e) {
                    return Color.WHITE; // Fallback
                }
        }
    }

    public TextRenderBehaviour(Actor2 bindObject) {
        super(bindObject);
    }

    @Override
    public void onRender(CanvasRenderer canvasRenderer) {
        if (font == null) {
            return;
        }
        if (markupText == null) {
            return;
        }

        Alignment currentBatch = defaultBatch;

        // The offset is filled in place with the world position, then converted to stage
        // coordinates.
        offset.set(this.getWorldInfo().getPosition().x, this.getWorldInfo().getPosition().y, 0);
        canvasRenderer.convertWorldToStage(offset);

        OrthographicCamera targetCamera = canvasRenderer.getWorldCamera();

        // Dividing by the zoom keeps text sized to the world. For example, a zoom of 2 draws text
        // at half size.
        float scale = 1f / targetCamera.zoom;
        canvasRenderer.resetStageBatch();

        float baseX = offset.x;
        float baseY = offset.y;

        // Lines step downward by 1.2 times the scaled size. For example, fontScale 20 at zoom 1
        // gives 24 units per line.
        float lineHeight = this.fontScale * scale * 1.2f;
        String[] lines = markupText.split("\n");

        float currentY = baseY;
        for (String line : lines) {
            float currentX = offset.x;
            Matcher m = COLOR_TAG_PATTERN.matcher(line);

            // This find() only tests whether the line has a tag, but it moves the matcher forward.
            // The tagged branch resets it, or the first tag would be skipped.
            if (!m.find()) {
                // Untagged line
                canvasRenderer.drawText(font, line, currentX, currentY, currentBatch,
                        fontScale * scale, color.r, color.g, color.b, wrapWidth);
            } else {
                // Parse line with colors
                m.reset();
                // Holds the end of the previous match, so the untagged text between tags can be
                // found.
                int lastEnd = 0;
                while (m.find()) {
                    // Text before the tag
                    if (m.start() > lastEnd) {
                        String untagged = line.substring(lastEnd, m.start());
                        canvasRenderer.drawText(font, untagged, currentX, currentY, currentBatch,
                                fontScale * scale, color.r, color.g, color.b, wrapWidth);
                        // The advance is estimated as a fixed width per character, not from
                        // measured glyphs. For example, scaleX 1, fontScale 10, zoom 1 and three
                        // characters move 30 units.
                        currentX += font.getScaleX() * fontScale * scale * untagged.length();
                    }

                    // Colored text
                    String colorName = m.group(1);
                    String tagged = m.group(2);
                    Color c = parseColor(colorName);

                    // The colour comes from the tag, not from the behaviour's own colour.
                    canvasRenderer.drawText(font, tagged, currentX, currentY, this.defaultBatch,
                            fontScale * scale, c.r, c.g, c.b, wrapWidth);
                    currentX += font.getScaleX() * fontScale * scale * tagged.length();

                    // Any text after the final match is drawn once the loop ends.
                    lastEnd = m.end();
                }

                // Remaining text after last tag
                if (lastEnd < line.length()) {
                    String remaining = line.substring(lastEnd);
                    canvasRenderer.drawText(font, remaining, currentX, currentY, currentBatch,
                            fontScale * scale, color.r, color.g, color.b, wrapWidth);
                }
            }

            // Lines are drawn from the base y downward.
            currentY -= lineHeight;
        }

        // Restores the batch state that was changed by resetStageBatch.
        canvasRenderer.resetBatch();
    }
}
