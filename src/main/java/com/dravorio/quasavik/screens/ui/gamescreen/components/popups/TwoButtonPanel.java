/*
 * A fixed-size panel holding two side-by-side tabs, each showing a clan leader's figure beside its
 * own icon. The constructor sizes the panel and adds the tabs; refresh copies the leader's
 * contribution and donation from the shared GameWorld.clan into them. Each tab formats its number
 * once in setCount and draws that text every frame over a common background.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.models.clan.Clan;
import com.dravorio.quasavik.screens.ui.ScreenGroup;

import java.text.MessageFormat;

public class TwoButtonPanel extends ScreenGroup {
    private SelectableTab secondButton;
    private SelectableTab firstButton;

    public TwoButtonPanel(CanvasRenderer canvas) {
        super(canvas);

        setSize(981, 78);
        setPosition(313, -41);

        initLayout();
    }

    private void initLayout() {
        center();

        // Each tab is 315 by 78 with 18 px spacing, so the two tabs and their gap take 648 of the
        // panel's 981 px width, centred by center().
        add(firstButton = new SelectableTab("ui/147", renderer)).size(315, 78).space(18);
        add(secondButton = new SelectableTab("ui/146", renderer)).size(315, 78).space(18);
    }

    @Override
    public void refresh() {
        Clan model = GameWorld.clan;

        // Counts are only shown once the clan data is available
        if (model != null) {
            firstButton.setCount(model.leader.contribution);
            secondButton.setCount(GameWorld.clan.leader.donation);
        }
    }

    private class SelectableTab extends BaseWidget {

        private String countText;
        /**
         * Every tab loads the same background asset; only the icon passed to the constructor
         * differs between them.
         */
        private CachedTexture background = CachedTexture.get("ui/89");

        private CachedTexture effect;

        public SelectableTab(String atlasPath, CanvasRenderer renderer) {
            super(renderer);
            this.effect = CachedTexture.get(atlasPath);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawAssetSizedAt(background, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            // The icon's centre sits 40 px in from the tab's left edge, halfway up its height.
            renderer.drawAssetAt(effect, getX() + 40, getY() + getHeight() / 2, Alignment.A_5);
            // countText stays null until setCount runs, and refresh calls it only once the
            // clan is present. The text is placed 23 px in from the tab's right side.
            renderer.drawText(FontConfig.fontShadow, countText, getX() + getWidth() - 23, getY() + 32f, Alignment.A_9, 22, Color.WHITE);
        }

        public void setCount(long count) {
            // MessageFormat formats the long with locale grouping, so 12345 becomes "12,345" in an
            // English locale.
            countText = MessageFormat.format("{0}", count);
        }
    }
}
