package protocol;

/** One message of the socket transport: a command byte and its data. */
public class Payload {

    public final byte command;
    public final byte[] data;

    public Payload(byte command, byte[] data) {
        this.command = command;
        this.data = data;
    }
}
