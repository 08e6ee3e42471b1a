package transport;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import protocol.Payload;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Every method takes the connection. encode and decode work on one byte at a time, so each value
 * must fit in a signed byte, from -128 to 127. read and send may throw any Exception.
 */
public interface Transport {
    /**
     * Reads data from the stream.
     *
     * @param connection the connection
     * @param in         the input stream
     * @return the payload
     * @throws Exception
     */
    Payload read(Channel connection, DataInputStream in) throws Exception;

    /**
     * Encodes a value for the given connection.
     *
     * @param connection the connection
     * @param in         the input value
     * @return the encoded value
     */
    byte encode(Channel connection, byte in);

    /**
     * Decodes a value for the given connection.
     *
     * @param connection the connection
     * @param in         the input value
     * @return the decoded value
     */
    byte decode(Channel connection, byte in);

    /**
     * Sends a payload for the given session.
     *
     * @param connection the connection
     * @param out        the output stream
     * @param session    the session
     * @throws Exception
     */
    void send(Channel connection, DataOutputStream out, Payload session) throws Exception;
}
