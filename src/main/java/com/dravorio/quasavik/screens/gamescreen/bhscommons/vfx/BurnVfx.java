package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.spine2d.SpineLoader;
import com.dravorio.quasavik.utils.GameUtils;

public class BurnVfx extends Animator {
   private GameObject target;
   private boolean burning;
   private int burnStage;
   private long lastBurnTime;

   public BurnVfx(GameObject animatable) {
      super(animatable.getActor());
      this.target = animatable;
      this.loadSkeleton("skeletons/vfxs/burn", 0.25F, new SpineLoader.Options(0.2F));
      this.setEnabled(false);
   }

   // Stops the burn once enough time has passed since it was last started.
   @Override
   public void onStep(float delta) {
      super.onStep(delta);
      // The burning check means onFinish runs once per burn, not on every later step.
      if (this.burning && GameUtils.hasElapsed(this.lastBurnTime, this.burnStage)) {
         this.onFinish();
      }

   }

   /**
    * Clearing the flag lets the next startBurn show the effect again.
    */
   public void onFinish() {
      this.burning = false;
      this.setEnabled(false);
   }

   public void startBurn(int stage) {
      // Every call restarts the timer and replaces the stage, so a repeated burn extends the
      // current one.
      this.lastBurnTime = System.currentTimeMillis();
      this.burnStage = stage;
      // Only a call made while not burning starts the animation, so repeats never restart it.
      if (!this.burning) {
         this.burning = true;
         this.playAnimation("burn", true, 1.0F);
         this.setEnabled(true);
      }

   }
}
