package transport;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import protocol.Payload;

/**
 * Listener for payloads received on a connection.
 */
public interface PayloadListener {
    /**
     * Declared to throw Exception, so callers must catch or propagate it.
     */
    void onPayload(Channel connection, Payload payload) throws Exception;
}
