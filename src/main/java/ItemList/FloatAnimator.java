/*
 * A final class with a private constructor and no members, so it has no instances.
 */
package ItemList;

public final class FloatAnimator {
    private FloatAnimator() {}
}
