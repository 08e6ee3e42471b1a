/*
 * Names the kinds of popup, each carrying a modal flag and a closable flag that code can read
 * through Popup.popupType. Constants listed without arguments get both flags true through the
 * no-argument constructor.
 */
package com.dravorio.quasavik.screens.ui;

public enum PopupType {
    DEFAULT,
    LOGIN_PANEL,
    REGIS_PANEL,
    DOWNLOAD_RESOURCES_PANEL,
    CREATE_PLAYER_PANEL,
    DISCONNECTED_PANEL,
    SERVER_LIST_PANEL,
    CLEAR_DATA_PANEL,
    /**
     * Explicit arguments are (modal, closable), so this one is closable but not modal.
     */
    CONFIRM_POPUP(false, true),
    SMALL_CONFIRM_POPUP(false, false),
    MENU_NPC_POPUP,
    MENU_NPC_POPUP_V2,
    ZONE_POPUP,
    VIP_POPUP,
    GENERIC_POPUP,
    WELFARE,
    TEAM_POPUP,
    CHAT_POPUP,
    SETTING_POPUP,
    SETTING_2_POPUP,
    RANK_POPUP,
    MAIL_POPUP,
    COMBINE_POPUP,
    TRANSACTION_POPUP,
    RECHARGE_POPUP,
    SHORTCUT_SKILL(false, true),
    INFO_ITEM_POPUP(false, false),
    INPUT_POPUP(false, false),
    /**
     * Modal yet not closable, the reverse of CONFIRM_POPUP.
     */
    EXHAUSTED_POPUP(true, false),
    MENU_POPUP(false,false),
    DAME_BOSS_POPUP(false,false),
    SHOP_CONSIGNMENT_POPUP,
    CLAN_POPUP,
    BOX_POPUP,
    QUEST_POPUP,
    MINI_MAP_POPUP,
    SHOP_POPUP,
    EVENT_POPUP,
    MESSAGE_POPUP,
    HANDBOOK_POPUP,
    COLLECTION_POPUP,
    OTHER_RANK_POPUP,
    CHOOSE_WEAPON_POPUP(true,false),
    INFO_PLAYER_POPUP(false, true),
    INFO_OPTION_INFO_POPUP(false, false),
    REWARD_ITEMS_POPUP(false,false),
    ;

    PopupType() {
        this(true, true);
    }

    public boolean modal, closable;

    PopupType(boolean modal, boolean closable) {
        this.modal = modal;
        this.closable = closable;
    }
}
