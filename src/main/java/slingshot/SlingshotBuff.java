/*
 * Animator bound to a stone dart's actor that loads the slingshot effect skeleton at a fixed
 * depth.
 */
package slingshot;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.StoneDart;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class SlingshotBuff extends Animator
{
    private StoneDart stone;
    
    public SlingshotBuff(final StoneDart stone) {
        // A null stone fails here with a NullPointerException.
        super(stone.getActor());
        this.stone = stone;
        this.setDepth(6500000.0f);
        this.loadSkeleton("skeletons/vfxs/slingshot", 0.25f, new SpineLoader.Options(0.0f));
    }
}
