/*
 * Every frame, draws the cached icon textures keyed "icon/0" through "icon/999" at the origin,
 * using one sprite batch that is created on the first draw and then reused.
 */
package com.dravorio.quasavik.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dravorio.core.game.screens.ChatLogScreen;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;

public class IconBatchScreen extends ChatLogScreen {
    private SpriteBatch alpha;

    @Override
    protected void onDrawGraphics(CanvasRenderer canvas, float delta) {
        // The batch is made on the first draw, not at construction.
        if (alpha == null) alpha = new SpriteBatch();
        alpha.begin();
        // Every icon is drawn at (0, 0), so higher indices paint over lower ones.
        for (int i = 0; i < 1000; i ++) {
            try {
                alpha.draw(CachedTexture.get("icon/" + i).loadRegion(), 0, 0);
            }
            catch (Exception ignore) {
                // indices that fail to load are skipped
            }
        }
        alpha.end();
    }
}
