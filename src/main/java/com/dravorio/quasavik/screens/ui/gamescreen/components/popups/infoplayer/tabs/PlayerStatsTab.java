package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoplayer.tabs;

import data.StatEntry;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.Session;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import font.FontHelper;

class PlayerStatsTab extends ScreenGroup {
    private TextraLabel infoPanel;
    private TextraLabel statGrid;

    public PlayerStatsTab(CanvasRenderer renderer) {
        super(renderer);
        buildPanel();
    }

    private void buildPanel() {
        Table table = new Table();
        BitmapFont font = FontConfig.font;
        statGrid = new TextraLabel("[#8B4E23]Chỉ số cộng thêm", FontHelper.createFont(font, 30, 2f));
        table.add(statGrid).growX().row();
        infoPanel = new TextraLabel("", FontHelper.createFont(font, 24, 2.5f));
        table.add(infoPanel).grow();
        infoPanel.setWrap(true).setAlignment(Align.topLeft);
        Actor actor = HoverButton.wrap(table);
        actor.setSize(433, 547);
        // At y 63 with a height of 547, the panel reaches the 610 height ItemsTab gives this tab.
        actor.setPosition(0, 63);
        addActor(actor);
    }

    @Override
    public void onShow() {

        StringBuilder builder = new StringBuilder();
        // A single leading color tag colors every line. Each entry ends in a newline, so the text
        // always has a trailing one. With no stats only the tag remains and no text shows.
        builder.append("[#8B4E23]");
        for (StatEntry entry : Session.player.stats) {
            builder.append(entry.getText()).append("\n");
        }
        infoPanel.setText(builder.toString());

    }
}
