/*
 * Runs at most one hint at a time for the game screen, picked from a fixed list of hint objects
 * built in the constructor. Each update, if none is showing, the first entry in list order whose
 * isActive is true becomes current and gets onShow. That hint is then reset and updated every
 * frame until isActive turns false, when it gets onHide and the slot is cleared. render draws only
 * the current hint.
 */
package com.dravorio.quasavik.screens.ui.gamescreen.hint;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.GameScreen;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemAlpha;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemBeta;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.RewardPopupHint;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.ShortcutPopupHint;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemGamma;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemEta;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemDelta;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemEpsilon;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemZeta;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintListItem;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemIota;
import com.dravorio.quasavik.screens.ui.gamescreen.hint.list.HintItemMike;

import java.util.Iterator;

public class HintOverlay {

    /**
     * List order is priority: when several hints are active at once, the one added earliest in the
     * constructor is chosen.
     */
    private Array<BaseHint> entries = new Array<>();
    /**
     * Null means no hint is showing, so the next update searches the list again.
     */
    private BaseHint currentHint;

    public HintOverlay(GameScreen host) {
        this.entries.add(new HintItemZeta(host));
        this.entries.add(new ShortcutPopupHint(host));
        this.entries.add(new HintListItem(host));
        this.entries.add(new HintItemMike(host));
        this.entries.add(new HintItemDelta(host));
        this.entries.add(new RewardPopupHint(host));
        this.entries.add(new HintItemEta(host));
        this.entries.add(new HintItemEpsilon(host));
        this.entries.add(new HintItemIota(host));
        this.entries.add(new HintItemAlpha(host));
        this.entries.add(new HintItemBeta(host));
        this.entries.add(new HintItemGamma(host));
    }

    public BaseHint getCurrentHint() {
        return this.currentHint;
    }

    public void update(float delta) {
        // An exception from any hint ends this update step without reaching the caller, leaving
        // currentHint as it was at that point.
        try {
            // With no active hint, start the first entry that can show.
            if (this.currentHint == null) {
                Iterator<BaseHint> it = this.entries.iterator();
                while (true) {
                    if (it.hasNext()) {
                        BaseHint entry = it.next();
                        if (entry.isActive()) {
                            this.currentHint = entry;
                            this.currentHint.onShow();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // A hint chosen just above is reset and updated in the same frame it was shown.
            BaseHint hintEntry = this.currentHint;
            if (hintEntry != null) {
                hintEntry.reset();
                this.currentHint.update(delta);
                // A hint that turns inactive is hidden and cleared here, and the next update can
                // pick a new one.
                if (!this.currentHint.isActive()) {
                    this.currentHint.onHide();
                    this.currentHint = null;
                }
            }
        } catch (Exception exception) {
        }
    }

    public void render(CanvasRenderer renderer) {
        if (this.currentHint == null) {
            return;
        }
        // The background is drawn before the hint so the hint appears on top of it.
        this.currentHint.onDrawBackground(renderer);
        this.currentHint.drawHint(renderer);
    }
}
