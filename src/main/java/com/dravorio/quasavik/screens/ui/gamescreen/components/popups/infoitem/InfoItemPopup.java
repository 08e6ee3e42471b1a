/*
 * Builds and runs a modal popup that describes an item and offers buttons for actions on it.
 * handleSelection is the entry point: it fills the labels, requirement and slot tables from the
 * item, rebuilds the action buttons from pooled ItemButton instances, and schedules the popup to
 * open 200 ms later. A second selection of the same anchor within the click window runs the
 * default action instead and clears the closing flag, so the pending open is skipped. The closing
 * flag, anchor and click time are shared between handleSelection, the scheduled task and show,
 * which places the popup beside the anchor.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.github.tommyettinger.textra.TextraLabel;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.game.ui.components.ScrollPanes;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.Scheduler;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.components.InfoItemSinglePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.components.InfoRow;
import com.dravorio.quasavik.screens.ui.gamescreen.components.slotitem.SlotItem;
import com.dravorio.quasavik.utils.GameUtils;

import config.GameConfig;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import item.ItemOption;

import java.util.concurrent.TimeUnit;
import font.FontHelper;

/**
 * Item info popup: shows the item, its name, quality, description,
 * charm and stone slots, and a row of action buttons.
 */
public class InfoItemPopup extends DismissablePanel {
    private InfoRow charmRow;
    private InfoRow stoneRow;
    private TextraLabel titleLabel;
    private TextraLabel subtitleLabel;
    private TextraLabel descriptionLabel;
    private Table requirementTable;
    private Table slotTable;
    private Table descriptionTable;
    private Table buttonTable;
    private SlotItem slotItem;
    /**
     * Set when a selection schedules the delayed open, and cleared when the default action runs or
     * the popup opens; the scheduled task opens the popup only while it is still true.
     */
    private boolean closing;
    /**
     * Also read by show to place the popup and by handleSelection to detect a repeat click,
     * compared with equals.
     */
    private Actor anchor; // Actor the popup was opened from
    /**
     * Time of the last selection that scheduled an open, taken from System.currentTimeMillis; a
     * repeat click is measured against it.
     */
    private long clickTime;
    // Time in ms within which a second click on the same anchor runs the default action
    private int alpha = 200;

    /**
     * Recycles action buttons between selections; handleSelection frees them back here before
     * buttonTable is cleared.
     */
    private final Pool<ItemButton> itemSlotPool = new Pool<ItemButton>() {
        @Override
        protected ItemButton newObject() {
            return new ItemButton(renderer);
        }
    };

    /**
     * Panels for the item's children in requirementTable, kept apart from infoPool so each table
     * frees and obtains only its own panels.
     */
    private final Pool<InfoItemSinglePanel> requirementPool = new Pool<InfoItemSinglePanel>() {
        @Override
        protected InfoItemSinglePanel newObject() {
            return new InfoItemSinglePanel(renderer);
        }
    };

    private final Pool<InfoItemSinglePanel> infoPool = new Pool<InfoItemSinglePanel>() {
        @Override
        protected InfoItemSinglePanel newObject() {
            return new InfoItemSinglePanel(renderer);
        }
    };

    /**
     * An action offered as a button; label is the caption ItemButton draws, and data is an
     * optional payload set through the fluent data call that subclasses can read in onSelect.
     */
    public static abstract class ItemAction {
        private String label;
        protected Object data;

        public ItemAction(String label) {
            this.label = label;
        }

        public abstract void onSelect(Item item);

        public ItemAction data(Object data) {
            this.data = data;
            return this;
        }
    }

    public class ItemButton extends HoverButton {
        private ItemAction action;

