/*
 * Steers the main player's physics body once per physics step and reports its movement to the
 * server. onStep reads joystick or key input, then steers toward any target set by moveTo, then
 * zeroes horizontal speed when the player cannot act, and last sends the position if it changed.
 * Jumps and drops go through wallJump and slideDown, which share checkWall's short downward ray
 * and the ground flags it sets. preSolve lets the body fall or rise through one-way platforms.
 * setVelocityAndState locks all input handling for a time, and onInit must run before any step
 * because every movement path uses the body.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.dravorio.core.gdxUnBox2d.Component;
import com.dravorio.core.gdxUnBox2d.ContactCallback;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.inputs.InputController;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.GameSettings;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.WaypointLabel;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

/**
 * The local player's moves, a platformer's: run, jump and double-jump, drop through one-way
 * platforms, and walk to a target (then call back); each move reaches the server.
 */
public class JobHolder extends NoOpContactListener {
   private Body body;
   private Player player;
   private ContactCallback pendingCallback;
   private WaypointLabel blockedBy;
   private float lastX;
   /**
    * Time of the last horizontal progress during a walk to a target; 1000 ms without progress
    * makes updateWallSlide give up.
    */
   private long lastActionTime;
   private long lastCheckTime;
   private boolean touchingWall;
   private boolean hitWall;
   /**
    * Set when dropping through a one-way platform; preSolve keeps that platform's contacts off for
    * 100 ms after it.
    */
   private long lastSlideTime;
   private long stateTime;
   /**
    * Jumps since last standing on something; checkWall resets it to 0, so with maxJumps 2 one
    * extra jump is allowed in the air.
    */
   private int jumpCount = 0;
   private int maxJumps = 2;
   private boolean wallSliding = false;
   private long lastImpulseTime;

