package com.dravorio.quasavik.models.trade;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.badlogic.gdx.utils.Array;

/**
 * A gift trade between two characters.
 */
public final class Trade {
    private Trade() {
    }

    /**
     * One trade as this client sees it: its own offer (gold and items, chosen here until it is
     * locked) and the partner's, as the server sends them. Gold and items change hands only when
     * both sides have locked and accepted.
     */
    public static class Session {
        public int partnerId = -1;
        public String partnerName = "";
        public int partnerLevel;
        public String partnerAvatar = "";
        public int myGold;
        public final Array<Item> myItems = new Array<>();
        public boolean myLocked;
        public boolean myAccepted;
        public int partnerGold;
        public final Array<Item> partnerItems = new Array<>();
        public boolean partnerLocked;
        public boolean partnerAccepted;
    }
}
