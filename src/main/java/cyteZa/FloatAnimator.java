package cyteZa;

public class FloatAnimator {
    public int key;
    public int size;
    public String ItemList;
    public String title;

    public FloatAnimator(int key, String ItemList, String title, int size) {
        this.key = key;
        this.ItemList = ItemList;
        this.title = title;
        this.size = size;
    }

    /**
     * Only the two strings are cleared. key and size keep their values.
     */
    public void release() {
        this.ItemList = null;
        this.title = null;
    }
}
