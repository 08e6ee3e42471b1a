/*
 * A plain data holder that pairs an id and a count with a name and a label, with no checks.
 */
package DraroVik;

public class Descriptor {
    public int id;
    public int count;
    public String name;
    public String label;

    public Descriptor(int id, int count, String name, String label) {
        this.id = id;
        this.count = count;
        this.name = name;
        this.label = label;
    }
}
