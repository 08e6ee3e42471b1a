package slingshot;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.BaseEntity;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.stone.Stone;
import com.dravorio.quasavik.spine2d.SpineActor;

public class SlingshotBuff extends BaseEntity
{
    private Stone stone;
    
    /**
     * The stone must not be null, since its context is read before anything else.
     */
    public SlingshotBuff(final Stone stone) {
        super(stone.getContext());
        this.stone = stone;
        this.setDepth(6500000.0f);
        this.loadSkeleton("skeletons/vfxs/slingshot", 0.25f, new SpineActor.TimeOffset(0.0f));
    }
}
