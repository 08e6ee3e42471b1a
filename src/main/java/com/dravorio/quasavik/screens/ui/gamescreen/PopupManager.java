/*
 * Keeps one instance of each game popup as a child actor and opens or closes them by PopupType or
 * looks them up by class. The constructor creates every popup once, so later calls only change
 * visibility and drawing order and never create or remove actors. togglePopup hides every other
 * popup before it shows the one asked for. showPopup closes other popups only when the requested
 * type is modal, and only those whose type is closable. Each method scans the children in the
 * order they were added.
 */
package com.dravorio.quasavik.screens.ui.gamescreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.Popup;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.CountdownPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.BossPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ChoicePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ConfirmPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.InputPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemListPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PlayerMenuPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.RevivePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ZonePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PasswordPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.box.BoxPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.chooseweapon.ChooseWeaponPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.clan.ClanPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.combine.CombinePopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.handbook.HandbookPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.infoitem.InfoItemPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.minimap.MiniMapPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.quest.QuestPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rank.RankPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.rewarditems.RewardItemsPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.setting.SettingPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shop.ShopPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shopconsignment.ConsignmentPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.shortcutskill.ShortcutSkillPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.team.TeamPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.transaction.TransactionPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.vip.VipPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.RewardPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.WelfarePopup;

public class PopupManager extends Popup {
    /**
     * addPopups must run before any lookup, because every method below only searches the children
     * it adds. With childrenOnly the container itself is skipped by hit detection, so touches
     * reach only its popups.
     */
    public PopupManager(CanvasRenderer canvasRenderer) {
        super(canvasRenderer, PopupType.DEFAULT);
        addPopups();
        setTouchable(Touchable.childrenOnly);
    }

    /**
     * The order of addActor sets the initial draw order, with later children drawn on top. It also
     * sets which child findPopup returns first when more than one is an instance of the requested
     * class.
     */
    private void addPopups() {
        addActor(new ConfirmPopup(renderer));
        addActor(new ChoicePopup(renderer));
        addActor(new ItemListPopup(renderer));
        addActor(new menu.MenuPanel(renderer));
        addActor(new ConsignmentPopup(renderer));
        addActor(new TeamPopup(renderer));
        addActor(new WelfarePopup(renderer));

        addActor(new PlayerMenuPopup(renderer));
        addActor(new InfoItemPopup(renderer));
        addActor(new ZonePopup(renderer));
        addActor(new RewardPopup(renderer));
        addActor(new InputPopup(renderer));

        addActor(new RevivePopup(renderer));
        addActor(new PasswordPopup(renderer));
        addActor(new BossPopup(renderer));
        addActor(new ClanPopup(renderer));
        addActor(new SettingPopup(renderer));
        addActor(new WelvoTia.SettingPopup(renderer));

        addActor(new RankPopup(renderer));
        addActor(new solmevex.OtherRankPopup(renderer));

        addActor(new ShortcutSkillPopup(renderer));
        addActor(new CombinePopup(renderer));
        addActor(new BoxPopup(renderer));
        addActor(new VipPopup(renderer));
        addActor(new QuestPopup(renderer));
        addActor(new MiniMapPopup(renderer));
        addActor(new ShopPopup(renderer));
        addActor(new TransactionPopup(renderer));
        addActor(new mail.MailPopup(renderer));
        addActor(new CountdownPopup(renderer));
        addActor(new playerinfo.PlayerInfoPopup(renderer));
        addActor(new ChooseWeaponPopup(renderer));
        addActor(new HandbookPopup(renderer));
        addActor(new RewardItemsPopup(renderer));
        addActor(new recharge.RechargePopup(renderer));
        addActor(new TorneTor.EventPopup(renderer));

        addActor(new message.MessagePopup(renderer));
        addActor(new collection.CollectionPopup(renderer));
    }

    /**
     * Every other popup is hidden whatever its state. For the requested type, a visible popup is
     * hidden and a hidden one is remembered. For example, if the requested type is open, the call
     * closes it and all others. If it is closed, the call closes the others and then opens it.
     * Children that are not Popup instances are left alone.
     */
    public void togglePopup(PopupType popupType) {
        Popup showPopup = null;
        for (Actor actor : getChildren()) {
            if (actor instanceof Popup) {
                Popup popup = (Popup) actor;
                if (popup.popupType == popupType) {
                    if (popup.isVisible()) { // hide
                        popup.hide();
                    } else {
                        // If several hidden children share the type, only the last one scanned is
                        // kept and shown.
                        showPopup = popup;
                    }
                } else {
                    popup.hide();
                }
            }
        }
        // Showing waits until the loop ends, so it happens after all the hides.
        if (showPopup != null) {
            showPopup.show();
        }
    }

    public void hideAll() {
        for (Actor actor : getChildren()) {
            if (actor instanceof Popup) {
                Popup popup = (Popup) actor;
                popup.hide();
            }
        }
    }
    /**
     * The cast is unchecked but guarded by isInstance, so it cannot fail. The method returns null
     * when no child matches.
     */
    public <T extends Popup> T findPopup(Class<T> clazz) {
        for (Actor actor : getChildren()) {
            if (clazz.isInstance(actor)) {
                return (T) actor;
            }
        }
        return null;
    }
    public  void showPopup(PopupType pu) {
        Popup po = null;
        // Iterates over a copy of the child list, so the loop is unaffected if hide changes the
        // children.
        for (Actor actor : new SnapshotArray<Actor>(getChildren())) {
            if (actor instanceof Popup p) {
                if (p.popupType == pu) {
                    // A visible popup of the requested type is not hidden here; it is shown again
                    // below.
                    po = p;
                } else if (p.isVisible()  && pu.modal && p.popupType.closable) {
                    p.hide();
                }
            }
        }
        // toFront moves the popup above its siblings so it draws last and gets hits first. If no
        // child has the type, nothing is shown, but a modal request has still closed the others.
        if (po != null) {
            po.toFront();
            po.show();
        }
    }
    public void hideByType(PopupType pu) {
        for (Actor actor : getChildren()) {
            if (actor instanceof Popup p) {
                    // Unlike showPopup, which keeps only the last match, this hides every popup of
                    // the type.
                    if (p.popupType == pu) p.hide();

            }
        }
    }

}
