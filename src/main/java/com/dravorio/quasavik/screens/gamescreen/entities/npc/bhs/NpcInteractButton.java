package com.dravorio.quasavik.screens.gamescreen.entities.npc.bhs;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.graphics.Anchor;
import com.dravorio.core.graphics.Renderer;
import com.dravorio.core.graphics.TextureCache;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.BhsWidget;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.utils.AnimationUtils;
import com.dravorio.io.handle.RequestHandler;

public class NpcInteractButton extends
    BhsWidget { private static final float DEFAULT_SIZE = 65f;
  private boolean clicked;
  private final Rectangle bounds = new Rectangle();
  private final Vector3 touchPoint = new Vector3();
  private int activePointer = -1;
  private Npc npc;

  public NpcInteractButton(Npc npc) {
    super(npc.getScreen());
    this.npc = npc;
    setRadius(4_500_000f);
  }

  // Hit area centred on the icon above the npc's head.
  private void updateBounds() {
    float x = npc.getPosition().x - npc.getHalfWidth();
    float y = npc.getPosition().y + npc.getHalfHeight() + 0.25f;
    // Square side DEFAULT_SIZE/100 = 0.65 units, shifted back by half (0.325) on both axes so it
    // is centred on the icon point.
    bounds.set(x - DEFAULT_SIZE / 200f, y - DEFAULT_SIZE / 200f, DEFAULT_SIZE / 100f,
        DEFAULT_SIZE / 100f);
  }

  @Override
  public void onStep(float delta) {
    Npc owner = npc;
    // Only shown while the npc is active and the local player stands close to it.
    setVisible(owner.status.state.active
        && owner.distanceTo(Player.getLocalPlayer()) < 1f);
  }

  @Override
  public void draw(Renderer renderer) {
    // Same point as updateBounds, so the hit area stays over the drawn icon.
    float x = npc.getPosition().x - npc.getHalfWidth();
    float y = npc.getPosition().y + npc.getHalfHeight() + 0.25f;
    // While pressed the icon shrinks from 65 to 60 before the wave offset.
    float size = (clicked ? 60f : DEFAULT_SIZE)
        + AnimationUtils.triangleWave(1f,
            -1f, 1f);
    renderer.drawTexture(TextureCache.getTexture("ui/230"),
        x,
        y,
        size, size, Anchor.CENTER);
  }

  public boolean handleClick(int screenX, int screenY, int pointer,
      int button) {
    if (!isVisible()) {
      return false;
    }
    // Only the pointer that pressed inside the bounds in tryHandleClick is handled here.
    if (pointer != activePointer) {
      return false;
    }
    // The press is cleared before the bounds test, so a release outside still ends the press and
    // is consumed without an action.
    activePointer = -1;
    clicked = false;
    touchPoint.set(screenX, screenY, 0f);
    npc.getViewport().getCamera().unproject(touchPoint);
    // Tests the bounds stored at press time, since they are not recomputed here.
    if (bounds.contains(touchPoint.x, touchPoint.y)) {
      performAction();
    }
    return true;
  }

  protected void performAction() {
    if (!isVisible()) {
      return;
    }
    RequestHandler.getSender().sendPosition(npc.getX(),
        npc.status.state.id);
  }

  public boolean tryHandleClick(int screenX, int screenY,
      int pointer, int button) {
    if (!isVisible()) {
      return false;
    }
    updateBounds();
    touchPoint.set(screenX, screenY, 0f);
    // Converts screen pixels to world coordinates, the space the bounds use.
    npc.getViewport().getCamera().unproject(touchPoint);
    if (!bounds.contains(touchPoint.x, touchPoint.y)) {
      return false;
    }
    activePointer = pointer;
    clicked = true;
    return true;
  }}
