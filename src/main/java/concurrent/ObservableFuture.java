package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that can also notify listeners on a chosen executor when it completes.
 */
public interface ObservableFuture<V> extends Future<V> {
    /**
     * Adds a listener that will be notified when the observed action completes.
     * @param listener The listener to notify.
     * @param executor The {@link Executor} to use when notifying.
     */
    void addListener(Runnable listener, Executor executor);
}
