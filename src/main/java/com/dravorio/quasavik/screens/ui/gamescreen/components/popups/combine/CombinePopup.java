/*
 * Builds the crafting popup: eight selectable tabs, each tied to one value of
 * GameWorld.crafting.slot, plus one ItemPanel after them. The popup keeps no selection state of
 * its own, because every predicate reads the global crafting slot each time it is called. Whatever
 * code sets that slot therefore decides which tab counts as selected. Tabs are registered once in
 * the constructor.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.BrewTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.CombinePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.CombineTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.FusionTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.TransmuteTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.tabs.UpgradeTab;

public class CombinePopup extends TabbedPopup {

    /**
     * Only the upgrade tab is kept in a field. It is assigned inside the first addSelectableTab
     * call, so it is non-null once the constructor returns.
     */
    public UpgradeTab upgradeTab;

    public CombinePopup(CanvasRenderer renderer) {
        super(renderer, PopupType.COMBINE_POPUP);

        // Runs after the super call, since each panel is built with the inherited this.renderer.
        this.buildTabs();
    }


    /**
     * Registration order must match the predicates: the Nth tab added is shown only while
     * GameWorld.crafting.slot equals N, counting from 0. Reordering these calls without changing
     * the predicates shows the wrong tab.
     */
    private void buildTabs() {

        this.addSelectableTab(
                "Nâng cấp",
                "icon/276",  upgradeTab = new UpgradeTab(this.renderer),
                CombinePopup::isTab0Selected);
        // Slots 1 and 2 each get their own CombinePanel instance, as slots 4 and 5 each get their
        // own CombineTab, so no panel object is shared between two tabs.
        this.addSelectableTab(
                "Linh hồn",
                "icon/276",  new CombinePanel(this.renderer),
                CombinePopup::isTab1Selected);
        this.addSelectableTab(
                "Nguyên tố",
                "icon/276",  new CombinePanel(this.renderer),
                CombinePopup::isTab2Selected);
        this.addSelectableTab(
                "Pha chế",
                "icon/276",  new BrewTab(this.renderer),
                CombinePopup::isTab3Selected);
        this.addSelectableTab(
                "Chế tác",
                "icon/276",  new CombineTab(this.renderer),
                CombinePopup::isTab4Selected);
        this.addSelectableTab(
                "Luyện đá",
                "icon/276",  new CombineTab(this.renderer),
                CombinePopup::isTab5Selected);
        this.addSelectableTab(
                "Chuyển hóa",
                "icon/0",  new TransmuteTab(this.renderer),
                CombinePopup::isTab6Selected);
        this.addSelectableTab(
                 "Ghép vật tổ",
                "icon/0",  new FusionTab(this.renderer),
                CombinePopup::isTab7Selected);

        // Added without a slot predicate, so, unlike the tabs, it does not depend on
        // GameWorld.crafting.slot.
        this.addActor(new ItemPanel(this.renderer));
    }


    @Override
    public void tick(float deltaTime) {
        InputController.getInstance().isKeyPressed(0x27);

    }

    /**
     * For example, with crafting.slot at 3 only isTab3Selected returns true, which picks the
     * BrewTab. A slot outside 0 to 7 makes every predicate return false.
     */
    private static boolean isTab0Selected() {
        return GameWorld.crafting.slot == 0;
    }

    private static boolean isTab1Selected() {
        return GameWorld.crafting.slot == 1;
    }

    private static boolean isTab2Selected() {
        return GameWorld.crafting.slot == 2;
    }

    private static boolean isTab3Selected() {
        return GameWorld.crafting.slot == 3;
    }

    private static boolean isTab4Selected() {
        return GameWorld.crafting.slot == 4;
    }

    private static boolean isTab5Selected() {
        return GameWorld.crafting.slot == 5;
    }

    private static boolean isTab6Selected() {
        return GameWorld.crafting.slot == 6;
    }

    private static boolean isTab7Selected() {
        return GameWorld.crafting.slot == 7;
    }

    @Override
    protected void onHidden() {

    }
}
