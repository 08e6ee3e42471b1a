package com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.ui.PopupType;
import com.dravorio.quasavik.screens.ui.gamescreen.components.RingIndicator;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.ItemPanel;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.TabbedPopup;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.tabs.GiftCodeTab;
import com.dravorio.quasavik.screens.ui.gamescreen.components.popups.welfare.tabs.WelfareEntry;

public class WelfarePopup extends TabbedPopup {

    private final Array<WelfareEntry> entries = new Array<>();

    /**
     * Field initializers run after the superclass constructor, so renderer must already be set by
     * then.
     */
    private GiftCodeTab giftcodeTab = new GiftCodeTab(renderer);

    private int giftcodeIndex = -1;

    public WelfarePopup(CanvasRenderer renderer) {
        super(renderer, PopupType.WELFARE);

        addActor(new ItemPanel(renderer));
    }

    @Override
    protected void onShown() {
        super.onShown();

        int tabCount = getStatus();
        int size = GameWorld.welfare.items.size;
        // Create one tab per welfare item, and the gift code tab once
        if (tabCount < size + 1) {

            // On first build with no tabs and 3 items, this adds 3 entry tabs and then the gift
            // code tab, 4 in all, so later calls skip this block.
            int missing = size - entries.size;
            for (int i = 0; i < missing; i++) {
                WelfareEntry entry = new WelfareEntry(renderer);
                addConditionalTab(
                        "",
                        "",
                        entry,
                        null,
                        new RingIndicator.Visibility() {
                            @Override
                            public boolean isVisible() {
                                // Reads the entry's current item each time it is asked, so the
                                // badge follows later setItem calls and shows only while that item
                                // is claimable.
                                return entry.getData().flagged;
                            }
                        }
                );
                entries.add(entry);
            }
            if (giftcodeIndex < 0) {
                giftcodeIndex = getStatus();
                addTab("Giftcode", "icon/262", giftcodeTab);
            }
        }

        // Entry tabs added after the gift code tab sit one tab index past their entries index.
        for (int i = 0; i < GameWorld.welfare.items.size; i++) {

            items.Item data = GameWorld.welfare.items.get(i);
            updateTab(
                    i < giftcodeIndex ? i : i + 1,
                    data.title,
                    data.label
            );
            entries.get(i).setData(data);
        }
    }

    /** Each 66 (a claim, a gift code) replaces the categories: the entries show the new ones. */
    @Override
    protected void onRefresh() {
        for (int i = 0; i < entries.size && i < GameWorld.welfare.items.size; i++) entries.get(i).setData(GameWorld.welfare.items.get(i));
    }
}
