package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameSession;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.TabButton;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.DismissablePanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.PopupFrame;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.tabs.GiftcodeTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.tabs.WelfareEntry;

public class WelfarePopup extends DismissablePanel {

    private final Array<WelfareEntry> entries = new Array<>();

    /**
     * Field initializers run after the superclass constructor, so graphics must already be set by
     * then.
     */
    private GiftcodeTab giftcodeTab = new GiftcodeTab(graphics);

    public WelfarePopup(CanvasRenderer renderer) {
        super(renderer, PopupType.WELFARE);

        addActor(new PopupFrame(graphics));
    }

    @Override
    protected void getWorldInfo() {
        super.getWorldInfo();

        int tabCount = getTabCount();
        int size = GameSession.current.welfareItems.size;
        // Create one tab per welfare item, followed by the gift code tab
        if (tabCount < size + 1) {

            // On first build with no tabs and 3 items, this adds 3 entry tabs and then the gift
            // code tab, 4 in all, so later calls skip this block.
            int missing = size - getTabCount();
            for (int i = 0; i < missing; i++) {
                WelfareEntry entry = new WelfareEntry(graphics);
                addTab(
                        "",
                        "",
                        entry,
                        null,
                        new TabButton.BadgeCondition() {
                            @Override
                            public boolean isVisible() {
                                // Reads the entry's current item each time it is asked, so the
                                // badge follows later setItem calls and shows only while that item
                                // is claimable.
                                return entry.getItem().claimable;
                            }
                        }
                );
                entries.add(entry);
            }
            appendTab("Giftcode", "icon/262", giftcodeTab);
        }

        // Entry tabs come before the gift code tab, so tab index i and entries index i refer to
        // the same item.
        for (int i = 0; i < GameSession.current.welfareItems.size; i++) {

            WelfareData.Entry data = GameSession.current.welfareItems.get(i);
            updateTab(
                    i,
                    data.title,
                    data.icon
            );
            entries.get(i).setItem(data);
        }
    }
}
