/*
 * Holds a key string and its value string as public fields.
 */
package pairs;

public class Pair {
    public String key;
    public String value;

    public Pair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
