/*
 * Shows three equal buttons, each drawing a shared background, its own icon and a count text, and
 * fills their counts from GameWorld's gold, coins and gems when refresh is called.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;

import java.text.MessageFormat;

public class ItemPanel extends ScreenGroup {

    private ItemButton thirdItem;
    private ItemButton secondItem;
    private ItemButton firstItem;

    public ItemPanel(CanvasRenderer renderer) {
        super(renderer);
        setSize(981, 78);
        setPosition(313, -41);

        initItems();
    }

    private void initItems() {
        // The cell widths and gaps add up to the panel width set in the constructor: 315 * 3 + 18
        // * 2 = 981.
        add(firstItem = new ItemButton("ui/147", renderer))
                .size(315, 78)
                .space(18);

        add(secondItem = new ItemButton("ui/148", renderer))
                .size(315, 78)
                .space(18);

        add(thirdItem = new ItemButton("ui/146", renderer))
                .size(315, 78)
                .space(18);
    }

    @Override
    public void refresh() {
        // Counts are read from GameWorld only here, so the buttons keep showing the last values
        // until refresh runs again.
        firstItem.setCount(GameWorld.gold);
        secondItem.setCount(GameWorld.coins);
        thirdItem.setCount(GameWorld.gems);
    }

    private class ItemButton extends HoverButton {

        private String text;
        private CachedTexture icon;
        private CachedTexture background = CachedTexture.get("ui/89");

        public ItemButton(String path, CanvasRenderer renderer) {
            super(renderer);
            icon = CachedTexture.get(path);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The background fills the button's whole bounds, while the icon sits 40 px in from
            // the left edge at half the button's height.
            renderer.drawAssetSizedAt(background,
                    getX(), getY(),
                    getWidth(), getHeight(),
                    Alignment.A_7);

            renderer.drawAssetAt(icon,
                    getX() + 40,
                    getY() + getHeight() / 2,
                    Alignment.A_4);

            renderer.drawText(FontConfig.fontShadow, text,
                    getX() + getWidth() - 23, getY() + 32,
                    Alignment.A_6, 22, Color.WHITE);
        }

        public void setCount(long count) {
            // MessageFormat formats the long with the default locale's number grouping, so in an
            // English locale 12345 shows as "12,345".
            this.text = MessageFormat.format("{0}", count);
        }
    }
}
