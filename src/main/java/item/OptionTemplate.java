package item;

/**
 * The template of an item option: the pattern its values fill, and the key under which options of
 * one kind are merged.
 */
public class OptionTemplate {
    public int groupKey;
    public String name;
}
