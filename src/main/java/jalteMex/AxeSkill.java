/*
 * Gives an axe dart its visual: it animates on the dart's actor at a fixed draw depth, using the
 * axe skeleton from the vfx skeletons.
 */
package jalteMex;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.axe.AxeDart;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class AxeSkill extends Animator {

    private AxeDart axe;

    public AxeSkill(AxeDart axe) {
        super(axe.getActor());
        this.axe = axe;
        setDepth(6.5E06F);
        loadSkeleton("skeletons/vfxs/axe", 0.25f, new SpineLoader.Options(0));
    }
}
