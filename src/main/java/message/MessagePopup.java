package message;

import com.dravorio.core.graphics.Renderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.ClanChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.GeneralChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.NearbyChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.PartyChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.PrivateChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.SystemChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.WorldChatTab;

public class MessagePopup extends TabbedPopup {

    /**
     * Unlike EventPopup, this constructor adds only the tabs and no extra actor.
     */
    public MessagePopup(Renderer renderer) {
        super(renderer, PopupType.MESSAGE_POPUP);
        addTabs();
    }

    /**
     * Each of the seven chat tabs gets the same context inherited from TabbedPopup. The tabs are
     * added in the order of these calls, from general chat first to system chat last.
     */
    private void addTabs() {
        addTab("Chung", "icon/578", new GeneralChatTab(context));
        addTab("Thế giới", "icon/579", new WorldChatTab(context));
        addTab("Lân cận", "icon/580", new NearbyChatTab(context));
        addTab("Tổ đội", "icon/264", new PartyChatTab(context));
        addTab("Bộ lạc", "icon/263", new ClanChatTab(context));
        addTab("Chat riêng", "icon/581", new PrivateChatTab(context));
        addTab("Hệ thống", "icon/582", new SystemChatTab(context));
    }

}
