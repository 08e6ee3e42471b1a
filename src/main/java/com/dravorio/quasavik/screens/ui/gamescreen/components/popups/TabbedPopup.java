/*
 * Builds a popup panel with a column of tab buttons at its left and a content area beside it; each
 * tab pairs one button with one ScreenGroup. addConditionalTab appends to screenGroups, tabs,
 * selectables and contentGroup's children together, so one index names the same tab in all four,
 * and selectTab, setTabVisible and findTab rely on that. refresh asks each tab's Selectable
 * whether to show it, and setTabVisible moves the check to the first visible tab when the checked
 * one hides, then rebuilds the tab column. show and hide slide the panel in from, and back out to,
 * y = -getHeight().
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.ui.components.HoverButton;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.quasavik.managers.FontConfig;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.ScreenGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.RingIndicator;

import config.GameConfig;

public abstract class TabbedPopup extends DismissablePanel {

    private static final Color DIM_COLOR = new Color(0.0f, 0.0f, 0.0f, 0.5f);
    /**
     * screenGroups, tabs and selectables are parallel lists indexed by tab id; selectables holds
     * null for tabs that refresh leaves alone.
     */
    private final Array<ScreenGroup> screenGroups = new Array<>();
    private final Array<Tab> tabs = new Array<>();
    private final Array<Selectable> selectables = new Array<>();
    private Group contentGroup;
    private Table tabTable;
    private ButtonGroup<Tab> tabGroup;

    public TabbedPopup(CanvasRenderer renderer, PopupType popupType) {
        super(renderer, popupType, GameConfig.SCREEN_WIDTH / 2.1f, GameConfig.SCREEN_HEIGHT / 2f, 1, 1525, 919);

        init();
    }

    /**
     * Rebuilds the column from scratch with only the visible tabs, each 184 by 80 on its own row
     * with 15 spacing, so a hidden tab leaves no gap.
     */
    private void layoutTabs() {
        tabTable.clear();

        for(Tab tab : tabs) {
            if(tab.isVisible()) tabTable.add(tab).size(184, 80).space(15).row();
        }
    }

    /**
     * Out-of-range ids and calls that change nothing return before the column is rebuilt.
     */
    private void setTabVisible(int id, boolean value) {
        if (id < 0 || id > tabs.size - 1) return;
        if (tabs.get(id).isVisible() == value) return;

        if (value) {
            tabs.get(id).setVisible(true);

            // A tab can be checked yet hidden if every tab was hidden: hiding checked tab 1 while
            // tab 0 is already hidden finds no tab to move to. Showing tab 0 later lands here and
            // selects it.
            for (int i = 0; i < tabs.size; i++) {
                if (tabs.get(i).isChecked() && !tabs.get(i).isVisible()) {
                    for (int j = 0; j < tabs.size; j++) {
                        if (tabs.get(j).isVisible()) {
                            selectTab(j);
                            break;
                        }
                    }

                    break;
                }
            }
        } else {
            tabs.get(id).setVisible(false);

            if (tabs.get(id).isChecked()) {
                // Content children share the tab index, so this hides the page of the tab being
                // hidden before another is selected.
                contentGroup.getChild(id).setVisible(false);

                for (int i = 0; i < tabs.size; i++) {
                    if (tabs.get(i).isVisible()) {
                        selectTab(i);
                        break;
                    }
                }
            }
        }

        layoutTabs();
    }

    private void init() {
        addActor(new CloseButton(renderer));

        tabGroup = new ButtonGroup<>();

        contentGroup = new Group();
        contentGroup.setSize(1247, 610);
        contentGroup.setPosition(180, 163);
        addActor(contentGroup);

        tabTable = new Table().top();
        tabTable.setSize(184, 555);
        tabTable.setPosition(-46, 184);
        addActor(tabTable);
    }

    /**
     * Through the ButtonGroup, checking this tab unchecks the previous one. The click listener
     * does not run here, so the pages are switched by hand, and index must match the content
     * child's position.
     */
    public void selectTab(int index) {
        if(index < 0 || index > tabs.size - 1) return;

        tabs.get(index).setChecked(true);

        for(Actor actor : contentGroup.getChildren()) {
            actor.setVisible(false);
        }

        contentGroup.getChildren().get(index).setVisible(true);
    }

    @Override
    protected void onShown() {
        SoundManager.playSound("menu_open", null);
    }

    @Override
    protected void onHidden() {
        SoundManager.playSound("menu_close", null);
    }

    /**
     * Dims the whole screen, then draws the popup frame.
     */
    @Override
    protected void drawBackground() {
        renderer.fillRect(0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, DIM_COLOR);
        renderer.drawAssetSizedAt(CachedTexture.get("ui/72"), getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
    }

    @Override
    public void hide() {
        // Clearing actions stops a show slide still in progress. The panel snaps to its rest
        // position, slides down to -getHeight() over 0.3 s, and only then turns invisible.
        clearActions();
        addAction(Actions.sequence(Actions.moveToAligned(originX, originY, alignment),
            Actions.moveToAligned(originX, -getHeight(), alignment, 0.3f, Interpolation.smoother),
            Actions.visible(false)));
    }

    @Override
    public void show() {
        clearActions();
        super.show();
        // The panel is placed at -getHeight() first, so each show slides up from the same start to
        // the rest position.
        addAction(Actions.sequence(Actions.moveToAligned(originX, -getHeight(), alignment),
            Actions.moveToAligned(originX, originY, alignment, 0.3f, Interpolation.smoother)));
    }

    public final Array<ScreenGroup> getScreenGroups() {
        return screenGroups;
    }

    /**
     * Returns the first content page of the given type, or null when none matches.
     */
    public <T extends ScreenGroup> T findChild(Class<T> type) {
        for(Actor actor : contentGroup.getChildren()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
        }

        return null;
    }

    /**
     * The index of the matching page in screenGroups is used to pick its button from tabs.
     */
    public <T extends ScreenGroup> Tab findTab(Class<T> type) {
        for(int i = 0; i < screenGroups.size; i++) {
            if(type.isInstance(screenGroups.get(i))) {
                return tabs.get(i);
            }
        }

        return null;
    }

    /** The tab of this title, or null. */
    public Tab getTabButton(String title) {
        for (Tab tab : tabs) {
            if (tab.title.equals(title)) return tab;
        }
        return null;
    }

    /**
     * Each added tab adds one content child, so this is the number of tabs.
     */
    public final int getStatus() {
        return contentGroup.getChildren().size;
    }

    public final void showAllTabs() {
        // With no tabs, n is 0 and the loop does not run.
        for(int i = 0, n = getStatus(); n != i; i++) setTabVisible(i, true);
    }

    /**
     * Ids out of range are ignored; the new title and icon show at the tab's next draw.
     */
    public final void updateTab(int tabId, String tabTitle, String xRegion) {
        if(tabId < 0 || tabId > tabs.size - 1) return;

        tabs.get(tabId).setTitle(tabTitle).setIcon(xRegion);
    }

    public interface Selectable {
        boolean isActive();
    }

    /**
     * Buttons are removed from the panel and the ButtonGroup, and all parallel lists are emptied
     * together so that new tabs start again at index 0.
     */
    public void clearTabs() {
        screenGroups.clear();
        contentGroup.clearChildren();
        for(Tab tab : tabs) tab.remove();
        tabGroup.clear();
        tabs.clear();
        selectables.clear();
        tabTable.clear();
    }

    /**
     * With no Selectable, refresh never changes this tab's visibility.
     */
    public void addTab(String title, String xRegion, ScreenGroup screenGroup) {
        addConditionalTab( title, xRegion, screenGroup, null, null);
    }

    public void addSelectableTab(String title, String xRegion, ScreenGroup screenGroup, Selectable selectable) {
        addConditionalTab(title, xRegion, screenGroup, selectable, null);
    }

    public void addConditionalTab(String title, String xRegion, ScreenGroup screenGroup, Selectable selectable, RingIndicator.Visibility content) {
        // A null page returns before anything is added, which keeps the parallel lists the same
        // length.
        if(screenGroup == null) return;
        screenGroup.setFillParent(true);
        contentGroup.addActor(screenGroup);

        screenGroups.add(screenGroup);

        Tab tab = new Tab(renderer, title, xRegion, content);
        // A libGDX ButtonGroup checks the first button added to it by default, so the first tab
        // starts checked.
        tabGroup.add(tab);
        final ScreenGroup screen = screenGroup;

        tab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the tab whose page is already shown does nothing; the ButtonGroup
                // updates the checked state on its own.
                if(screen.isVisible()) return;

                for(Actor actor : contentGroup.getChildren()) {
                    actor.setVisible(false);
                }

                screen.setVisible(true);
            }
        });

        // Matches the page to the tab's checked state: the first tab's page stays visible and each
        // later page is hidden.
        if(screen.isVisible() != tab.isChecked()) screen.setVisible(tab.isChecked());
        tabs.add(tab);
        selectables.add(selectable);
        layoutTabs();
    }

    /**
     * Called when the {@link TabbedPopup} is refreshed to update the visibility of its {@link Tab}s.
     */
    @Override
    public final void refresh() {
        // Tabs added without a selectable keep whatever visibility they already have. Those that
        // show go first, so that a checked tab that hides gives way to one that shows now.
        for (boolean shown : new boolean[]{true, false})
        for(int i = 0; i < selectables.size; i++) {
            //A tab with a selectable is shown only while that selectable is active.
            if(selectables.get(i) != null && selectables.get(i).isActive() == shown) setTabVisible(i, shown);
        }

        // Hook for subclasses, run after tab visibility is settled.
        onRefresh();
    }

    protected void onRefresh() {}

    /**
     * Fixed at 1448, 840 inside the 1525 by 919 frame; a click slides the popup out through hide.
     */
    protected class CloseButton extends HoverButton {

        public CloseButton(CanvasRenderer renderer) {
            super(renderer);

            setSize(66, 67);
            setPosition(1448, 840);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    TabbedPopup.this.hide();
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Tinted gray while pressed; the tint is reset after the flush so later drawing is not
            // affected.
            if(isPressed()) renderer.setColor(Color.GRAY);

            renderer.drawAssetSizedAt(CachedTexture.get("ui/65"),
                getX(),
                getY(),
                getWidth(),
                getHeight(),
                Alignment.A_7);

            renderer.flush();
            renderer.resetColor();
        }
    }

    /**
     * A checked tab draws its full-size texture with the title centred in the accent color at size
     * 30. An unchecked tab draws a half-width texture against its right edge and its icon 140 px
     * in from the left.
     */
    public static class Tab extends HoverButton {

        private CachedTexture checkedRegion;
        private CachedTexture uncheckedRegion;
        private CachedTexture iconRegion;
        private String title;

        private static final Color ACCENT_COLOR = new Color(0x8b4e23ff);

        public Tab(CanvasRenderer renderer, String title, String xRegion, RingIndicator.Visibility indicatorContent){
            super(renderer);

            this.checkedRegion = CachedTexture.get("ui/75");
            this.uncheckedRegion = CachedTexture.get("ui/74");
            this.title = title;
            this.iconRegion = CachedTexture.get(xRegion);

            // A 15-pixel RingIndicator is pinned to the tab's top-right corner.
            add(new RingIndicator(this.renderer, indicatorContent)).size(15).expand().top().right();
        }

        public Tab setIcon(String xRegion){
            iconRegion = CachedTexture.get(xRegion);

            return this;
        }

        public Tab setTitle(String title){
            this.title = title;

            return this;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if(isPressed()) renderer.setColor(Color.GRAY);

            if(isChecked()){

                renderer.drawAssetSizedAt(checkedRegion, getX(), getY(), getWidth(), getHeight(), Alignment.A_7);
                renderer.drawText(FontConfig.baseFont, title, getX() + getWidth() / 2.0f, getY() + getHeight() / 2.0f, Alignment.A_5, 30, ACCENT_COLOR);

            } else {

                renderer.drawAssetSizedAt(
                    uncheckedRegion,
                    getX()+getWidth(),
                    getY(),
                    getWidth()/2,
                    getHeight(),
                    Alignment.A_9);
                renderer.drawAssetAt(iconRegion, getX()+140, getY() + getHeight()/2.0f, Alignment.A_5);
            }

            renderer.flush();
            renderer.resetColor();
            // Children, including the ring indicator, are drawn after the tab so they sit on top
            // of it.
            super.drawChildren(batch, parentAlpha);
        }
    }
}
