package jalteMex;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.Skill;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.axe.AxeEntity;
import com.dravorio.quasavik.spine2d.SpineSkeletons;

public class AxeSkill extends Skill {

    private AxeEntity axe;

    public AxeSkill(AxeEntity axe) {
        // Skill takes the axe's owner, so a null axe throws here before it is stored.
        super(axe.getOwner());
        this.axe = axe;
        setDepth(6.5E06F);
        loadSkeleton("skeletons/vfxs/axe", 0.25f, new SpineSkeletons.FloatAnimator(0));
    }
}
