/*
 * Keeps the skill animation in step with its plant. Each step compares the plant's current skill
 * with the last one loaded, and on a change it stops the old skill and loads the new one. The
 * loader it stops comes from clearReferences.
 */
package skillview;

import com.dravorio.quasavik.screens.gamescreen.bhscommons.Loader;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.GameObject;
import com.dravorio.quasavik.spine2d.SpineAnimation;
import skill.SkillState;

public class SkillButton extends GameObject {

    private Loader loading;
    private SkillState skill;
    private Plant plant;

    public SkillButton(Plant plant) {
        super(plant.getData());
        this.plant = plant;
        this.setSpeed(4000000f);
    }

    // Reloads the skill animation whenever the plant's current skill changes.
    private void refreshSkill(){
        SkillState newSkill = plant.skillSlot.current;
        // Compares references, so a different SkillState object reloads even if its contents are
        // equal.
        if (newSkill != skill){
            stopSkill();
            loading.stop();
            loadSkill(newSkill.animation, newSkill.image, new SpineAnimation.FloatAnimator(0.2f),
                    newSkill.frames);
            setSkillFrame(newSkill.frameData, newSkill.frameDelay);
            // Stored last, so later steps skip the reload until the skill changes again.
            this.skill = newSkill;
        }
    }

    @Override
    public void onStep(float delta) {
        refreshSkill();
    }

    @Override
    public void clearReferences() {
        this.loading = getLoader().getLoading(Loader.class,true);
    }
}
