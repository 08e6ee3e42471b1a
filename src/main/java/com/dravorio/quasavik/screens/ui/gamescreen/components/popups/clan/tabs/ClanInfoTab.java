/*
 * Lays out a clan info tab with a sub-tab on the left and an announcement panel on the right. The
 * panel shows the clan's notices in a wrapped, scrollable label under a drawn title and a
 * nine-patch background. The label stays empty until refresh is called, which joins
 * GameWorld.clan.notices into one text.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.tabs.subtabs.ClanSubTab;

import font.FontHelper;

public class ClanInfoTab extends ScreenGroup {

    public ClanInfoTab(CanvasRenderer renderer) {
        super(renderer);
        buildLayout();
    }

    private void buildLayout() {
        Actor w_ClanSubTab = new ClanSubTab(renderer);
        w_ClanSubTab.setSize(616, 610);
        addActor(w_ClanSubTab);

        Actor w_AnnouncementPanel = new AnnouncementPanel(renderer);
        w_AnnouncementPanel.setSize(610, 610);
        // Placed at x 637, right of the 616-wide sub-tab, leaving a 21-pixel gap between the two.
        w_AnnouncementPanel.setPosition(637, 0);
        addActor(w_AnnouncementPanel);
    }

    private class AnnouncementPanel extends ScreenGroup {
        private TextraLabel effect;
        private Patch background = Patch.createSymmetric("ui/100", 50, 50);

        public AnnouncementPanel(CanvasRenderer renderer) {
            super(renderer);
            buildContent();
        }

        private void buildContent() {
            Table tableContent = new Table();
            // The label starts empty and is filled by refresh; grow lets it fill the scrolled
            // table.
            tableContent.add(effect = new TextraLabel("", FontHelper.createFont(FontConfig.fontShadow, 22, 2))).grow();
            effect.setAlignment(Align.topLeft);
            effect.setWrap(true);

            Actor scrollPane = ScrollPanes.createScrollPane(tableContent);
            scrollPane.setSize(572, 512);
            // The offsets work out to (19, 49), so with the 572x512 size the pane's top edge is at
            // y 561, below the title drawn at y 576.
            scrollPane.setPosition(37 - 18, 36 + 13);
            addActor(scrollPane);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Background and title are drawn before super.draw so the child scroll pane renders on
            // top of them.
            renderer.drawPatchAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.drawText(FontConfig.fontShadow, "Thông báo Bộ lạc", getX() + getWidth() / 2, getY() + 576, Alignment.A_8, 30, Color.WHITE);
            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            StringBuilder builder = new StringBuilder();
            // Every notice, the last included, gets a trailing newline; an empty list leaves the
            // label empty.
            for (String line : GameWorld.clan.notices) {
                builder.append(line).append("\n");
            }
            effect.setText(builder.toString());
        }
    }
}
