package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.minimap.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import maps.Template;

/**
 * One map of the minimap: its name, and its places along it, each drawn over the span [start,
 * end] of the tab's width with its name.
 */
public class MiniMapTab extends ScreenGroup {
    private final Template template;
    private final Patch frame = Patch.load("ui/100", 50);
    private final Patch place = Patch.load("ui/99", 20);

    public MiniMapTab(CanvasRenderer renderer, Template template) {
        super(renderer);
        this.template = template;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        renderer.drawPatchAt(frame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        renderer.drawText(FontConfig.fontShadow, template.templateName, getX() + getWidth() / 2, getY() + 576, Alignment.A_8, 30, Color.WHITE);
        // The places share the width inside a 40-unit margin on each side.
        float left = getX() + 40, width = getWidth() - 80;
        for (Template.Entry entry : template.entries) {
            float x = left + entry.start * width, span = (entry.end - entry.start) * width;
            renderer.drawPatchAt(place, x, getY() + 250, span, 104, Alignment.A_7);
            renderer.drawText(FontConfig.baseFont, entry.name, x + span / 2, getY() + 302, Alignment.A_5, 22, Color.WHITE);
        }
        super.draw(batch, parentAlpha);
    }
}