   /**
    * Lock length handed to GameUtils.hasElapsed together with stateTime in onStep.
    */
   private int state;
   /**
    * Smallest change in x (0.02) that counts as progress toward a target.
    */
   private static final float mDisconnectCount = 0.02F;
   /**
    * Used with Vector2.epsilonEquals, which tests each axis separately, so arrival means within
    * 0.5 in x and in y, a square rather than a circle.
    */
   private static final float ARRIVE_DISTANCE = 0.5F;
   /**
    * Any fixture whose user data is a GameMap.BodyKind counts as ground; touchingWall records
    * whether it is a one-way platform. Returning 0 ends the cast at that hit, returning 1 passes
    * over other fixtures.
    */
   private RayCastCallback rayCallback = new RayCastCallback() {
      @Override
      public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
         Object userData = fixture.getUserData();
         if(userData instanceof GameMap.BodyKind) {
            JobHolder.setTouchingWall(JobHolder.this, userData == GameMap.BodyKind.ONEWAY);
            JobHolder.setHitWall(JobHolder.this, true);
            return 0.0F;
         } else {
            return 1.0F;
         }
      }
   };
   private Vector2 lastPosition;
   /**
    * (-1, -1) means no target, so a real target at exactly that point cannot be told apart from
    * none.
    */
   private final Vector2 target = new Vector2(-1.0F, -1.0F);
   private float jumpImpulse = 16;
   private Vector2 velocity = new Vector2();
   private Vector2 rayStart = new Vector2();

   public JobHolder(Player player) {
      super(player.getActor());
      Vector2 vector = lastPosition = new Vector2();
      this.player = player;
      vector.set(player.getPosition());
   }

   /**
    * Lets the anonymous ray callback write the private flag.
    */
   static void setTouchingWall(JobHolder holder, boolean value) {
      holder.touchingWall = value;
   }



   /**
    * Clears both flags before casting so a result from an earlier cast cannot leak in. A hit means
    * standing on map geometry, which also restores the jumps.
    */
   private boolean checkWall() {
      touchingWall = false;
      rayStart.set(player.getPosition());
      // The velocity field is reused here as the ray's end point, 0.1 below the player.
      velocity.set(player.getPosition()).sub(0.0F, 0.1F);
      hitWall = false;
      // short ray straight down from the object's position
      player.getScreen().getWorld().rayCast(rayCallback, rayStart, velocity);
      if(hitWall) {
         jumpCount = 0;
         return true;
      } else {
         return false;
      }
   }
   private void updateWallSlide() {
      if (!player.isMainPlayer()) return;
      if (target.epsilonEquals(-1, -1)) return;

      // Checked in order: the callback reports being near, the target is reached, or the walk is
      // abandoned; each ends the walk and fires the pending callback.
      Vector2 pos = player.getPosition();

      if (pendingCallback != null && pendingCallback.isNear()) {
         clearTarget(true);
         return;
      }

      if (target.epsilonEquals(pos, ARRIVE_DISTANCE)) {
         clearTarget(true);
         return;
      }
      // Gives up after 1000 ms without progress, or when the target is within 0.5 horizontally but
      // at least 1 unit higher, which walking cannot reach.
      boolean needAssist = GameUtils.hasElapsed(lastActionTime, 1000)
              || (Math.abs(target.x - player.getPosition().x) <= ARRIVE_DISTANCE && target.y - player.getPosition().y >= 1f);

      if (needAssist) {
         GameWorld.bindTarget = null;
         clearTarget(true);
         lastActionTime = System.currentTimeMillis();
         return;
      }

      float dx = target.x - pos.x;
      float dy = target.y - pos.y;
      // Example: dx 1, dy 1 gives 45 degrees, inside both the jump sector and the right-move
      // sector, so the player jumps and walks right. dx 0, dy -2 gives -90, a drop with no
      // horizontal move, because angles between 67.5 and 112.5 in either direction set no
      // direction.
      float angle = (float) Math.toDegrees((float) Math.atan2(dy, dx));

      boolean shouldJump = false;
      boolean shouldSlide = false;
      boolean moving = false;

      // upward sector jumps, downward sector drops
      if (angle > 22.5f && angle < 157.5f) {
         shouldJump = true;
      } else if (angle < -22.5f && angle > -157.5f) {
         shouldSlide = true;
      }

      Direction moveDir = null;
      if (angle >= -67.5f && angle <= 67.5f) {
         moveDir = Direction.RIGHT;
         moving = true;
      } else if (angle >= 112.5f || angle <= -112.5f) {
         moveDir = Direction.LEFT;
         moving = true;
      }

      if (shouldJump) {
         wallJump();
      } else if (shouldSlide) {
         slideDown();
      }

      if (moving) {
         float movingX = moveDir.velocity.x;
         boolean[] hittingWall = new boolean[]{false};

         // The probe runs from 0.4 to 0.7 units ahead in the walking direction, 0.1 above the
         // player's position; when it hits, the player jumps and its horizontal speed is left
         // unchanged.
         Vector2 endFar = new Vector2(pos).add(movingX * 0.4f, 0.1f);
         Vector2 endClose = new Vector2(endFar).add(movingX * 0.3f, 0f);

         // probe ahead for a platform blocking the way
         player.getScreen().getWorld().rayCast(
                 (fixture, point, normal, fraction) -> rayCastHit(hittingWall, fixture, point, normal, fraction),
                 endFar,
                 endClose
         );

         if (hittingWall[0]) {
            wallJump();
         } else {
            body.setLinearVelocity(player.getSpeed() * movingX, body.getLinearVelocity().y);
         }

         player.setDirection(movingX < 0 ? Direction.LEFT : Direction.RIGHT);
      }

      // Only horizontal motion refreshes the progress timer, so a target reached solely by rising
      // or falling still times out after 1000 ms.
      float currentX = player.getPosition().x;
      if (Math.abs(lastX - currentX) >= mDisconnectCount) {
         lastX = currentX;
         lastActionTime = System.currentTimeMillis();
      }
   }


   private void trackTouch() {
      if (GameWorld.paused) return;
      if (!GameUtils.hasElapsed(lastCheckTime, 10)) return;
      lastCheckTime = System.currentTimeMillis();
      Vector2 position = player.getPosition();

      // Sends only real movement; lastPosition is updated first so the same position is not sent
      // twice.
      if (position.epsilonEquals(lastPosition, 0.00001f)) return;
      lastPosition.set(position);
      PacketSender.getInstance().sendPlayerMove(position.x, position.y);
   }

   /**
    * Acts only when grounded. On a one-way platform it starts the 100 ms pass-through window and
    * pushes down at -1; on solid ground it stops the body instead.
    */
   private void slideDown() {
      if (!isActive()) return;
      if (checkWall()) {
         if (touchingWall) {
            lastSlideTime = System.currentTimeMillis();
            body.setLinearVelocity(body.getLinearVelocity().x, -1f);
         } else {
            body.setLinearVelocity(0f, 0f);
         }
      }
   }

   private boolean isActive() {
      Player p = player;
      if(p.isDead()) {
         return false;
      }
      if(body == null || !body.isActive()) {
         return false;
      }
      // Being busy counts as inactive, as do death, an inactive body, a running action (status 8)
      // and either lock (statuses 9 and 10).
      if (player.info.busy) {
         return false;
      }
      Player pl = player;
      if(pl.isMotionActive()) {
         return false;
      }
      if (pl.isWallSlideActive()) {
         return false;
      }
      return !pl.isStunned();
   }

   /**
    * Keeps the vertical speed so gravity and jumps still act while horizontal movement is blocked.
    */
   private void stopHorizontal() {
      if(!isActive()) {
         body.setLinearVelocity(0.0F, body.getLinearVelocity().y);
      }
   }

   /**
    * Writes into a one-element array because the lambda that calls it cannot assign a local
    * variable; stops the cast at the first map body.
    */
   private static float rayCastHit(boolean[] hitStatus, Fixture fixture, Vector2 vector, Vector2 vector1, float v) {
      if(fixture.getUserData() instanceof GameMap.BodyKind) {
         hitStatus[0] = true;
         return 0.0F;
      } else {
         return 1.0F;
      }
   }

   /**
    * checkWall runs first so a grounded player gets a fresh jump count. Example: from the ground
    * the count goes 0 to 1, a second press in the air goes 1 to 2, and a third is refused. Zeroing
    * vertical speed makes each jump lift the same however fast the body was falling.
    */
   private void wallJump() {
      if (!isActive()) return;

      if (checkWall() || jumpCount < maxJumps) {
         body.setLinearVelocity(body.getLinearVelocity().x, 0f);
         body.applyLinearImpulse(new Vector2(0, jumpImpulse), body.getLocalCenter(), true);
         jumpCount++;
         lastImpulseTime = System.currentTimeMillis();
      }
   }

   private void handleInput() {
      if (!player.isMainPlayer() || player.freezeVfx != null && player.freezeVfx.getEnabled()) return;

      // Vector2.angleDeg gives 0 to 360, counterclockwise from the positive x axis, so 60 to 120
      // is up and 240 to 300 is down.
      Vector2 aim = InputController.getInstance().getDirection();
      // A zero joystick direction means no touch, and the keyboard branch below runs instead.
      boolean hasAim = !aim.epsilonEquals(Vector2.Zero);

      if (hasAim) {
         PacketSender.getInstance().setAutoMove(false);
         float angle = aim.angleDeg();
         if (angle >= 60 && angle <= 120) {
            // The wallSliding flag makes a held up-aim jump once; it is cleared by any other aim
            // or by releasing the stick.
            if (!wallSliding) {
               wallJump();
               clearTarget(false);
               wallSliding = true;
            }
         } else if (angle >= 240 && angle <= 300) {
            wallSliding = false;
            slideDown();
            clearTarget(false);
         } else {
            if ((angle >= 300 && angle < 360) || (angle >= 0 && angle < 60) ||
                    (angle >= 120 && angle < 240)) {
               wallSliding = false;
               if (Math.abs(aim.x) > 0.1f) {
                  float moveSpeedX = Math.signum(aim.x) * player.getSpeed();
                  Vector2 velocity = new Vector2(moveSpeedX, body.getLinearVelocity().y);
                  body.setLinearVelocity(velocity);
                  clearTarget(false);
                  if (isActive()) {
                     player.setDirection(moveSpeedX < 0 ? Direction.LEFT : Direction.RIGHT);
                  }
                  return;
               }
            }
            // Reached when the aim's horizontal part is 0.1 or less, which stops horizontal
            // movement.
            Vector2 velocity = new Vector2(0f, body.getLinearVelocity().y);
            body.setLinearVelocity(velocity);
         }
         return;
      }
      wallSliding = false;
      // The bindings serverPings[0] (jump) and [2] (drop) act on the frame they go down; [1] and
      // [3] (left, right) act while held.
      if (InputController.getInstance().isKeyJustPressed(GameSettings.serverPings[0])) {
         wallJump();
         clearTarget(false);
      }


      if (InputController.getInstance().isKeyJustPressed(GameSettings.serverPings[2])) {
         slideDown();
         clearTarget(false);
      }

      // The left key is checked first, so holding both moves left.
      float dir = 0f;
      if (InputController.getInstance().isKeyPressed(GameSettings.serverPings[1])) {
         dir = -1;
      } else if (InputController.getInstance().isKeyPressed(GameSettings.serverPings[3])) {
         dir = 1;
      }

      if (dir != 0f) {
         PacketSender.getInstance().setAutoMove(false);
         float moveX = Math.signum(dir) * player.getSpeed();
         Vector2 velocity = new Vector2(moveX, body.getLinearVelocity().y);
         body.setLinearVelocity(velocity);
         clearTarget(false);
         if (isActive()) {
            player.setDirection(dir < 0 ? Direction.LEFT : Direction.RIGHT);
         }
      } else {
         // With no key held, horizontal speed drops to zero each step; a walk to a target still
         // moves because updateWallSlide runs after this and sets it again.
         Vector2 velocity = new Vector2(0f, body.getLinearVelocity().y);
         body.setLinearVelocity(velocity);
      }
   }

   static void setHitWall(JobHolder holder, boolean value) {
      holder.hitWall = value;
   }

   /**
    * The callback runs before the target is reset, and it is dropped in either case, so it fires
    * at most once.
    */
   public void clearTarget(boolean doCallback) {
      if (doCallback && pendingCallback != null) {
         pendingCallback.onContact();
      }
      target.set(-1f, -1f);
      pendingCallback = null;
   }

   @Override
   public void onStep(float delta) {
      if (!(player.isMainPlayer())) return;
      // input stays locked until the time set by setVelocityAndState has passed
      if (GameUtils.hasElapsed(stateTime, state)) {
         handleInput();
         updateWallSlide();
         if (!isActive()) {
            body.setLinearVelocity(0.0F, body.getLinearVelocity().y);
         }
         stopHorizontal();
      }
      // A restricted waypoint the player may not pass stops it from walking on into it.
      if (blockedBy != null && Math.signum(blockedBy.getPosition().x - player.getPosition().x) == Math.signum(body.getLinearVelocity().x)) {
         body.setLinearVelocity(0.0F, body.getLinearVelocity().y);
      }
      trackTouch();
   }

   @Override
   public boolean preSolve(Component user, Contact contact, Manifold oldManifold, Object other) {
      if (other == GameMap.BodyKind.ONEWAY) {
         // The highest contact point is taken as the platform's top. Example: top at 3.0 and
         // player at 2.9 gives 2.9 < 2.95, so the contact is turned off and the player passes up
         // through. preSolve runs again each step, so this lasts only for that step.
         WorldManifold worldManifold = contact.getWorldManifold();
         float maxY = worldManifold.getPoints()[0].y;
         for (int i = 1; i < worldManifold.getNumberOfContactPoints(); ++i) {
            maxY = Math.max(maxY, worldManifold.getPoints()[i].y);
         }
         float py = player.getPosition().y;
         // pass through one-way platforms from below and shortly after dropping down
         if (py < maxY - 0.05f || !GameUtils.hasElapsed(lastSlideTime, 100)) {
            contact.setEnabled(false);
         }
      }
      return super.preSolve(user, contact, oldManifold, other);
   }

   public void moveTo(float x, float y) {
      moveTo(x, y, null);
   }

   /**
    * Only this player is moved by physics.
    */
   @Override
   public void onInit() {
      // Later steps use this body, so onInit must run before onStep.
      body = this.player.body.getBody();
      body.setType(BodyDef.BodyType.DynamicBody);
   }

   /**
    * While set, the player may not walk on into the waypoint (restricted, without its key).
    */
   public void setBlockedBy(WaypointLabel waypoint) {
      blockedBy = waypoint;
      // Entering a block cancels any walk to a target without firing its callback.
      if (waypoint != null) clearTarget(false);
   }

   public void moveTo(Vector2 target, ContactCallback callback) {
      moveTo(target.x, target.y, callback);
   }

   public void moveTo(Vector2 target) {
      moveTo(target, null);
   }

   @Override
   public void onDestroy() {
      // Other methods dereference these fields, so none may run after this.
      player = null;
      body = null;
      rayStart = null;
      velocity = null;
      lastPosition = null;
      rayCallback = null;
   }

   public void setVelocityAndState(float vx, float vy, int state) {
      // The velocity is applied at once, before the lock starts.
      body.setLinearVelocity(vx, vy);
      this.state = state;
      stateTime = System.currentTimeMillis();
   }

   public void moveTo(float x, float y, ContactCallback callback) {
      // Repeating the current target keeps the existing callback and progress timer rather than
      // replacing them.
      if (target.epsilonEquals(x, y)) {
         return;
      }
      target.set(x, y);
      pendingCallback = callback;
      // Restarts progress tracking so the 1000 ms give-up counts from this call.
      lastX = player.getPosition().x;
      lastActionTime = System.currentTimeMillis();
   }
}
