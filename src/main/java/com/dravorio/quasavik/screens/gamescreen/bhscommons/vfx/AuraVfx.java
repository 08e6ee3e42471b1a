package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;

public class AuraVfx extends Animator {
   private GameObject target;

   public AuraVfx(GameObject animatable) {
      super(animatable.getActor());
      this.target = animatable;
      this.loadSkeleton("skeletons/vfxs/aura_fx", 0.25F, new SpineLoader.Options(0.2F));
      // Starts hidden and stays hidden until playAnimation is called.
      this.setEnabled(false);
   }

   // Nothing is drawn while visual effects are disabled.
   @Override
   public void onRender(CanvasRenderer renderer) {
      if (!GameSettings.hideEnv) {
         super.onRender(renderer);
      }

   }

   /**
    * Hides the effect again, even if an animation was left looping.
    */
   public void hide() {
      this.setEnabled(false);
   }

   /**
    * Loops the named animation at normal speed and shows it until hide() is called.
    */
   public void playAnimation(String animationName) {
      this.playAnimation(animationName, true, 1.0F);
      this.setEnabled(true);
   }
}
