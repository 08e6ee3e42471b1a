package transport;

import connection.Connection;
import protocol.Payload;

/**
 * Handles payloads received on a connection.
 */
public interface PayloadHandler {
    /**
     * Handles a payload received on the given connection.
     */
    void handle(Connection connection, Payload payload) throws Exception;

    /**
     * Receives only the connection, with no payload.
     */
    void release(Connection connection);
}
