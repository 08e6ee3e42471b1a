/*
 * Shows a list of Item objects as 104 px slots in one horizontal row inside a scroll pane, on a
 * 538x340 panel centred on the screen. The caller fills it through setItems, and each call
 * replaces the whole row, so nothing carries over between uses. The button only hides the panel
 * and sends nothing.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

import config.GameConfig;

/**
 * The items just received (a claimed reward, a spin, a purchase), in a row of slots under a title,
 * closed by its button (REWARD_ITEMS_POPUP).
 */
public class RewardItemsPopup extends DismissablePanel {
    private final Table slots = new Table().pad(6);

    public RewardItemsPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.REWARD_ITEMS_POPUP, GameConfig.SCREEN_WIDTH / 2f, GameConfig.SCREEN_HEIGHT / 2f, Align.center, 538, 340);
        Actor scroll = ScrollPanes.createScrollPane(slots);
        // The 122 px height fits one 104 px slot plus the table's 6 px padding above and below
        // (116).
        scroll.setSize(442, 122);
        scroll.setPosition(48, 150);
        addActor(scroll);
        TextButton close = new TextButton("Đồng ý", renderer) {
            private final TextureSet textures = TextureSet.create("ui/54", "ui/55", "ui/56", false);

            @Override
            protected void drawBackground() {
                renderer.drawTextureSet(textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            }
        };
        close.setSize(169, 63);
        // 184 plus half of the 169 px width is 268.5, which centres the button on the 538 px
        // panel.
        close.setPosition(184, 40);
        addActor(close);
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
    }

    /**
     * Each call drops the old slots and builds a new SlotItem per item, with no row() call. Four
     * slots plus padding (4*104 + 3*10 + 12 = 458) already exceed the 442 px pane. An empty array
     * leaves the row empty.
     */
    public void setItems(Array<Item> items) {
        slots.clear();
        for (Item item : items) {
            slots.add(new SlotItem(renderer).setItem(item)).size(104).space(10);
        }
    }

    @Override
    protected void drawBackground() {
        renderer.drawAssetSizedAt(CachedTexture.get("ui/130"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
        // The title is centred horizontally, 300 px up from the bottom of the 340 px panel.
        renderer.drawTextLine(FontConfig.baseFont, "Phần thưởng", getX() + getWidth() / 2, getY() + 300, Alignment.A_5, 30, "#8B4E23");
    }
}
