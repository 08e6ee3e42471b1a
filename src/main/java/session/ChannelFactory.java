package session;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;

import java.net.Socket;

/** Builds the server's channels: the registry class, made from the accepted socket. */
public final class ChannelFactory {

    private static final ChannelFactory instance = new ChannelFactory();

    public static ChannelFactory getInstance() {
        return instance;
    }

    public Channel createChannel(Class registry, Socket socket) throws Exception {
        return (Channel) registry.getConstructor(Socket.class).newInstance(socket);
    }
}
