package transport;

import connection.Connection;
import protocol.Payload;

/**
 * Listener for payloads received on a connection.
 */
public interface PayloadListener {
    /**
     * Declared to throw Exception, so callers must catch or propagate it.
     */
    void onPayload(Connection connection, Payload payload) throws Exception;
}
