package transport;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import protocol.Payload;

/**
 * Handles payloads received on a connection.
 */
public interface PayloadHandler {
    /**
     * Handles a payload received on the given connection.
     */
    void handle(Channel connection, Payload payload) throws Exception;

    /**
     * Receives only the connection, with no payload.
     */
    void release(Channel connection);
}
