package syleTec;

/**
 * Generic getter
 *
 * @param <T> type of object
 */
public interface Getter<T> {

    /**
     * Retrieves the value
     *
     * @return current value
     */
    T get();
}
