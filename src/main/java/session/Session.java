package session;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import protocol.Payload;
import transport.PayloadHandler;
import transport.StreamTransport;
import transport.Transport;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The server's default channel (its registry class): ChannelFactory builds one from each accepted
 * socket. Payloads go out through send and come in on the thread that start opens; each is handed
 * to the handler, which is released when the stream ends.
 */
public class Session implements Channel, Runnable {

    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private final Transport transport = new StreamTransport();
    private PayloadHandler handler;

    public Session(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    @Override
    public String getAddress() {
        return socket.getInetAddress().getHostAddress();
    }

    @Override
    public boolean isConnected() {
        return socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public Socket getSocket() {
        return socket;
    }

    public void start(PayloadHandler handler) {
        this.handler = handler;
        new Thread(this).start();
    }

    public synchronized void send(Payload payload) throws Exception {
        transport.send(this, out, payload);
    }

    @Override
    public void run() {
        try {
            while (true) {
                handler.handle(this, transport.read(this, in));
            }
        } catch (Exception e) {
            handler.release(this);
            close();
        }
    }
}
