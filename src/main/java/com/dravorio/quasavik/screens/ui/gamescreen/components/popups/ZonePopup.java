/*
 * A popup that lists zones in a scrollable grid of two buttons per row, with the current zone id
 * drawn above the list. setZones hands the zone array to the panel's refresh, which frees the old
 * buttons to a shared pool, clears the table and binds pooled buttons to the new zones. Pooled
 * buttons are reused from one refresh to the next. Clicking a bound button sends a zone-change
 * request carrying that zone's id. ZoneLevel maps a zone's level number to the icon and text color
 * its button draws.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.io.handle.PacketSender;

public class ZonePopup extends MenuPopup {

    private ZoneListPanel listPanel;

    /**
     * Buttons index values() by zone.level, so a level must be 0, 1 or 2 or drawing throws.
     */
    private enum ZoneLevel {
        LOW(CachedTexture.get("ui/48"), "#874D24"),
        MEDIUM(CachedTexture.get("ui/49"), "#004C51"),
        HIGH(CachedTexture.get("ui/50"), "#840404");


        public CachedTexture region;
        public String color;
        ZoneLevel(CachedTexture region, String color) {
            this.region = region;
            this.color = color;
        }
    }

    /**
     * Creates a button only when no freed one is waiting, so refresh mostly reuses buttons.
     */
    private final Pool<ZoneButton> buttonPool = new Pool<ZoneButton>() {
        @Override
        protected ZoneButton newObject() {
            return new ZoneButton(renderer);
        }
    };

    public ZonePopup(final CanvasRenderer un75) {
        super(un75, PopupType.ZONE_POPUP, "Khu vực");
        // The panel is built in the constructor, so setZones can be called as soon as construction
        // ends.
        initListPanel();
    }

    private void initListPanel() {
        listPanel = new ZoneListPanel(renderer);
        addActor(listPanel);
    }

    @Override
    protected void drawBackground() {
        super.drawBackground();
        // Drawn after the inherited background so the text sits on top of it, placed relative to
        // the popup's own position.
        renderer.drawTextLine(FontConfig.baseFont,
                "Khu vực hiện tại: " + GameWorld.zoneId,
                getX() + 683, getY() + 545, Alignment.A_7, 24, "#8B4E23");
    }

    /**
     * The array must not be null, because refresh loops over it directly.
     */
    public void setZones(ZoneList.Zone[] zones) {
        listPanel.refresh(zones);
    }

    private class ZoneListPanel extends CanvasTable {

        private Table background;
        public ZoneListPanel(final CanvasRenderer un75) {
            super(un75);
            setSize(710, 390);
            setPosition(185, 140);
            initBackground();
        }

        private void initBackground() {
            // The inner table is kept in a field because refresh adds and removes buttons on it,
            // not on the panel.
            add(ScrollPanes.createScrollPane(background = new Table().top().left())).grow();
        }

        public void refresh(ZoneList.Zone[] zones) {
            // A snapshot is taken so the loop does not walk the child list while buttons are freed
            // and the table is cleared.
            Actor[] actors = background.getChildren().toArray();
            for (Actor actor : actors) {
                if (actor instanceof ZoneButton) {
                    // Each freed button goes back to the pool and can be obtained again in the
                    // loop below.
                    buttonPool.free((ZoneButton) actor);
                }
            }
            background.clear();
            for (ZoneList.Zone op : zones) {
                background.add(buttonPool.obtain().init(op)).size(345,100)
                        .spaceLeft(20).spaceRight(20).spaceTop(10).spaceBottom(10);
                // two buttons per row
                if (background.getChildren().size % 2 == 0) {
                    // The count includes only buttons added since the clear. After the second
                    // button it is 2, so a row break follows and the third button starts row two.
                    background.row();
                }
            }
        }
    }


    private class ZoneButton extends HoverButton {

        private ZoneList.Zone zone;
        private TextureSet region = TextureSet.create(
                "ui/51", "ui/52", "ui/53", false);

        public ZoneButton(CanvasRenderer un75){
            super(un75);
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Nothing is sent if the button was never bound to a zone.
                    if (zone == null) return;
                    PacketSender.getInstance().changeZone(zone.id);
                }
            });
        }

        /**
         * Returns this so a pooled button can be bound and passed to background.add in one
         * expression.
         */
        public ZoneButton init(ZoneList.Zone zone) {
            this.zone = zone;
            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // A pressed button is tinted gray. resetColor at the end removes the tint so it does
            // not reach later draws.
            if (isPressed()) this.renderer.setColor(Color.GRAY);
            CanvasRenderer renderer = this.renderer;
            TextureSet textures = region;
            float x = getX();
            float y = getY();
            float width = getWidth();
            float height = getHeight();
            Alignment anchor = Alignment.A_7;
            renderer.drawTextureSet(textures, x, y, width, height, anchor);
            if (zone != null) {
                this.renderer.drawAssetAt(ZoneLevel.values()[zone.level].region,
                        getX() + 10, getY() + 8, anchor);
                this.renderer.drawTextLine(FontConfig.baseFont, "" + zone.id,
                        getX() + 52, getY() + 50, Alignment.A_5, 34,
                        ZoneLevel.values()[zone.level].color);
                BitmapFont font = FontConfig.fontShadow;
                Color color = Color.WHITE;
                // Casting count and max to int drops any fraction, so 12.0 and 40.0 show as
                // "12/40".
                renderer.drawText(font, "Dân số: " + (int) zone.count + "/" + (int) zone.max,
                        getX() + 105, getY() + 59, anchor, 22, color);
                this.renderer.drawText(font, "Tổ đội: " + (int) zone.team,
                        getX() + 105, getY() + 33, anchor, 22, color);
            }
            // Flushing first makes any gray tint apply to this button's queued draws before the
            // color is reset.
            this.renderer.flush();
            this.renderer.resetColor();
        }
    }


}
