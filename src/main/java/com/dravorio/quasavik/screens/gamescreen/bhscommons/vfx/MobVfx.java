package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.Animatable;
import com.esotericsoftware.spine.AnimationState;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.BhsVfx;
import com.dravorio.quasavik.spine2d.SkeletonFactory;

public class MobVfx extends BhsVfx {
   private Animatable target;

   public MobVfx(Animatable animatable) {
      super(animatable.getSkeletonData());
      this.target = animatable;
      this.setAnimator(animatable.getAnimator());
      this.loadSkeleton("skeletons/vfxs/mob", 0.25F, new SkeletonFactory.ScaledLoader(0.2F));
      this.setActive(false);
      // Hide the effect once its animation has played.
      this.addListener(new AnimationState.AnimationStateAdapter() {
         @Override
         public void complete(AnimationState.TrackEntry entry) {
            MobVfx.this.onFinish();
         }
      });
   }

   public void onFinish() {
      this.setActive(false);
   }

   public void useSkill() {
      // When loadHideEnv returns true, the skill effect is skipped and stays hidden.
      if (!this.loadHideEnv()) {
         // Centres the effect vertically by raising it half the target's height.
         this.setOffset(0.0F, this.target.getHeight() / 2.0F);
         // Plays once without looping, so the completion listener fires and hides it.
         this.setAnimation("skill1", false, 1.0F);
         this.setActive(true);
      }

   }
}
