package com.dravorio.quasavik.screens.ui.gamescreen.hint.list;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.ui.Ui;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InfoAction;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.MessagePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.CombinePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.generic.tabs.TabGroup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.HintPanel;

public class HintListPanel extends HintPanel {

    public HintListPanel(GameScreen gameScreen) {
        super(gameScreen);
    }

    @Override
    public boolean isHintBlocked() {
        // A visible RewardItemsPopup overrides the tutorial check, so the hint is never blocked
        // while it is shown.
        if(Ui.Components.find(RewardItemsPopup.class).isVisible()) {
            return false;
        }
        final Tutorial.Progress progress = GameWorld.tutorialProgress;
        return progress.stage == 6 && progress.step + 1 == 1;
    }

    @Override
    public void tick(float delta) {
        final Windows.BagWindow list = Ui.Components
            .find(Windows.BagWindow.class);
        final Button bottomBtn = list.getComponent(TabGroup.class);
        final TabGroup tabGroup = list.getTabs(TabGroup.class);
        final InfoItemPopup infoPopup = Ui.Components
            .find(InfoItemPopup.class);
        final CombinePopup combine = Ui.Components
            .find(CombinePopup.class);
        final DismissablePanel diceRoller = Ui.Components
            .find(DismissablePanel.class);
        final MessagePopup showNothing = Ui.Components
            .find(MessagePopup.class);

        // The combine, dice and NPC flow runs only when tabList entries 0 and 4 are both null; the
        // two bag flows below differ only in the header slot they point at, 4 or 0.
        if(GameWorld.Screens.tabList.get(0) == null) {
            if(GameWorld.Screens.tabList.get(4) == null) {
                if(list.isVisible()) {
                    // Do nothing
                }

                else if(combine.isVisible()) {

                    // The combine hint walks the slots in order: the first slot, then the second,
                    // then the combine button once both hold items.
                    activeTab = combine;

                    if(combine.panel.getFirstSlot().getItem() == null) {
                        // The info popup wins over the inventory slot only when its item's
                        // template type matches the slot number pointed at, 3 here and 12 below.
                        if(infoPopup.isVisible() &&
                            infoPopup.getLabel().item.template.type == 3) {
                            activeTab = infoPopup;
                            focusedActor = infoPopup.addTab(InfoAction.SECONDARY);
                        } else {
                            focusedActor = combine.panel.inventory.getSlot(3);
                        }
                    }

                    else if(combine.panel.getSecondSlot().getItem() == null) {

                        // An open message popup takes priority over the second slot, and its text
                        // is set again on every tick while it stays visible.
                        if(showNothing.isVisible()) {
                            showNothing.setText("50");
                            activeTab = showNothing;
                            focusedActor = showNothing.getTitleLabel();
                        } else {
                            if(infoPopup.isVisible() &&
                                infoPopup.getLabel().item.template.type == 12) {
                                activeTab = infoPopup;
                                focusedActor = infoPopup.addTab(InfoAction.SECONDARY);
                            } else {
                                focusedActor = combine.panel.inventory.getSlot(12);
                            }
                        }
                    }

                    else {
                        focusedActor = combine.panel.getCombineButton();
                    }
                }

                else if(diceRoller.isVisible() && diceRoller.tabCount == 2) {
                    activeTab = diceRoller;
                    // The dice branch applies only with exactly two tabs; a null from addTab for
                    // the first label falls back to the second.
                    if((focusedActor = diceRoller.addTab("Cường hóa trang bị"))
                        == null) {
                        focusedActor = diceRoller.addTab("Nâng cấp trang bị");
                    }
                }

                else {
                    // Point the hint at the first NPC of type 2
                    for (Npc npc : GameWorld.npcs) {
                        // Only the first type 2 NPC in list order is used; with none, hintTarget
                        // keeps its previous value.
                        if(npc.info.data.type != 2) continue;
                        hintTarget.set(npc.getPosition());
                        break;
                    }
                }
            } else {
                if(list.isVisible()) {
                    // The info popup is preferred over the bag slot only once the tab button is
                    // checked.
                    if(bottomBtn.isChecked()) {
                        if(infoPopup.isVisible()) {
                            activeTab = infoPopup;
                            focusedActor = infoPopup.addTab(InfoAction.PRIMARY);
                        } else {
                            activeTab = list;
                            focusedActor = tabGroup.bagHeader.getSlot(4);
                        }
                    } else {
                        // The tab is not selected yet, so point at its button
                        activeTab = bottomBtn;
                        focusedActor = bottomBtn;
                    }
                } else {
                    // With the bag closed, the HUD menu button is both the active tab and the
                    // focused actor.
                    focusedActor = activeTab = Ui.Components.hud.menuButton;
                }
            }
        } else {
            if(list.isVisible()) {
                if(bottomBtn.isChecked()) {
                    if(infoPopup.isVisible()) {
                        activeTab = infoPopup;
                        focusedActor = infoPopup.addTab(InfoAction.PRIMARY);
                    } else {
                        activeTab = list;
                        focusedActor = tabGroup.bagHeader.getSlot(0);
                    }
                } else {
                    // The tab is not selected yet, so point at its button
                    activeTab = bottomBtn;
                    focusedActor = bottomBtn;
                }
            } else {
                focusedActor = activeTab = Ui.Components.hud.menuButton;
            }
        }
    }

}
