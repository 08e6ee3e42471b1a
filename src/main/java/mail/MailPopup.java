package mail;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.MailHeader;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.mail.tabs.InboxTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.mail.tabs.MailTab;

public class MailPopup extends TabbedPopup {
    public MailPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.MAIL_POPUP);
        // Tabs are added before the header, so the header becomes the later child of this popup.
        addTabs();
        this.addActor(new MailHeader(context));
    }

    private void addTabs() {
        // Tabs appear in the order they are added, with the inbox first.
        addTab("Hòm thư", "icon/283", new InboxTab(context));
        addTab("Gửi thư", "icon/284", new MailTab(context));
    }

}
