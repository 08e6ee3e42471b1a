/*
 * Shows the player's equipment: a framed panel with an outfit info bar, ten slot buttons split
 * between two side columns, a skinned preview actor, and an info button that opens a bonus detail
 * panel. The constructor builds every widget, and refresh() later fills them from GameWorld's
 * player outfit and equipment list. Clicking a filled slot passes the slot and its item to the
 * InfoItemPopup from the popup manager. The detail panel stays hidden until the info button is
 * clicked, and it hides itself on any touch outside it.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.HoverButton;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import font.FontHelper;

public class ItemSlotPopup extends ScreenGroup {

    private ItemInfoPanel infoBar;
    private Table rightColumn;
    private DetailPanel detailPanel;
    private SpineActorWidget spineActor;
    private Table leftColumn;
    private InfoButton infoButton;
    private Array<SlotItem> slots;
    /**
     * Slots are created on demand, and each one this pool makes joins one shared ButtonGroup, so
     * at most one slot is checked at a time.
     */
    private Pool<SlotItem> slotPool = new Pool<SlotItem>() {
        private ButtonGroup<Button> group = new ButtonGroup<>();

        @Override
        protected SlotItem newObject() {
            final SlotItem slot = new SlotItem(renderer);
            group.add(slot);
            slot.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Empty slots ignore clicks; the item is read at click time, so the popup gets
                    // whatever the last refresh assigned.
                    if (slot.getItem() == null) return;
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager.findPopup(InfoItemPopup.class);
                    // Unequip is passed as the chosen action, and the list offers unequip and
                    // close.
                    popup.handleSelection(slot, slot.getItem(), ItemActionMenu.unequip,
                            new InfoItemPopup.ItemAction[]{ItemActionMenu.unequip, ItemMenuOptions.CLOSE_OPTION});
                }
            });
            return slot;
        }
    };
    private Patch frameIcon = Patch.load("ui/100", 50);

    public ItemSlotPopup(CanvasRenderer renderer) {
        super(renderer);
        setSize(616, 610);
        buildLayout();
    }

    private void buildLayout() {
        infoBar = new ItemInfoPanel(renderer);
        infoBar.setSize(279, 128);
        infoBar.setPosition(164, 466);
        addActor(infoBar);
        //build item
        leftColumn = new Table().top();
        leftColumn.setSize(104, 560);
        leftColumn.setPosition(15, 25);
        addActor(leftColumn);
        rightColumn = new Table().top();
        rightColumn.setSize(104, 560);
        rightColumn.setPosition(497, 25);
        addActor(rightColumn);
        slots = new Array<>();
        // Even indices go left and odd go right, so index 3 becomes the second row of the right
        // column. Five cells of 104 with four gaps of 10 take 560, the column height.
        for (int i = 0; i < 10; i++) {
            SlotItem slot = slotPool.obtain();
            if (i % 2 == 0)
                leftColumn.add(slot).size(104).space(10).row();
            else
                rightColumn.add(slot).size(104).space(10).row();
            slots.add(slot);
        }
        //spine actor
        spineActor = new SpineActorWidget(renderer);
        // Half of the 616 width is 308, which centres the preview horizontally.
        spineActor.setPosition(getWidth() / 2, 120);
        addActor(spineActor);
        // button info
        addActor(infoButton = new InfoButton(renderer));
        //detail table
        addActor(detailPanel = new DetailPanel(renderer));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The frame and backdrop are drawn before super.draw so the child widgets render on top of
        // them.
        renderer.drawPatchAt(frameIcon, getX(), getY(), getWidth(), getHeight(),
                Alignment.A_7);
        renderer.drawAssetAt(CachedTexture.get("ui/101"),
                getX() + 138, getY() + 104, Alignment.A_7);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void refresh() {
        //refresh info
        infoBar.setItem(GameWorld.player.outfit);
        // refresh slot
        for (int i = 0; i < GameWorld.equipment.size; i++) {
            Item itemData = GameWorld.equipment.get(i);
            slots.get(i).setItem(itemData);
            HandshakeRegistry.SlotInfo info = HandshakeRegistry.SlotInfo.forIndex(i);
            slots.get(i).setText(info != null ? info.title : "");
        }
        //refresh spine actor
        PlayerData.Outfit outfit = GameWorld.player.outfit;
        spineActor.setSkin(outfit.skin, outfit.animation);
        //refresh info button
        infoButton.setVisible(GameWorld.player.outfit.bonus != null);
    }

    /**
     * Icon-only button that draws the current outfit bonus icon and opens the detail panel.
     */
    private class InfoButton extends HoverButton {

        public InfoButton(CanvasRenderer renderer) {
            super(renderer);
            setSize(85, 85);
            setPosition(130, 30);


            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This only reveals the panel; its labels come from DetailPanel.refresh, not
                    // from this click.
                    detailPanel.setVisible(true);
                }
            });
        }

        @Override
        protected void drawBackground() {
            // The grey tint marks the pressed state; resetColor afterwards keeps the tint off
            // later draws.
            if (isPressed()) renderer.setColor(Color.GRAY);
            renderer.drawAssetSizedAt(CachedTexture.get(GameWorld.player.outfit.bonus.icon),
                    getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            renderer.resetColor();
        }
    }

    /**
     * Hidden overlay that lists the outfit bonus name and its effect lines in a scroll pane.
     */
    private class DetailPanel extends ScreenGroup {

        private Table infoTable;
        /**
         * Labels wrap from the top left and are reused across refreshes instead of being built
         * anew each time.
         */
        private Pool<TextraLabel> labelPool = new Pool<TextraLabel>() {
            @Override
            protected TextraLabel newObject() {
                TextraLabel label = new TextraLabel("", FontHelper.getFont(FontConfig.baseFont, 16));
                label.setAlignment(Align.topLeft);
                label.setWrap(true);
                return label;
            }
        };
        private Patch barFrame = Patch.load("ui/171", 50);

        public DetailPanel(CanvasRenderer renderer) {
            super(renderer);
            setSize(262, 197);
            setPosition(220, 25);
            buildInfo();
            setVisible(false);
            setTouchable(Touchable.enabled);
        }

        private void buildInfo() {
            // The pane spans y 20 to 150 inside the panel, which leaves room above it for the
            // bonus name drawn at 165.
            Actor statPane = ScrollPanes.createScrollPane(infoTable = new Table().top().left().padBottom(20));
            statPane.setSize(230, 130);
            statPane.setPosition(16, 20);
            addActor(statPane);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawPatchAt(barFrame, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
            if (GameWorld.player.outfit.bonus != null)
                renderer.drawText(FontConfig.baseFont, GameWorld.player.outfit.bonus.name, getX() + getWidth() / 2, getY() + 165,
                        Alignment.A_5, 20, Color.WHITE);
            super.draw(batch, parentAlpha);
        }

        @Override
        public void refresh() {
            // Labels go back to the pool before clear() so the next refresh can reuse them;
            // clear() alone would drop them.
            for (Actor child : infoTable.getChildren()) {
                if (child instanceof TextraLabel)
                    labelPool.free(((TextraLabel) child));
            }
            infoTable.clear();
            BonusData.Bonus info = GameWorld.player.outfit.bonus;
            if (info != null)
                for (String line : info.effects) {
                    TextraLabel label = labelPool.obtain();
                    label.setText(line);
                    // growX gives each label the table width, which its wrapping needs; 30 spaces
                    // the effect lines apart.
                    infoTable.add(label).growX().space(30).row();
                }
        }

        @Override
        protected void setStage(final Stage stage) {
            // The outside-touch listener is attached only when the panel joins a real stage, not
            // when it is removed.
            super.setStage(stage);
            if (stage != null) {
                // closes the panel when touching anywhere outside of it
                stage.addCaptureListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (!isVisible()) return false;
                        // The coordinates are stage coordinates, and only touchable actors count
                        // as hits.
                        Actor hit = stage.hit(x, y, true);
                        // A touch on empty space or on another actor hides the panel; a touch on
                        // the panel or its scroll pane keeps it open. Clicking the info button
                        // while the panel is open hides it here, then the button's click shows it
                        // again.
                        if (hit == null || !hit.isDescendantOf(DetailPanel.this)) {
                            setVisible(false);
                        }
                        // Returning false lets the touch keep going, so the actor underneath still
                        // receives it.
                        return false;
                    }
                });
            }
        }
    }
}