        public ItemButton(CanvasRenderer renderer) {
            super(renderer);

            // On click the action receives the item currently shown, not one stored on the button,
            // and the popup hides whether or not an action ran.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (action != null) { // Empty slot cannot respond an action
                        if (slotItem.getItem() != null && slotItem.getItem().template != null) {
                            action.onSelect(slotItem.getItem());
                        }
                    }
                    InfoItemPopup.this.hide();
                }
            });
        }

        /**
         * Set action for this button
         * 
         * @param action action to run on click
         * @return itself
         */
        public ItemButton setAction(ItemAction action) {
            // Buttons are reused from itemSlotPool, so each reuse must set a new action; with a
            // null action the button draws no caption and runs nothing.
            this.action = action;

            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The grey tint applies to both background and caption, and resetColor at the end
            // keeps it from leaking into later draws.
            if (isPressed()) {
                renderer.setColor(Color.GRAY);
            }
            renderer.drawAssetSizedAt(CachedTexture.get("ui/102"), getX(), getY(), getWidth(), getHeight(),
                    Alignment.A_7);

            // The caption is centred just left of the horizontal middle and above the vertical
            // middle of the button.
            if (action != null)
                renderer.drawText(FontConfig.baseFont, action.label, getX() + getWidth() / 2.05f,
                        getY() + getHeight() / 1.8f, Alignment.A_5, 20f, Color.WHITE);
            renderer.resetColor();
        }
    }

    public InfoItemPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.INFO_ITEM_POPUP, GameConfig.SCREEN_WIDTH / 2f, GameConfig.SCREEN_HEIGHT / 2f, 1,
                689f, 501f);
        // Children are built only after super returns, because buildLayout and the pool factories
        // use the renderer.
        buildLayout();
    }

    /**
     * Places every child at fixed coordinates inside the popup; the description table holds the
     * wrapped text label, then requirementTable, then slotTable, all scrolling together, while the
     * action buttons sit in their own scroll pane near the bottom.
     */
    private void buildLayout() {
        slotItem = new SlotItem(renderer);
        slotItem.setSize(104f, 104f);
        slotItem.setPosition(67f, 336f);
        addActor(slotItem);

        Table titleTable = new Table();
        titleTable
                .add(titleLabel = new TextraLabel("",
                        FontHelper.getFont(FontConfig.baseFont, 26)))
                .grow();
        titleLabel.setAlignment(10);
        titleLabel.setColor(Color.valueOf("8B4E23"));

        titleTable.setSize(453f, 41f);
        titleTable.setPosition(183f, 413f);
        addActor(titleTable);

        Table subtitleTable = new Table();
        subtitleTable
                .add(subtitleLabel = new TextraLabel("",
                        FontHelper.getFont(FontConfig.baseFont, 24)))
                .grow();
        subtitleLabel.setAlignment(10);
        subtitleLabel.setColor(Color.valueOf("8B4E23"));

        subtitleTable.setSize(453f, 41f);
        subtitleTable.setPosition(183f, 375f);
        addActor(subtitleTable);

        final Actor descriptionScrollPane = ScrollPanes.createScrollPane(descriptionTable = new Table().top().left());
        descriptionTable
                .add(descriptionLabel = new TextraLabel("",
                        FontHelper.createFont(FontConfig.baseFont, 24, 2.5f)))
                .growX().row();
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(10);

        descriptionScrollPane.setSize(562f, 236f);
        descriptionScrollPane.setPosition(67f, 90f);
        addActor(descriptionScrollPane);

        // The two header rows are created once and re-added by fillInfo only when the item has at
        // least one non-null child or slot.
        charmRow = new InfoRow(renderer, "Bùa linh hồn");
        descriptionTable.add(
                requirementTable = new Table().top().left().padLeft(10f).padTop(-20f)).growX()
                .row();

        stoneRow = new InfoRow(renderer, "Đá nguyên tố");
        descriptionTable.add(slotTable = new Table().top().left().padLeft(10f)).growX().row();

        Actor buttonPane = ScrollPanes.createScrollPane(buttonTable = new Table().right());
        buttonPane.setSize(562f, 50f);
        buttonPane.setPosition(67f, 30f);

        addActor(buttonPane);
    }

    /**
     * Rebuilds all item text and both sub-tables; it runs on each selection and again in onShown,
     * so the content matches the item when the popup opens. The slot item is set before the
     * template check, so an item without a template updates the icon slot but leaves the previous
     * texts and tables in place.
     */
    private void fillInfo(Item item) {
        slotItem.setItem(item);

        if (item.template == null) return;

        titleLabel.setText(item.template.name + "");

        subtitleLabel.setText(item.quality != null ? item.quality.displayName : "");

        StringBuilder desc = new StringBuilder();

        // Everything goes into one markup string with each entry ending in a newline; the label
        // receives it only after the tables are rebuilt.
        desc.append("[#8B4E23]").append(item.template.label).append("\n");

        if (item.template.panel != null) {
            desc.append("Dành cho: ").append(item.template.panel.name).append("[#8B4E23]\n");
        }

        desc.append("Cấp độ yêu cầu: ").append(item.level).append("\n");

        // A value of -1 skips the expiry line; any other value is formatted as a date.
        if (item.expiresAt != -1) {
            desc.append("Hạn sử dụng: ")
                    .append(GameUtils.formatDate(item.expiresAt, "HH:mm dd/MM/yyyy"))
                    .append("\n");
        }

        if (item.options != null) {
            for (ItemOption option : item.options) {
                desc.append(option.getText()).append("\n");
            }
        }

        // Clear requirement table
        for (Actor actor : requirementTable.getChildren()) {
            // Panels go back to the pool before clear; only InfoItemSinglePanel instances are
            // freed, and clear then removes every child.
            if (actor instanceof InfoItemSinglePanel) {
                requirementPool.free((InfoItemSinglePanel) actor);
            }
        }
        requirementTable.clear();

        // Requirement items
        if (item.children != null) {
            for (Item child : item.children) {
                if (child != null) {
                    // The header goes in only before the first non-null child: for children [null,
                    // a, b] the table becomes header, a, b, and an all-null list leaves it empty.
                    if (requirementTable.getChildren().isEmpty()) {
                        requirementTable.add(charmRow).height(40f).growX().row();
                    }
                    requirementTable
                            .add(requirementPool.obtain().setItem(child))
                            .growX()
                            .row();
                }
            }
        }

        // Clear info table
        for (Actor actor : slotTable.getChildren()) {
            if (actor instanceof InfoItemSinglePanel) {
                infoPool.free((InfoItemSinglePanel) actor);
            }
        }

        slotTable.clear();

        // Spot slots
        if (item.slots != null) {
            for (Item slot : item.slots) {
                if (slot != null) {
                    // Same pattern as the requirements: the stone header once, then one pooled
                    // panel per non-null slot.
                    if (slotTable.getChildren().isEmpty()) {
                        slotTable.add(stoneRow).height(40f).growX().row();
                    }
                    slotTable
                            .add(infoPool.obtain().setItem(slot))
                            .growX()
                            .row();
                }
            }
        }

        descriptionLabel.setText(desc.toString());
    }

    // Find item button
    public ItemButton findButton(ItemAction action) {
        for (Actor actor : buttonTable.getChildren()) {
            if (actor instanceof ItemButton) {
                ItemButton button = (ItemButton) actor;
                if (button.action == action) return button;
            }
        }
        return null;
    }

    /**
     * Select an item, this will fill item info, create action buttons.
     *
     * @param anchor        Actor the popup is opened from
     * @param item          Item
     * @param defaultAction Runs when the same anchor is clicked again within the cooldown
     * @param actions       Additional Action (custom button action)
     */
    public void handleSelection(Actor anchor, Item item, ItemAction defaultAction, ItemAction... actions) {
        // Items without a template are ignored entirely, so no open is scheduled and the anchor is
        // not updated.
        if (item == null || item.template == null) return;

        // If anchor is same with current slot item
        boolean canHandleDefault = this.anchor != null
                && this.anchor.equals(anchor);

        // Still showing
        if (canHandleDefault
                && !GameUtils.hasElapsed(clickTime, alpha)
                && defaultAction != null) {
            defaultAction.onSelect(item);
            closing = false;
            return;
        }

        // A new selection restarts the window and marks an open as pending.
        clickTime = System.currentTimeMillis();
        closing = true;
        this.anchor = anchor;
        fillInfo(item);

        // Return action buttons to the pool
        for (Actor actor : buttonTable.getChildren()) {
            // Freeing before clear lets obtain below hand the same buttons out again in the new
            // order.
            if (actor instanceof ItemButton) itemSlotPool.free((ItemButton) actor);
        }
        buttonTable.clear();

        // Create action button
        for (ItemAction action : actions) {
            // One button per extra action, in the order given; defaultAction gets no button.
            buttonTable.add(itemSlotPool.obtain().setAction(action)).size(133f, 50f).space(10f);
        }

        // Open the popup after a short delay unless the default action ran meanwhile
        Scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // postRunnable moves the check and showPopup onto the application's render loop;
                // closing is read only when the task runs there, 200 ms after this selection.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (closing) {
                            GameApp.instance.getGameScreen().ui.popupManager.showPopup(PopupType.INFO_ITEM_POPUP);
                            closing = false;
                        }
                    }
                });

            }
        }, 200, TimeUnit.MILLISECONDS);

    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    protected void drawBackground() {
        // Background
        renderer.drawAssetSizedAt(CachedTexture.get("ui/140"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);

        Item item = slotItem.getItem();
        // Stars are drawn only for a quality other than NONE; each is 43 units wide and placed
        // side by side from x 183, so a starCount of 3 puts them at 183, 226 and 269 relative to
        // the popup.
        if (item != null && item.quality != null && item.quality != Item.Quality.NONE) {
            // Draw quality stars
            for (int i = 0; i < item.starCount; i++) {
                renderer.drawAssetSizedAt(item.quality.starIcon, i * 43 + (getX() + 183f), 332f + getY(), 43f, 43f,
                        Alignment.A_7);
            }
        }
        if (item != null && item.template != null) {
            // Draw item icon
            renderer.drawAssetAt(CachedTexture.get(item.template.icon),
                    getX() + 565f,
                    getY() + 405f, Alignment.A_7);
        }
    }

    @Override
    protected void onShown() {
        // Refresh the info of the shown item
        if (slotItem.getItem() != null) fillInfo(slotItem.getItem());
    }

    // The item that was showing on info popup
    public Item currentItem() {
        return slotItem.getItem();
    }

    @Override
    public void show() {
        // With an anchor the popup sits to its right. If its right edge passes the screen width,
        // it flips to the anchor's left by moving back its own width plus the anchor width and the
        // 5 unit gap: for a 689 wide popup and an 80 wide anchor that is 774. Only the bottom edge
        // is clamped.
        if (anchor != null) {
            // Position relative to the anchor
            ScrollPanes.positionBelow(this, anchor, new Vector2(anchor.getWidth() + 5f, 0));

            // If it goes out of screen
            if (getX() + getWidth() > GameConfig.SCREEN_WIDTH) {
                setX(getX() - getWidth() - anchor.getWidth() - 5f);
            }

            // If it goes out of screen
            if (getY() < 0) {
                setY(0f);
            }
        } else {
            // Without an anchor it uses the superclass origin and alignment.
            setPosition(originX, originY, alignment);
        }

        // The base show runs with the position already set.
        super.show();
    }
}
