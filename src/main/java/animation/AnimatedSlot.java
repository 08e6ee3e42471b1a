/*
 * Groups an animator reference with a byte level and a visibility flag.
 */
package animation;

public class AnimatedSlot {
	public FloatAnimator animator;
	public byte level;
	public boolean visible;
}
