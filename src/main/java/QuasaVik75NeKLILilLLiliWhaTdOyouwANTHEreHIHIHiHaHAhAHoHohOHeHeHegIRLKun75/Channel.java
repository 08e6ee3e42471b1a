package QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75;

import java.net.Socket;

/**
 * One connected client socket, as the server, the image reader and the payload transport see it.
 * getAddress is the bare remote address, the key of the server's per-address maps.
 */
public interface Channel {

    String getAddress();

    boolean isConnected();

    void close();

    Socket getSocket();
}
