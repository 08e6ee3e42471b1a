/*
 * Shows a full-screen popup for choosing which item in an array to craft. Left and right arrows
 * step a shared index through the array with wrap-around, and each step rebuilds the description
 * text. The outer class paints the dimmed backdrop, title and selected icon, while an inner detail
 * panel paints the item name and holds a scrolling description and a craft button that sends the
 * index. The weapons field and selectedIndex are shared by both classes, and setWeapons must run
 * before the first draw, because both draw paths index the array.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.chooseweapon;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import item.ItemOption;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.CanvasTable;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.core.graphics.TextureSet;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

import config.GameConfig;
import font.FontHelper;

public class ChooseWeaponPopup extends DismissablePanel {

    private WeaponDetailPanel renderPanel;
    /**
     * Kept within 0 to weapons.length - 1 by wrapping in previousWeapon and selectNext, and sent
     * as-is by the craft button.
     */
    private int selectedIndex;
    /**
     * Null until setWeapons is called. An empty array makes updateWeaponInfo fail on index 0.
     */
    private Item[] weapons;

    public ChooseWeaponPopup(CanvasRenderer renderer) {
        // Placed at the origin with the full screen size, so the backdrop in drawBackground covers
        // the whole screen.
        super(renderer, PopupType.CHOOSE_WEAPON_POPUP, 0, 0, 12, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT);
        buildContent();
    }

    private void buildContent() {
        int w = GameConfig.SCREEN_WIDTH;
        int h = GameConfig.SCREEN_HEIGHT;
        renderPanel = new WeaponDetailPanel(renderer);
        renderPanel.setSize(497, 396);
        // Alignment 10 is Align.top | Align.left in libGDX, so this point is the panel's top-left
        // corner.
        renderPanel.setPosition(w / 2 + 203, h / 2 + 36, 10);
        addActor(renderPanel);

        Actor addPrev = new HoverButton(renderer) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Tinted gray only while held. resetColor below restores the color so the tint
                // does not affect later draws.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetSizedAt(CachedTexture.get("ui/162"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.flush();
                renderer.resetColor();
            }
        };
        addPrev.setSize(100, 100);
        // Alignment 20 is bottom-right and the next arrow uses 12 (bottom-left), so the two
        // 100-pixel arrows sit 350 pixels either side of the centre and mirror each other.
        addPrev.setPosition(w / 2 - 350, h / 2 + 115, 20);
        addActor(addPrev);
        addPrev.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChooseWeaponPopup.this.previousWeapon();
            }
        });

        // same arrow texture as the previous button, mirrored horizontally
        Actor addNext = new HoverButton(renderer) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }
                renderer.drawAssetFlippedSized(CachedTexture.get("ui/162"), getX(), getY(), getWidth(),
                        getHeight(), true, false, Alignment.A_7);
                renderer.flush();
                renderer.resetColor();
            }
        };
        addNext.setSize(100, 100);
        addNext.setPosition(w / 2 + 350, h / 2 + 115, 12);
        addActor(addNext);
        addNext.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChooseWeaponPopup.this.selectNext();
            }
        });
    }

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        super.drawChildren(batch, parentAlpha);
    }

    private void previousWeapon() {
        // Wraps backwards. With 3 weapons, index 0 becomes -1 and is reset to 2.
        if (--selectedIndex < 0) {
            selectedIndex = weapons.length - 1;
        }
        updateWeaponInfo();
    }

    private void selectNext() {
        // Wraps forwards. With 3 weapons, index 2 becomes 3, which exceeds 2, so it is reset to 0.
        if (++selectedIndex > weapons.length - 1) {
            selectedIndex = 0;
        }
        updateWeaponInfo();
    }

    /**
     * Builds the label followed by one line per option. A label "A" with options "X" and "Y" gives
     * "A\nX\nY", which replaces the scroll label's text.
     */
    private void updateWeaponInfo() {
        Item weapon = weapons[selectedIndex];
        StringBuilder builder = new StringBuilder();
        builder.append(weapon.template.label);
        for (ItemOption detail : weapon.options) {
            builder.append("\n");
            builder.append(detail.getText());
        }
        WeaponDetailPanel.descriptionLabelOf(renderPanel).setText(builder.toString());
    }

    @Override
    protected void drawBackground() {
        // The overlay alpha is half of the popup's own alpha, so the dimming fades together with
        // the popup.
        renderer.fillRect(getX(), getY(), getWidth(), getHeight(), new Color(0, 0, 0, getColor().a * .5f));
        CachedTexture title = CachedTexture.get("ui/46");
        renderer.drawAssetSizedAt(title, getX() + getWidth() / 2, getY() + getHeight() / 2 + 348, 414, 122, Alignment.A_8);
        renderer.drawTextLine(FontConfig.baseFont, "Chế Tác Vũ Khí", getX() + getWidth() / 2, getY() + getHeight() / 2 + 400, Alignment.A_8, 40, "#8B4E23");
        // icon of the selected weapon, bobbing up and down
        renderer.drawAssetFit(CachedTexture.get(weapons[selectedIndex].template.icon), getX() + getWidth() / 2,
                getY() + 712 + GameUtils.pingPongInterpolate(Interpolation.sine, 2, 0, 30), 588, 300, Alignment.A_5);
        renderer.drawAssetSizedAt(CachedTexture.get("ui/208"), getX() + getWidth() / 2, getY() + getHeight() / 2 - 18, 304, 342, Alignment.A_2);
    }

    /**
     * Resets the selection to the first item and fills the text before show(), so the popup never
     * opens with stale or empty details.
     */
    public void setWeapons(Item[] weapons) {
        this.weapons = weapons;
        selectedIndex = 0;
        updateWeaponInfo();
        show();
    }


    /**
     * A non-static inner class, so its draw method and craft button read the outer popup's weapons
     * and selectedIndex directly.
     */
    private class WeaponDetailPanel extends CanvasTable {
        private TextraLabel descriptionLabel;
        private Patch iconTexture;

        public WeaponDetailPanel(CanvasRenderer renderer) {
            super(renderer);
            iconTexture = Patch.load("ui/13", 20);
            buildDetail();
        }

        private void buildDetail() {
            Actor list;
            {
                Table descriptionTable = new Table();
                TextraLabel descriptionLabel = new TextraLabel("", FontHelper.createFont(FontConfig.baseFont, 24, 2.5f));
                this.descriptionLabel = descriptionLabel;
                descriptionTable.add(descriptionLabel).grow();
                // Top-left alignment with wrapping lets long option lists flow downward and scroll
                // inside the fixed-size pane.
                this.descriptionLabel.setAlignment(Align.topLeft);
                this.descriptionLabel.setWrap(true);
                list = ScrollPanes.createScrollPane(descriptionTable);
                // At x = 10, the 477-wide pane leaves a 10-pixel margin on each side of the
                // 497-wide panel.
                list.setSize(477, 228);
                list.setPosition(10, 111);
                addActor(list);
            }
            {
                Actor btnUse = new HoverButton(renderer) {
                    private TextureSet iconRegion = TextureSet.create("ui/10", "ui/11", "ui/12", false);

                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        if (isPressed()) {
                            renderer.setColor(Color.GRAY);
                        }
                        renderer.drawTextureSet(iconRegion, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                        renderer.drawText(FontConfig.baseFont, "Chế tác", getX() + getWidth() / 2, getY() + getHeight() / 1.8f, Alignment.A_5, 24, Color.WHITE);
                        renderer.flush();
                        renderer.resetColor();
                    }
                };
                btnUse.setSize(169, 63);
                btnUse.setPosition(164, 10);
                btnUse.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Sends the current selectedIndex, meaning the position in the array
                        // passed to setWeapons, rather than any field of the item.
                        PacketSender.getInstance().craftWeapon(ChooseWeaponPopup.this.selectedIndex);
                    }
                });
                addActor(btnUse);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The patch background is drawn first and the name next. super.draw then paints the
            // child actors on top of both.
            renderer.drawPatchAt(iconTexture, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.drawTextLine(FontConfig.baseFont, ChooseWeaponPopup.this.weapons[ChooseWeaponPopup.this.selectedIndex].template.name, getX() + getWidth() / 2, getY() + 352, Alignment.A_8, 30, "#FFF600");
            super.draw(batch, parentAlpha);
        }


        /**
         * Gives the outer class access to the label, which is how updateWeaponInfo sets the
         * description text.
         */
        static TextraLabel descriptionLabelOf(WeaponDetailPanel panel) {
            return panel.descriptionLabel;
        }


    }
}
