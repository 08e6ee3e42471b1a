package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputManager;
import com.dravorio.quasavik.TabState;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabBar;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.BrewTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.CombineTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.ElementTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.FusionTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.SoulTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.StoneTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.TransmuteTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.UpgradeTab;

public class JobHolder extends DismissablePanel {

    /**
     * Only the upgrade tab is kept in a field. The other tabs are held only by the panel.
     */
    public UpgradeTab upgradeTab;

    public JobHolder(CanvasRenderer renderer) {
        super(renderer, PopupType.COMBINE_POPUP);

        // Runs after the super constructor so that this.renderer is already set when the tabs are
        // built.
        this.buildTabs();
    }


    /**
     * Registration order must match the predicates: the Nth tab added is shown only while
     * TabState.Index.SELECTED equals N, counting from 0. Reordering these calls without changing
     * the predicates shows the wrong tab.
     */
    private void buildTabs() {

        this.addSelectableTab(
                "Nâng cấp",
                "icon/276",  upgradeTab = new UpgradeTab(this.renderer),
                JobHolder::isTab0Selected);
        this.addSelectableTab(
                "Linh hồn",
                "icon/276",  new SoulTab(this.renderer),
                JobHolder::isTab1Selected);
        this.addSelectableTab(
                "Nguyên tố",
                "icon/276",  new ElementTab(this.renderer),
                JobHolder::isTab2Selected);
        this.addSelectableTab(
                "Pha chế",
                "icon/276",  new BrewTab(this.renderer),
                JobHolder::isTab3Selected);
        this.addSelectableTab(
                "Chế tác",
                "icon/276",  new CombineTab(this.renderer),
                JobHolder::isTab4Selected);
        this.addSelectableTab(
                "Luyện đá",
                "icon/276",  new StoneTab(this.renderer),
                JobHolder::isTab5Selected);
        this.addSelectableTab(
                "Chuyển hóa",
                "icon/0",  new TransmuteTab(this.renderer),
                JobHolder::isTab6Selected);
        this.addSelectableTab(
                 "Ghép vật tổ",
                "icon/0",  new FusionTab(this.renderer),
                JobHolder::isTab7Selected);

        this.addActor(new TabBar(this.renderer));
    }


    @Override
    public void tick(float deltaTime) {
        // Set again on every tick, so while this panel ticks it overrides any threshold set
        // elsewhere.
        InputManager.getInstance().setThreshold(0x27);

    }

    /**
     * Each predicate reads the shared static index, so at most one tab is selected. If the index
     * falls outside 0 to 7, no tab is selected.
     */
    private static boolean isTab0Selected() {
        return TabState.Index.SELECTED == 0;
    }

    private static boolean isTab1Selected() {
        return TabState.Index.SELECTED == 1;
    }

    private static boolean isTab2Selected() {
        return TabState.Index.SELECTED == 2;
    }

    private static boolean isTab3Selected() {
        return TabState.Index.SELECTED == 3;
    }

    private static boolean isTab4Selected() {
        return TabState.Index.SELECTED == 4;
    }

    private static boolean isTab5Selected() {
        return TabState.Index.SELECTED == 5;
    }

    private static boolean isTab6Selected() {
        return TabState.Index.SELECTED == 6;
    }

    private static boolean isTab7Selected() {
        return TabState.Index.SELECTED == 7;
    }

    @Override
    protected void onHidden() {

    }
}
