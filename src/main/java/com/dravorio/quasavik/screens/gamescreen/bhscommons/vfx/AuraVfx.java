package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.Animatable;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.BhsVfx;
import com.dravorio.quasavik.spine2d.SkeletonFactory;

public class AuraVfx extends BhsVfx {
   private Animatable target;

   public AuraVfx(Animatable animatable) {
      super(animatable.getSkeletonData());
      this.target = animatable;
      this.setAnimator(animatable.getAnimator());
      this.loadSkeleton("skeletons/vfxs/aura_fx", 0.25F, new SkeletonFactory.ScaledLoader(0.2F));
      // Starts hidden and stays hidden until playAnimation is called.
      this.setActive(false);
   }

   // Nothing is drawn while visual effects are disabled.
   @Override
   public void onGraphicChanged(CanvasRenderer renderer) {
      if (!GameSettings.disableVfx) {
         super.onGraphicChanged(renderer);
      }

   }

   /**
    * Hides the effect again, even if an animation was left looping.
    */
   public void onStart() {
      this.setActive(false);
   }

   /**
    * Loops the named animation at normal speed and shows it until onStart hides it.
    */
   public void playAnimation(String animationName) {
      this.setAnimation(animationName, true, 1.0F);
      this.setActive(true);
   }
}
