/*
 * Sets up the mail popup as a tabbed popup of type MAIL_POPUP. It holds a MailBoxTab and a
 * MailTab, and an ItemPanel actor is added after both tabs.
 */
package mail;

import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.mail.tabs.MailBoxTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.mail.tabs.MailTab;

public class MailPopup extends TabbedPopup {
    public MailPopup(CanvasRenderer renderer) {
        super(renderer, PopupType.MAIL_POPUP);
        addTabs();
        this.addActor(new ItemPanel(renderer));
    }

    /**
     * Both tabs get the same renderer, and each has its own label and icon path.
     */
    private void addTabs() {
        addTab("Hòm thư", "icon/283", new MailBoxTab(renderer));
        addTab("Gửi thư", "icon/284", new MailTab(renderer));
    }

}
