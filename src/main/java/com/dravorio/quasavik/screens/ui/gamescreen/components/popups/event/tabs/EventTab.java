/*
 * Builds the lucky-wheel event tab and keeps it in step with the static wheel state in GameWorld.
 * The layout is built once, in buildLayout: a coin holder, a help button that toggles an info
 * panel, twelve SlotItem cells laid out as a ring, and two spin buttons that only send requests
 * through PacketSender. refresh copies GameWorld.wheelItems into the cells in ring order and
 * checks the cell at GameWorld.wheelIndex. onShow asks the server for fresh data, and JobHolder
 * reads GameWorld.coins on every frame, so the tab holds no wheel data of its own.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.event.tabs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.TextButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.io.handle.PacketSender;

/*
 * Xử lí các thông tin có liên quan đến vòng quay may mắn
 */
public class EventTab extends ScreenGroup {

    /**
     * The twelve ring cells in clockwise order, starting at the top-left corner; position i here
     * pairs with wheelItems index i and with wheelIndex in refresh.
     */
    private Array<SlotItem> background;

    public EventTab(CanvasRenderer renderer) {
        super(renderer);
        // Must be allocated before buildLayout runs, because buildLayout adds every cell to it.
        background = new Array<>();
        buildLayout();
    }

    private void buildLayout() {
        // Sits at (29, 54) and is 53 high, so its top edge is at 107; the help button at y 121 and
        // the info panel at y 164 are stacked above it.
        JobHolder job = new JobHolder(renderer);
        job.setSize(202, 53);
        job.setPosition(29, 54);
        addActor(job);

        // Info panel about the lucky coin; it starts hidden and only the help button's click
        // listener shows or hides it.
        var tableRate = new CanvasTable(renderer) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                renderer.drawPatchAt(
                    Patch.load("ui/164", 10),
                    getX(), getY(), getWidth(), getHeight(), Alignment.A_7
                );
                
                renderer.drawText(
                    FontConfig.fontShadow, "Đồng xu may mắn",
                    getX() + getWidth() / 2, getY() + 130,
                    Alignment.A_8, 18, Color.WHITE
                );
                
                renderer.drawText(
                    FontConfig.fontShadow,
                    "Có thể mua tại cửa hàng\n" +
                    "tạp hóa Selami hoặc tham\n" +
                    "gia các hoạt động hàng\n" +
                    "ngày để nhận được",
                    getX() + 10, getY() + 18, Alignment.A_7, 18, Color.WHITE
                );
            }
        };
        
        tableRate.setSize(240, 160);
        tableRate.setPosition(29, 164);
        addActor(tableRate);
        tableRate.setVisible(false);

        Actor help = new HoverButton(renderer) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The gray tint gives pressed feedback; resetColor below must follow, or the tint
                // would carry into everything the renderer draws afterwards.
                if(isPressed()) renderer.setColor(Color.GRAY);
                renderer.drawAssetSizedAt(
                    CachedTexture.get("ui/231"), 
                    getX(), getY(), getWidth(), getHeight(), Alignment.A_7
                );
                renderer.resetColor();
            }
        };
    
        help.setSize(30, 30);
        help.setPosition(241, 121);
        addActor(help);
        
        // Each click flips visibility, so a second click hides the panel again.
        help.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tableRate.setVisible(!tableRate.isVisible());
            }
        });

        // Used only as a container with absolute child positions, so cell coordinates are relative
        // to (334, 111). Five 104-wide cells with 15-pixel gaps give 5*104 + 4*15 = 580 across,
        // and three rows give 3*104 + 2*15 = 342 high, matching this size.
        var rotation = new Table();
        rotation.setSize(580, 342);
        rotation.setPosition(334, 111);
        addActor(rotation);

        // Top row, left to right: x goes 0, 119, 238, 357, 476, which is a 119 step (104 cell plus
        // 15 gap), at y 238 = 2 * 119.
        SlotItem top_1 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        top_1.setSize(104, 104);
        top_1.setPosition(0, 238);
        rotation.addActor(top_1);
        background.add(top_1);

        SlotItem top_2 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        top_2.setSize(104, 104);
        top_2.setPosition(119, 238);
        rotation.addActor(top_2);
        background.add(top_2);

        SlotItem top_3 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        top_3.setSize(104, 104);
        top_3.setPosition(238, 238);
        rotation.addActor(top_3);
        background.add(top_3);

        SlotItem top_4 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        top_4.setSize(104, 104);
        top_4.setPosition(357, 238);
        rotation.addActor(top_4);
        background.add(top_4);

        SlotItem top_5 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        top_5.setSize(104, 104);
        top_5.setPosition(476, 238);
        rotation.addActor(top_5);
        background.add(top_5);

        // The right column's middle cell, at y 119, continues the clockwise order down the right
        // side.
        SlotItem right_6 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        right_6.setSize(104, 104);
        right_6.setPosition(476, 119);
        rotation.addActor(right_6);
        background.add(right_6);

        // Bottom row, right to left, from x 476 back to 0 at y 0.
        SlotItem bottom_7 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        bottom_7.setSize(104, 104);
        bottom_7.setPosition(476, 0);
        rotation.addActor(bottom_7);
        background.add(bottom_7);

        SlotItem bottom_8 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        bottom_8.setSize(104, 104);
        bottom_8.setPosition(357, 0);
        rotation.addActor(bottom_8);
        background.add(bottom_8);

        SlotItem bottom_9 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        bottom_9.setSize(104, 104);
        bottom_9.setPosition(238 , 0);
        rotation.addActor(bottom_9);
        background.add(bottom_9);

        SlotItem bottom_10 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        bottom_10.setSize(104, 104);
        bottom_10.setPosition(119 , 0);
        rotation.addActor(bottom_10);
        background.add(bottom_10);

        SlotItem bottom_11 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        bottom_11.setSize(104, 104);
        bottom_11.setPosition(0 , 0);
        rotation.addActor(bottom_11);
        background.add(bottom_11);

        // The left column's middle cell closes the ring, so it is index 11, the last position
        // refresh can fill.
        SlotItem left_12 = new SlotItem(renderer, SlotItem.SlotType.TYPE_2);
        left_12.setSize(104, 104);
        left_12.setPosition(0 , 119);
        rotation.addActor(left_12);
        background.add(left_12);

        // Grouping the cells lets checking one uncheck the others, which is how refresh marks the
        // single cell the wheel landed on.
        var group = new ButtonGroup<SlotItem>();
        for(var element : background) {
            group.add(element);
            // The enhanced-for gives each iteration its own element variable, so every listener
            // refers to its own cell.
            element.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Opens the shared item-info popup for the clicked cell's current item, with
                    // only a close option. The item is read at click time, so it reflects the
                    // latest refresh.
                    GameApp.instance.getGameScreen().ui.popupManager
                    .findPopup(InfoItemPopup.class).handleSelection(
                        element, element.getItem(),
                        ItemMenuOptions.CLOSE_OPTION
                    );
                }
            });
        }

        // The texture set is created once per button instance, not on each frame.
        var rotationOneTimes = new TextButton("Quay 1 lần", renderer) {

            private TextureSet textures = TextureSet.create(
                                        "ui/10", "ui/11", "ui/12", false
                                        );
            @Override
            protected void drawLabel() {
                // The divisors move the label a little off center. For a 169 by 63 button, x is
                // offset 169 / 2.05 ≈ 82.4 instead of 84.5, and y is offset 63 / 1.8 = 35 instead
                // of 31.5.
                renderer.drawText(
                FontConfig.fontShadow, text,
                getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                Alignment.A_5, 24, Color.WHITE
                );
            }

            @Override
            protected void drawBackground() {
                if(isPressed()) renderer.setColor(Color.GRAY);
                renderer.drawTextureSet(
                    textures, getX(), getY(),
                    getWidth(), getHeight(), Alignment.A_7
                );
                renderer.resetColor();
            }

           
        };
    
        rotationOneTimes.setSize(169, 63);
        rotationOneTimes.setPosition(445, 28);
        addActor(rotationOneTimes);

        rotationOneTimes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sends mode 0 for a single spin. The tab changes only when new wheel data arrives
                // and refresh runs.
                PacketSender.getInstance().spinWheel(0);
            }
        });
    
        // Same look and label placement as the single-spin button, placed 189 pixels to its right
        // (634 - 445).
        var rotationTenTimes = new TextButton("Quay 10 lần", renderer) {

            private TextureSet textures = TextureSet.create(
                                            "ui/10", "ui/11", "ui/12", false
                                            );
            @Override
            protected void drawLabel() {
                renderer.drawText(
                FontConfig.fontShadow, text,
                getX() + getWidth() / 2.05f, getY() + getHeight() / 1.8f,
                Alignment.A_5, 24, Color.WHITE
                );
            }

            @Override
            protected void drawBackground() {
                if(isPressed()) renderer.setColor(Color.GRAY);
                renderer.drawTextureSet(
                    textures, getX(), getY(), getWidth(), getHeight(), Alignment.A_7
                );
                renderer.resetColor();
            }

          
        };

        rotationTenTimes.setSize(169, 63);
        rotationTenTimes.setPosition(634, 28);
        addActor(rotationTenTimes);

        rotationTenTimes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Sends mode 1 for the ten-spin request; the argument is a mode, not the number of
                // spins.
                PacketSender.getInstance().spinWheel(1);
            }
        });
        
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Texts use fixed offsets from the tab's bottom edge, so the layout assumes the size this
        // tab is given.
        renderer.drawAssetSizedAt(
            CachedTexture.get("ui/BG3"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7
        );

        renderer.drawTextLine(
            FontConfig.fontShadow, "Vòng quay may mắn",
            getX() + getWidth() / 2, getY() + 576,
            Alignment.A_8, 30, "#FFF600"
        );

        renderer.drawText(
            FontConfig.fontShadow, "Cần 1 Đồng xu may mắn để quay", 
            getX() + getWidth() / 2, getY() + 517, Alignment.A_8, 24, Color.WHITE
        );

        renderer.drawText(
            FontConfig.fontShadow, "Có thể nhận được các vật phẩm sau", 
            getX() + getWidth() / 2, getY() + 479, Alignment.A_8, 24, Color.WHITE
        );

        renderer.drawText(
            FontConfig.fontShadow, "Đồng xu may mắn", 
            getX() + 29, getY() + 128, Alignment.A_7, 24, Color.WHITE
        );

        // Children draw last, so buttons, cells and panels appear on top of the background and
        // texts.
        super.draw(batch, parentAlpha);
    }


    /**
     * Cập nhật lại slot vật phẩm nằm trong vòng quay may mắn
     */
    @Override
    public void refresh() {
        // Stops at the shorter of the two lists. With 15 wheel items, only cells 0 to 11 are
        // filled; with 5, cells 5 to 11 keep whatever they held before.
        for (int i = 0; i < GameWorld.wheelItems.size && i <= background.size - 1; i++) {
            background.get(i).setItem(GameWorld.wheelItems.get(i));
        }
        // wheelIndex must lie in 0 to 11; any other value is outside the Array and get fails.
        // Checking this cell unchecks the previous one through the button group.
        background.get(GameWorld.wheelIndex).setChecked(true);
    }

    @Override
    protected void onShow() {
        // Only sends the request; the slots change later, when refresh is called with the new
        // GameWorld data.
        PacketSender.getInstance().requestRefresh();
    }

    /**
     * Shows the player's current coin count next to a coin icon, read from GameWorld.coins on
     * every draw.
     */
    private class JobHolder extends CanvasTable {

        public JobHolder(CanvasRenderer renderer) {
            super(renderer);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawPatchAt(
                Patch.load("ui/164", 10),
                getX(), getY(), getWidth(), getHeight(), Alignment.A_7
            );
            // The icon is a fixed 56 by 53 at the left edge, so it fills the full 53-pixel height
            // of the holder.
            renderer.drawAssetSizedAt(
                CachedTexture.get("icon/737"),
                getX(), getY(), 56, 53,
                Alignment.A_7
            );
            // Centers the number at width / 2 + 30; for the 202-wide holder that is 131 pixels in,
            // which pushes it right, clear of the icon.
            renderer.drawText(
                FontConfig.fontShadow, GameWorld.coins + "",
                getX() + getWidth() / 2 + 30, getY() + getHeight() / 2, 
                Alignment.A_5, 24, Color.WHITE
            );
        }
    }

}
