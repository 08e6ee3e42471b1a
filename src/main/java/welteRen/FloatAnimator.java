package welteRen;

import com.badlogic.gdx.utils.Array;

public class FloatAnimator {
    public int id;
    public String templateName;
    public String type;
    public Entry[] entries;

    public FloatAnimator(int id, String templateName, String type, Entry[] entries) {
        this.id = id;
        this.templateName = templateName;
        this.type = type;
        this.entries = entries;
    }

    public static class Entry {
        public int id;
        public String name;
        public float start;
        public float end;

        public Entry(int id, String name, float start, float end) {
            this.id = id;
            this.name = name;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Shared by all callers for the life of the class. addTemplate keeps duplicates and the order
     * in which templates were added.
     */
    private static final Array<FloatAnimator> templates = new Array<>();

    public static void addTemplate(FloatAnimator template) {
        templates.add(template);
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes alters the shared
     * templates.
     */
    public static Array<FloatAnimator> getTemplates() {
        return templates;
    }

    public static void clearTemplates() {
        templates.clear();
    }
}
