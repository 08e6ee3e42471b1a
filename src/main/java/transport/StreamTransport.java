package transport;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import protocol.Payload;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The Transport that Session uses: the command byte, an int length, then the data, each byte
 * passed through encode or decode. No key is set on a channel anywhere, so they pass bytes as
 * they are.
 */
public class StreamTransport implements Transport {

    @Override
    public Payload read(Channel connection, DataInputStream in) throws Exception {
        byte command = decode(connection, in.readByte());
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        for (int i = 0; i < data.length; i++) {
            data[i] = decode(connection, data[i]);
        }
        return new Payload(command, data);
    }

    @Override
    public byte encode(Channel connection, byte in) {
        return in;
    }

    @Override
    public byte decode(Channel connection, byte in) {
        return in;
    }

    @Override
    public void send(Channel connection, DataOutputStream out, Payload payload) throws Exception {
        out.writeByte(encode(connection, payload.command));
        out.writeInt(payload.data.length);
        for (byte b : payload.data) {
            out.writeByte(encode(connection, b));
        }
        out.flush();
    }
}
