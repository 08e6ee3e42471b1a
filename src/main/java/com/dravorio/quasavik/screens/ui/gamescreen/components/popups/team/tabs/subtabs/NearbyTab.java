/*
 * Shows a nearby-teams subtab: a title over a scroll pane that wraps an empty top-left content
 * table, drawn on a background patch.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.tabs.subtabs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import font.FontHelper;

public class NearbyTab extends ScreenGroup {
    private Patch background;
    private TextraLabel effect;

    private Table contentTable;

    public NearbyTab(CanvasRenderer renderer) {
        super(renderer);
        background = Patch.load("ui/100", 50);
        initLayout();
    }

    private void initLayout() {
        // The negative top padding lifts the title 5 units above its cell.
        add(effect = new TextraLabel("Tổ đội lân cận", FontHelper.getFont(FontConfig.fontShadow, 30))).padTop(-5).growX();
        effect.setAlignment(Align.top);
        contentTable = new Table();
        contentTable.top().left();
        Actor scrollPanel = ScrollPanes.createScrollPane(contentTable);
        scrollPanel.setSize(687f, 485f);
        scrollPanel.setPosition(27f, 76f);
        // The scroll pane is added as a plain actor with a fixed size and position, so the table
        // layout never resizes or moves it.
        addActor(scrollPanel);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background must be drawn before super.draw so that the children render over it.
        renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        super.draw(batch, parentAlpha);
    }
}
