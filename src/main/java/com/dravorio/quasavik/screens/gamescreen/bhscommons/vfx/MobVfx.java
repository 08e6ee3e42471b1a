/*
 * Plays a one-shot skill effect on a game object's actor: the skeleton loads hidden, useSkill
 * shows it above the target's midpoint, and the completion listener hides it again.
 */
package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;
import com.esotericsoftware.spine.AnimationState;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class MobVfx extends Animator {
   private GameObject target;

   public MobVfx(GameObject animatable) {
      super(animatable.getActor());
      this.target = animatable;
      this.loadSkeleton("skeletons/vfxs/mob", 0.25F, new SpineLoader.Options(0.2F));
      this.setEnabled(false);
      // Hide the effect once its animation has played.
      this.addListener(new AnimationState.AnimationStateAdapter() {
         @Override
         public void complete(AnimationState.TrackEntry entry) {
            MobVfx.this.onFinish();
         }
      });
   }

   public void onFinish() {
      this.setEnabled(false);
   }

   public void useSkill() {
      // While the hideenv setting is on, the skill effect is skipped and stays hidden.
      if (!GameSettings.hideEnv) {
         // Lifts the effect by half the target's height, so a target 40 units tall gets it 20
         // units up.
         this.setOffset(0.0F, this.target.getHeight() / 2.0F);
         // Playing once without looping lets the completion listener fire and hide it.
         this.playAnimation("skill1", false, 1.0F);
         this.setEnabled(true);
      }

   }
}
