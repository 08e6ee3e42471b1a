package com.dravorio.quasavik.screens.gamescreen.bhscommons.vfx;

import com.dravorio.core.game.gameobjects.Animatable;
import com.dravorio.quasavik.managers.VfxManager;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.BhsVfx;
import com.dravorio.quasavik.spine2d.SkeletonFactory;
import com.dravorio.quasavik.utils.GameUtils;

public class BurnVfx extends BhsVfx {
   private Animatable target;
   private boolean burning;
   private int burnStage;
   private long lastBurnTime;

   public BurnVfx(Animatable animatable) {
      super(animatable.getSkeletonData());
      this.target = animatable;
      this.setAnimator(animatable.getAnimator());
      this.loadSkeleton("skeletons/vfxs/burn", 0.25F, new SkeletonFactory.ScaledLoader(0.2F));
      this.setActive(false);
   }

   // Stops the burn once enough time has passed since it was last started.
   @Override
   public void onStep(float delta) {
      // The burning check means onFinish runs once per burn, not on every later step.
      if (this.burning && GameUtils.isBurnDue(this.lastBurnTime, this.burnStage)) {
         this.onFinish();
      }

   }

   /**
    * Clearing the flag lets the next startBurn register again under the same "burn" key.
    */
   public void onFinish() {
      this.burning = false;
      this.setActive(false);
      VfxManager.unregister(this, "burn");
   }

   public void startBurn(int stage) {
      // Every call restarts the timer and replaces the stage, so a repeated burn extends the
      // current one.
      this.lastBurnTime = System.currentTimeMillis();
      this.burnStage = stage;
      // Only a call made while not burning starts the animation and registers with VfxManager, so
      // repeats never register twice.
      if (!this.burning) {
         this.burning = true;
         this.setAnimation("burn", true, 1.0F);
         this.setActive(true);
         VfxManager.register(this, "burn", this.target.getNode());
      }

   }
}
