/*
 * Keeps a static registry of effect templates, each holding speed, duration, animation, label and
 * scale settings. Templates are added with register, looked up by id with find, and dropped all at
 * once with clear.
 */
package animation;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class EffectTemplate {

    // Registered animators, keyed by id
    private static ObjectMap<Integer, EffectTemplate> templatesById = new OrderedMap<>();

    public int id;
    public String name;
    public float speed, duration;
    public String animation, label;
    public float scale;

    public EffectTemplate(int id, String name, float speed, float duration, String animation, String label, float scale) {
        this.id = id;
        this.name = name;
        this.speed = speed;
        this.duration = duration;
        this.animation = animation;
        this.label = label;
        this.scale = scale;
    }

    /**
     * Registering a second template under the same id replaces the first.
     */
    public static void register(EffectTemplate animator) {
        templatesById.put(animator.id, animator);
    }

    /**
     * Returns null when no template is registered under the id.
     */
    public static EffectTemplate find(int id) {
        return templatesById.get(id);
    }

    public static void clear() {
        templatesById.clear();
    }

}
