/*
 * Builds and updates an upgrade popup with a background patch, an item info panel, ten equipment
 * slots split across two columns, a cost display, a one-shot frame animation, an upgrade button
 * and a button that opens a description panel. refresh() copies state from the player's data and
 * GameWorld into these widgets, and it starts the animation when a pending flag is set. Clicking
 * the upgrade button only sends a request through PacketSender. Clicking a filled slot hands its
 * item to the InfoItemPopup. The inner InfoPanel rebuilds its labels from the upgrade descriptions
 * when shown and hides itself when a touch lands outside it.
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
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.BaseWidget;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.Patch;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;
import font.FontHelper;

public class UpgradePopup extends ScreenGroup {

    /**
     * Holds the ten slots in creation order, so index i here matches equipment index i in
     * refresh() and getSlot().
     */
    private Array<SlotItem> slots;
    /**
     * Setup such as joining the group and adding the click listener runs only in newObject, so a
     * slot gets it once when created and not again when it is reused from the pool.
     */
    private Pool<SlotItem> slotPool = new Pool<SlotItem>() {

        // One ButtonGroup shared by every slot the pool creates, so with libGDX defaults checking
        // one slot unchecks the one checked before.
        private ButtonGroup<Button> group = new ButtonGroup<>();

        @Override
        protected SlotItem newObject() {
            SlotItem slot = new SlotItem(renderer);
            group.add(slot);

            slot.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Empty slots ignore clicks, so the popup is only asked to handle a non-null
                    // item.
                    if (slot.getItem() == null) return;
                    InfoItemPopup popup = GameApp.instance.getGameScreen().ui.popupManager
                            .findPopup(InfoItemPopup.class);
                    SlotItem clickedSlot = slot;
                    Item item = clickedSlot.getItem();
                    InfoItemPopup.ItemAction[] actions = new InfoItemPopup.ItemAction[2];
                    // Unequipping is both the default action and the first of the two offered actions.
                    InfoItemPopup.ItemAction defaultAction = actions[0] = ItemActionMenu.unequip;
                    actions[1] = ItemMenuOptions.CLOSE_OPTION;

                    popup.handleSelection(clickedSlot, item,
                            defaultAction, actions);
                }
            });
            return slot;
        }
    };

    private Patch fillSource = Patch.load("ui/100", 50);
    private ItemInfoPanel itemTable;
    private Table leftColumn;
    private Table rightColumn;
    private SpinnerIcon spinner;
    public Button upgradeButton;
    private InfoPanel infoPanel;
    private ItemDisplay costDisplay;
    private ProgressButton alpha;

    public UpgradePopup(CanvasRenderer renderer) {
        super(renderer);
        // The size is set before buildLayout() because costDisplay and spinner are centred at
        // getWidth() / 2, which is 308 here.
        setSize(616, 610);
        buildLayout();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn before super.draw so the child actors appear on top of it.
        renderer.drawPatchAt(fillSource, getX(), getY(), getWidth(), getHeight(),
                Alignment.A_7);
        renderer.drawAssetAt(CachedTexture.get("ui/101"),
                getX() + 138, getY() + 104, Alignment.A_7);
        super.draw(batch, parentAlpha);
    }

    private void buildLayout() {
        itemTable = new ItemInfoPanel(renderer);
        itemTable.setSize(279, 128);
        itemTable.setPosition(164, 466);
        addActor(itemTable);

        leftColumn = new Table().top();
        leftColumn.setSize(104, 560);
        leftColumn.setPosition(15, 25);
        addActor(leftColumn);

        rightColumn = new Table().top();
        rightColumn.setSize(104, 560);
        rightColumn.setPosition(497, 25);
        addActor(rightColumn);

        slots = new Array<>();
        // Even indices go to the left column and odd ones to the right, so slots 0, 2, 4, 6, 8
        // stack on the left and 1, 3, 5, 7, 9 on the right, each 104 square with 10 spacing, while
        // the slots array keeps the plain 0 to 9 order.
        for (int i = 0; i < 10; i++) {
            SlotItem slot = slotPool.obtain();
            if (i % 2 == 0) {
                leftColumn.add(slot).size(104).space(10).row();
            } else {
                rightColumn.add(slot).size(104).space(10).row();
            }

            slots.add(slot);
        }

        addActor(costDisplay = new ItemDisplay(renderer));
        costDisplay.setPosition(getWidth() / 2, 120);

        spinner = new SpinnerIcon(renderer);
        spinner.setPosition(getWidth() / 2, 250);
        addActor(spinner);

        upgradeButton = new HoverButton(renderer) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The gray tint applies only while pressed, and it is reset to white after the
                // flush so drawing done later is not tinted.
                if (isPressed()) {
                    renderer.setColor(Color.GRAY);
                }

                renderer.drawAssetSizedAt(CachedTexture.get("ui/119"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.drawTextLine(FontConfig.baseFont, "Lên cấp", getX() + getWidth() / 2, getY() + getHeight() / 1.8f, Alignment.A_5, 22, "#8B4E23");
                // Flushing before the colour reset makes the batched drawing use the tint that was
                // current when it was queued.
                renderer.flush();
                renderer.setColor(Color.WHITE);
            }
        };
        upgradeButton.setSize(92, 45);
        upgradeButton.setPosition(257, 411);
        addActor(upgradeButton);
        upgradeButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the request is sent here, and the widgets change on a later refresh().
                PacketSender.getInstance()
                        .requestUpgrade();
            }
        });

        addActor(alpha = new ProgressButton(renderer));
        // InfoPanel is added last, so it is drawn above the other children and is checked first
        // for touches where it overlaps them.
        addActor(infoPanel = new InfoPanel(renderer));
    }

    @Override
    public void refresh() {
        // The flag is cleared once the spinner starts, so the animation plays once per pending
        // effect even when refresh() runs many times.
        boolean effectPending = Player.getInstance().data.upgradeEffectPending;
        if (effectPending) {
            spinner.start();
            Player.getInstance().data.upgradeEffectPending = false;
        }

        itemTable.setItem(GameWorld.stats.info);
        // The button shows when points reach the requirement: 30 points with 30 required shows it,
        // and 29 hides it.
        upgradeButton.setVisible(Player.getInstance().data.points
                >= Player.getInstance().data.requiredPoints);
        for (int i = 0; i < GameWorld.equipment.size; i++) {
            Item item = (Item) GameWorld.equipment.get(i);
            slots.get(i).setItem(item);

            // A slot whose index has no SlotName gets an empty caption and not a missing one.
            Items.SlotName slotName = Items.SlotName.of(i);
            slots.get(i).setText(slotName != null ? slotName.name : "");
        }

        if (Player.getInstance() != null) {
            costDisplay.setItem(Player.getInstance().data.upgradeItem, Player.getInstance().data.upgradeAmount);
            // The ProgressButton is shown only when upgrade info exists, which is also the only
            // case in which it draws an icon.
            alpha.setVisible(Player.getInstance().data.upgradeInfo != null);
        }
    }

    public SlotItem getSlot(int slot) {
        // Out-of-range indices return null and do not throw, so with ten slots only 0 to 9 return
        // a slot.
        if (slot < 0 || slot > slots.size - 1) return null;

        return slots.get(slot);
    }

    private class InfoPanel extends ScreenGroup {

        /**
         * Labels are recycled across shows, and each is created once with wrapping and top-left
         * alignment so long descriptions flow downward.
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

        private Table contentTable;
        private Patch titleFont = Patch.load("ui/171", 50);

        public InfoPanel(CanvasRenderer renderer) {
            super(renderer);
            setSize(262, 197);
            setPosition(220, 25);
            buildHeader();
            // Starts hidden and becomes visible only when the ProgressButton is clicked.
            setVisible(false);
            setTouchable(Touchable.enabled);
        }

        private void buildHeader() {
            contentTable = new Table().top().left().padBottom(20);
            Actor ui = ScrollPanes.createScrollPane(contentTable);
            ui.setSize(230, 130);
            ui.setPosition(16, 20);
            addActor(ui);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            renderer.drawPatchAt(titleFont, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

            if (Player.getInstance() != null
                    && Player.getInstance().data.upgradeInfo != null) {
                renderer.drawText(FontConfig.baseFont,
                        Player.getInstance().data.upgradeInfo.name,
                        getX() + getWidth() / 2, getY() + 165,
                        Alignment.A_8, 20, Color.WHITE);
            }

            super.draw(batch, parentAlpha);
        }

        @Override
        public void onShow() {
            // Labels go back to the pool before clear() so the next show reuses them, and only
            // TextraLabel children are freed.
            for (Actor actor : contentTable.getChildren()) {
                if (actor instanceof TextraLabel) {
                    labelPool.free((TextraLabel) actor);
                }
            }
            contentTable.clear();

            // After clearing, a missing player or missing upgrade info leaves the panel empty.
            if (Player.getInstance() == null || Player.getInstance().data.upgradeInfo == null) return;

            for (String info : Player.getInstance().data.upgradeInfo.descriptions) {
                TextraLabel label = labelPool.obtain();
                label.setText(info);

                // growX lets each wrapped label take the full table width, and row() puts one
                // description per row.
                contentTable.add(label).growX().space(30).row();
            }
        }

        @Override
        protected void setStage(Stage stage) {
            super.setStage(stage);
            // setStage also runs with null when the panel is detached, and the listener is added
            // only when a real stage is attached.
            if (stage != null) {
                // Hide the panel when a touch lands outside of it
                stage.addCaptureListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Each path returns false, so this capture listener never claims the touch
                        // and the actor that was hit still gets it.
                        if (!isVisible()) return false;

                        Actor target = stage.hit(x, y, true);
                        // A touch on empty space or on any actor outside this panel hides it,
                        // while touches inside, including its scroll pane, keep it open.
                        if (target == null || !target.isDescendantOf(InfoPanel.this)) {
                            setVisible(false);
                        }

                        return false;
                    }
                });
            }
        }
    }

    private class SpinnerIcon extends BaseWidget {

        private int[] frames = {951, 952, 953, 954, 955, 956, 957, 958, 959, 960, 961, 962, 963, 964, 965, 966, 967};

        /**
         * -1 means idle, and draw() returns early in that state, so nothing is drawn.
         */
        private int frameIndex = -1;
        private long startTime;

        public SpinnerIcon(CanvasRenderer renderer) {
            super(renderer);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Advance one frame every 33 ms and stop after the last one
            if (frameIndex != -1) {
                // At most one frame is advanced per draw and only after 33 ms, so the 17 frames
                // take at least about 561 ms. Index 16 is the last one shown, and the next step
                // reaches 17 and goes back to idle.
                if (GameUtils.hasElapsed(startTime, 33)) {
                    startTime = System.currentTimeMillis();
                    frameIndex++;
                    if (frameIndex >= frames.length)
                        frameIndex = -1;
                }
            }

            if (frameIndex == -1) return;

            renderer.drawAssetAt(CachedTexture.get("icon/" + frames[frameIndex]),
                    getX(), getY(), Alignment.A_5);
        }

        /**
         * Calling start() again while the animation runs restarts it from the first frame.
         */
        public void start() {
            startTime = System.currentTimeMillis();
            frameIndex = 0;
        }
    }

    private class ProgressButton extends HoverButton {

        public ProgressButton(CanvasRenderer renderer) {
            super(renderer);

            setSize(85, 85);
            setPosition(130, 30);

            // The click only makes the InfoPanel visible, and the panel's own stage listener hides
            // it again.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    infoPanel.setVisible(true);
                }
            });
        }

        @Override
        protected void drawBackground() {
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }

            // Without upgrade info nothing is drawn, but the flush and colour reset still run so a
            // pressed tint does not leak.
            if (Player.getInstance() != null
                    && Player.getInstance().data.upgradeInfo
                    != null) {
                renderer.drawAssetSizedAt(CachedTexture.get(Player.getInstance().data.upgradeInfo.icon),
                        getX(), getY(), getWidth(), getHeight(),
                        Alignment.A_7);
            }
            renderer.flush();
            renderer.resetColor();
        }
    }
}
