/*
 * Holds a name with two generic mutable slots. The one-argument constructor leaves both slots
 * null, and clear nulls all three.
 */
package model;

public class TabEntry<A, B> {

    public String name;
    public A data;
    public B extra;

    public TabEntry(String name) {
        this.name = name;
    }

    public TabEntry(String name, A data, B extra) {
        this(name);
        this.data = data;
        this.extra = extra;
    }

    public void clear() {
        name = null;
        data = null;
        extra = null;
    }

}
