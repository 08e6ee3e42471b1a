package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import font.FontHelper;

/**
 * The stat lines of the player shown (the record of its character), beside a page.
 */
class StatsPane extends ScreenGroup {
    private TextraLabel infoPanel;
    private TextraLabel statGrid;

    public StatsPane(CanvasRenderer renderer) {
        super(renderer);
        buildPanel();
    }

    private void buildPanel() {
        Table table = new Table();
        BitmapFont font = FontConfig.baseFont;
        statGrid = new TextraLabel("[#8B4E23]Chỉ số cộng thêm", FontHelper.createFont(font, 30, 2f));
        table.add(statGrid).growX().row();
        infoPanel = new TextraLabel("", FontHelper.createFont(font, 24, 2.5f));
        table.add(infoPanel).grow();
        infoPanel.setWrap(true).setAlignment(Align.topLeft);
        Actor actor = ScrollPanes.createScrollPane(table);
        actor.setSize(433, 547);
        // At y 63 with a height of 547, the panel reaches the 610 height ItemsTab gives this tab.
        actor.setPosition(0, 63);
        addActor(actor);
    }

    @Override
    public void refresh() {

        StringBuilder builder = new StringBuilder();
        // A single leading color tag colors every line. Each entry ends in a newline, so the text
        // always has a trailing one. With no stats only the tag remains and no text shows.
        builder.append("[#8B4E23]");
        for (String entry : GameWorld.playerInfo.records[0].stats) {
            builder.append(entry).append("\n");
        }
        infoPanel.setText(builder.toString());

    }
}
