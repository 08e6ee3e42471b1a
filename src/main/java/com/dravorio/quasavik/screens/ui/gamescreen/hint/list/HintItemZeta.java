/*
 * Guides the player through an equipment step while the build layout is at stage 6, step 0,
 * choosing each frame which UI element the hint points at. isActive decides whether the hint runs;
 * onUpdate reads equipment slots 0 and 4 and the visibility of several popups, then sets the
 * inherited hintTarget, selectedButton or lastPosition. Filled slots lead the player to unequip
 * through the menu's bag tab. With both slots empty, the hint walks through the combine popup's
 * upgrade steps, a mode-2 item list, or an NPC.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemActionMenu;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemMenuOptions;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.CombinePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.BagTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.BaseHint;
import layout.BuildLayout;
import menu.MenuPanel;

public class HintItemZeta extends BaseHint {

    public HintItemZeta(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isActive() {
        // Returning false while the reward popup is showing keeps this hint from pointing at
        // anything underneath it.
        if(screen.ui.getPopup(RewardItemsPopup.class).isVisible()) {
            return false;
        }
        final BuildLayout progress = GameWorld.buildLayout;
        // step + 1 == 1 holds only when step is 0, so stage 6 with step 0 activates the hint and
        // stage 6 with step 1 does not.
        return progress.stage == 6 && progress.step + 1 == 1;
    }

    @Override
    public void onUpdate(float delta) {
        // All popups are looked up on every update because their visibility can change between
        // frames and each branch below reads it.
        final MenuPanel list = screen.ui
            .getPopup(MenuPanel.class);
        final Button bottomBtn = list.findTab(BagTab.class);
        final BagTab tabGroup = list.findChild(BagTab.class);
        final InfoItemPopup infoPopup = screen.ui
            .getPopup(InfoItemPopup.class);
        final CombinePopup combine = screen.ui
            .getPopup(CombinePopup.class);
        final ItemListPopup diceRoller = screen.ui
            .getPopup(ItemListPopup.class);
        final InputPopup showNothing = screen.ui
            .getPopup(InputPopup.class);

        // Slot 0 is tested before slot 4, so when both are filled the hint first handles slot 0 in
        // the outer else branch.
        if(GameWorld.equipment.get(0) == null) {
            if(GameWorld.equipment.get(4) == null) {
                // While the menu panel is open with both slots empty, this branch leaves
                // hintTarget and selectedButton as the previous frame set them.
                if(list.isVisible()) {
                    // Do nothing
                }

                else if(combine.isVisible()) {

                    hintTarget = combine;

                    // The combine steps run in a fixed order: fill the equip slot, then the
                    // material slot, then press upgrade. Each frame the hint targets the first
                    // step that is still unfinished.
                    if(combine.upgradeTab.getEquipSlot().getItem() == null) {
                        // If the info popup is showing an item of type id 3, the hint points at
                        // its equip option; otherwise it points at slot 3 of the upgrade info
                        // panel.
                        if(infoPopup.isVisible() &&
                            infoPopup.currentItem().template.type.id == 3) {
                            hintTarget = infoPopup;
                            selectedButton = infoPopup.findButton(ItemMenuOptions.equipOption);
                        } else {
                            selectedButton = combine.upgradeTab.infoPanel.findSlot(3);
                        }
                    }

                    else if(combine.upgradeTab.getMaterialSlot().getItem() == null) {

                        if(showNothing.isVisible()) {
                            // The input popup's text is reset to "50" on every frame it is
                            // visible, before the hint points at its button.
                            showNothing.setText("50");
                            hintTarget = showNothing;
                            selectedButton = showNothing.getButton();
                        } else {
                            // This is the same pattern as the equip slot, keyed on type id 12 and
                            // panel slot 12.
                            if(infoPopup.isVisible() &&
                                infoPopup.currentItem().template.type.id == 12) {
                                hintTarget = infoPopup;
                                selectedButton = infoPopup.findButton(ItemMenuOptions.equipOption);
                            } else {
                                selectedButton = combine.upgradeTab.infoPanel.findSlot(12);
                            }
                        }
                    }

                    else {
                        selectedButton = combine.upgradeTab.getUpgradeButton();
                    }
                }

                else if(diceRoller.isVisible() && diceRoller.mode == 2) {
                    hintTarget = diceRoller;
                    // The assignment inside the condition tries the first label and falls back to
                    // the second only when findButton returns null. If neither label is found,
                    // selectedButton stays null.
                    if((selectedButton = diceRoller.findButton("Cường hóa trang bị"))
                        == null) {
                        selectedButton = diceRoller.findButton("Nâng cấp trang bị");
                    }
                }

                else {
                    // Point the hint at the first NPC of type 2
                    for (Npc npc : GameWorld.npcs) {
                        // Only the first NPC whose template kind is 2 is used. If none exists,
                        // lastPosition keeps its earlier value.
                        if(npc.template.kind != 2) continue;
                        lastPosition.set(npc.getPosition());
                        break;
                    }
                }
            } else {
                // With slot 0 empty and slot 4 filled, the steps are: open the menu, check the bag
                // tab, select slot 4, then choose unequip in the info popup.
                if(list.isVisible()) {
                    if(bottomBtn.isChecked()) {
                        if(infoPopup.isVisible()) {
                            hintTarget = infoPopup;
                            selectedButton = infoPopup.findButton(ItemActionMenu.unequip);
                        } else {
                            hintTarget = list;
                            selectedButton = tabGroup.bagHeader.getSlot(4);
                        }
                    } else {
                        // The tab is not selected yet, so point at its button
                        hintTarget = bottomBtn;
                        selectedButton = bottomBtn;
                    }
                } else {
                    // The chained assignment makes the menu button both the target and the
                    // selected button.
                    selectedButton = hintTarget = screen.ui.panel.menuButton;
                }
            }
        } else {
            // This follows the same unequip sequence as the slot 4 branch above, but selects bag
            // slot 0.
            if(list.isVisible()) {
                if(bottomBtn.isChecked()) {
                    if(infoPopup.isVisible()) {
                        hintTarget = infoPopup;
                        selectedButton = infoPopup.findButton(ItemActionMenu.unequip);
                    } else {
                        hintTarget = list;
                        selectedButton = tabGroup.bagHeader.getSlot(0);
                    }
                } else {
                    // The tab is not selected yet, so point at its button
                    hintTarget = bottomBtn;
                    selectedButton = bottomBtn;
                }
            } else {
                selectedButton = hintTarget = screen.ui.panel.menuButton;
            }
        }
    }

}
