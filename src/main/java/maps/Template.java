package maps;

import com.badlogic.gdx.utils.Array;

/**
 * A map as the minimap shows it (one tab per template): its id, name and type, and its places
 * (entries), each with its id, name and the span [start, end] it covers along the map, 0 to 1.
 */
public class Template {
    public int id;
    public String templateName;
    public String type;
    public Entry[] entries;

    public Template(int id, String templateName, String type, Entry[] entries) {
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
    private static final Array<Template> templates = new Array<>();

    public static void addTemplate(Template template) {
        templates.add(template);
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes alters the shared
     * templates.
     */
    public static Array<Template> getTemplates() {
        return templates;
    }

    public static void clearTemplates() {
        templates.clear();
    }
}
