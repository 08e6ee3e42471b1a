package session;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the server has handed on and that are still open; the server stops accepting
 * while the count is at its maxPending. A closed channel is dropped when the count is read.
 */
public final class Audit {

    private static final Audit instance = new Audit();
    private final List<Channel> channels = new ArrayList<>();

    public static Audit getInstance() {
        return instance;
    }

    public synchronized void add(Channel channel) {
        channels.add(channel);
    }

    public synchronized int getCount() {
        channels.removeIf(channel -> !channel.isConnected());
        return channels.size();
    }
}
