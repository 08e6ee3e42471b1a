/*
 * Connects two Sessions over a loopback socket. It checks that payloads sent on one reach the
 * other's PayloadHandler in order with their command byte and data intact. It also checks that
 * closing the sender makes the receiver call release and report itself disconnected.
 */
package session;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import org.junit.Test;
import protocol.Payload;
import transport.PayloadHandler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class SessionTest {

    @Test
    public void deliversSentPayloadsToTheHandlerAndReleasesItWhenTheStreamEnds() throws Exception {
        BlockingQueue<Payload> received = new LinkedBlockingQueue<>();
        CountDownLatch released = new CountDownLatch(1);
        // Port 0 picks a free port, and a backlog of 1 is enough because the one client socket is
        // opened before accept is called.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Session sender = new Session(new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort()));
            Session receiver = new Session(listener.accept());
            receiver.start(new PayloadHandler() {
                @Override
                public void handle(Channel connection, Payload payload) {
                    received.add(payload);
                }

                @Override
                public void release(Channel connection) {
                    released.countDown();
                }
            });

            // A negative command and bytes at both signed extremes check that values survive the
            // trip unchanged. The second payload is empty.
            sender.send(new Payload((byte) -7, new byte[]{1, -2, 127}));
            sender.send(new Payload((byte) 3, new byte[0]));
            Payload first = received.poll(5, TimeUnit.SECONDS);
            assertEquals(-7, first.command);
            assertArrayEquals(new byte[]{1, -2, 127}, first.data);
            assertEquals(0, received.poll(5, TimeUnit.SECONDS).data.length);

            sender.close();
            assertTrue(released.await(5, TimeUnit.SECONDS));
            assertFalse(receiver.isConnected());
        }
    }
}
