/*
 * Shows a pulsing talk icon above an NPC and turns a tap on it into an open-NPC packet. onStep
 * shows the button only while the NPC is active and the local player is less than 1 unit from it.
 * A tap takes two calls. tryHandleClick runs on press: it records the pointer and sets the pressed
 * state. handleClick runs on release for that same pointer: it clears that state and sends the
 * packet if the point is still inside the hit box.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.npc.bhs;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.graphics.Alignment;
import com.dravorio.core.graphics.CachedTexture;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

/**
 * The talk button (ui/230) over an NPC the local player stands by; a tap asks the server to open
 * the NPC.
 */
public class NpcInteractButton extends
    GameObject { private static final float DEFAULT_SIZE = 65f;
  private boolean clicked;
  private final Rectangle bounds = new Rectangle();
  private final Vector3 touchPoint = new Vector3();
  /**
   * -1 means no press is in progress, so handleClick ignores every pointer.
   */
  private int activePointer = -1;
  private Npc npc;

  public NpcInteractButton(Npc npc) {
    super(npc.getScreen());
    this.npc = npc;
    setDepth(4_500_000f);
  }

  @Override
  protected void onRegistered() {
  }

  // Hit area centred on the icon above the npc's head.
  private void updateBounds() {
    float x = npc.getPosition().x - npc.getWidth() / 2;
    float y = npc.getPosition().y + npc.getHeight() / 2 + 0.25f;
    // DEFAULT_SIZE 65 gives a 0.65-unit square whose corner is moved back by 0.325 on each axis,
    // which puts (x, y) at its centre.
    bounds.set(x - DEFAULT_SIZE / 200f, y - DEFAULT_SIZE / 200f, DEFAULT_SIZE / 100f,
        DEFAULT_SIZE / 100f);
  }

  @Override
  public void onStep(float delta) {
    Npc owner = npc;
    // Only shown while the npc is active and the local player stands close to it.
    setVisible(owner.isActive() && Player.getInstance() != null
        && owner.distanceTo(Player.getInstance()) < 1f);
  }

  @Override
  protected void onDraw(CanvasRenderer renderer) {
    float x = npc.getPosition().x - npc.getWidth() / 2;
    float y = npc.getPosition().y + npc.getHeight() / 2 + 0.25f;
    // A held button is drawn at 60 instead of 65, plus the triangle-wave pulse.
    float size = (clicked ? 60f : DEFAULT_SIZE)
        + GameUtils.triangleWave(1f,
            -1f, 1f);
    renderer.drawAssetSizedAt(CachedTexture.get("ui/230"),
        x,
        y,
        size, size, Alignment.A_5);
  }

  public boolean handleClick(int screenX, int screenY, int pointer,
      int button) {
    if (!isVisible()) {
      return false;
    }
    if (pointer != activePointer) {
      return false;
    }
    // The press is cleared before the hit test, so a release outside the box still ends it. The
    // event is consumed either way. The test reuses the bounds set at press time.
    activePointer = -1;
    clicked = false;
    touchPoint.set(screenX, screenY, 0f);
    npc.getScreen().getWorldCamera().unproject(touchPoint);
    if (bounds.contains(touchPoint.x, touchPoint.y)) {
      performAction();
    }
    return true;
  }

  protected void performAction() {
    if (!isVisible()) {
      return;
    }
    PacketSender.getInstance().openNpc(npc.getId(),
        npc.template.id);
  }

  public boolean tryHandleClick(int screenX, int screenY,
      int pointer, int button) {
    if (!isVisible()) {
      return false;
    }
    // The bounds are rebuilt on each press because the NPC may have moved since the last one.
    updateBounds();
    touchPoint.set(screenX, screenY, 0f);
    npc.getScreen().getWorldCamera().unproject(touchPoint);
    if (!bounds.contains(touchPoint.x, touchPoint.y)) {
      return false;
    }
    activePointer = pointer;
    clicked = true;
    return true;
  }}
