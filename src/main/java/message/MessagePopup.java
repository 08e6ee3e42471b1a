/*
 * Builds the message popup by passing the renderer and the MESSAGE_POPUP type to the TabbedPopup
 * base, then registering seven chat tabs. Each tab has a label, an icon path and its own tab
 * component.
 */
package message;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.ChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.GeneralChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.MessageListTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.NearbyChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.PartyChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.PrivateChatTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.message.tabs.WorldChatTab;

public class MessagePopup extends TabbedPopup {

    public MessagePopup(CanvasRenderer renderer) {
        super(renderer, PopupType.MESSAGE_POPUP);
        // Java requires the base constructor to finish first, so addTabs runs after super returns.
        // The tab components it creates read the inherited renderer field.
        addTabs();
    }

    /**
     * The seven addTab calls run in a fixed sequence. Each receives a newly constructed tab
     * component, so no component instance is shared between two tabs.
     */
    private void addTabs() {
        addTab("Chung", "icon/578", new GeneralChatTab(renderer));
        addTab("Thế giới", "icon/579", new WorldChatTab(renderer));
        addTab("Lân cận", "icon/580", new NearbyChatTab(renderer));
        addTab("Tổ đội", "icon/264", new PartyChatTab(renderer));
        addTab("Bộ lạc", "icon/263", new ChatTab(renderer));
        addTab("Chat riêng", "icon/581", new PrivateChatTab(renderer));
        addTab("Hệ thống", "icon/582", new MessageListTab(renderer));
    }

}
