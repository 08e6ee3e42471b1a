/*
 * Holds the effect template found under id 1 when the holder is created.
 */
package animation;

public class AnimatorHolder {

    public EffectTemplate animator = EffectTemplate.find(1);
}
