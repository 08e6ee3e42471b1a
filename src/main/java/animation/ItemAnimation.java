/*
 * Wraps a libGDX Animation with its own clock: update advances stateTime only while the running
 * flag is set, and the frame queries and isFinished all read that clock. start and stop flip the
 * flag, reset zeroes the clock, and resetState zeroes it and also stops. Tag and type are plain
 * labels carried along.
 */
package animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.dravorio.core.gdxUnBox2d.AnimState;

public class ItemAnimation<G> extends Animation<G> {

  private boolean running;
  private float stateTime;
  private String tag;

  private AnimState type = AnimState.DEFAULT;

  public ItemAnimation(int i, PlayMode playMode, Array<? extends G> keyFrames) {
    // Converts frames per second to seconds per frame, so 12 gives about 0.0833 s per frame.
    super(1f / i, keyFrames, playMode);
  }

  public ItemAnimation(int i, Array<? extends G> keyFrames) {
    this(i, PlayMode.NORMAL, keyFrames);
  }

  public int currentFrameIndex() {
    return getKeyFrameIndex(stateTime);
  }

  public G getCurrentFrame(boolean looping) {
    return getKeyFrame(stateTime, looping);
  }

  public boolean isRunning() {
    return running;
  }

  public AnimState getType() {
    return type;
  }

  public Array<G> copyKeyFrames() {
    Array<G> copy = new Array<>();
    copy.addAll(getKeyFrames());
    return copy;
  }

  public int getKeyFrameCount() {
    return getKeyFrames().length;
  }

  public void setType(AnimState type) {
    this.type = type;
  }

  public G getFrameAt(int index) {
    // Samples the start time of the given frame, so with 0.1 s frames index 3 reads time 0.3 under
    // the current play mode.
    return getKeyFrame(getFrameDuration() * index);
  }

  public void reset() {
    if (stateTime != 0f)
      stateTime = 0f;
  }

  public G getFrame() {
    return getKeyFrame(stateTime);
  }

  public void update(float delta) {
    // Time accumulates only while running, so a stopped animation keeps its current frame.
    if (running)
      stateTime += delta;
  }

  public void start() {
    if (!running)
      running = true;
  }

  public void stop() {
    if (running)
      running = false;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  @SuppressWarnings("unchecked")
  public void setKeyFrames(Array<G> keyFrame) {
    // Java cannot create a generic array, so an Object array is cast and filled element by
    // element.
    G[] g = (G[]) new Object[keyFrame.size];
    for (int i = 0; i < g.length; i++)
      g[i] = keyFrame.get(i);
    super.setKeyFrames(g);
  }

  public void resetState() {
    if (stateTime != 0f)
      stateTime = 0f;
    if (running)
      running = false;
  }

  public String getTag() {
    return tag;
  }

  public boolean isFinished() {
    return isAnimationFinished(stateTime);
  }

  public void setFps(int fps) {
    // Only zero is rejected; 25 becomes a 0.04 s frame duration.
    if (fps == 0)
      throw new IllegalArgumentException("FPS phải lớn hơn 0");
    setFrameDuration(1f / fps);
  }
}
