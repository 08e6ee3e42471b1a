/*
 * Runs an ImageClientHandler over a real loopback socket pair: each image an ImageSession writes
 * on the client end must reach the handler's image callback intact, and closing the client end
 * must leave the server's Session disconnected.
 */
package CalvaVik;

import handler.ImageSessionFactory;
import org.junit.Test;
import session.Session;

import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class ImageClientHandlerTest {

    @Test
    public void deliversEachSentImageToTheHandlerAndClosesTheClientWhenItLeaves() throws Exception {
        BlockingQueue<BufferedImage> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, so the test cannot clash with another run.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
            Socket accepted = listener.accept();
            Session client = new Session(accepted);
            ImageClientHandler handler = new ImageClientHandler(client, accepted);
            handler.setHandler(new ImageSessionFactory());
            handler.setImageSender((channel, session) -> received.add(session.read()));
            new Thread(handler).start();

            ImageSender sender = new ImageSession(new Session(socket), null);
            for (int rgb : new int[]{0xFF0000, 0x00FF00}) {
                BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
                image.setRGB(2, 1, rgb);
                sender.write(image, "tile");
                BufferedImage got = received.poll(5, TimeUnit.SECONDS);
                assertNotNull(got);
                assertEquals(3, got.getWidth());
                // The mask drops the alpha byte that getRGB adds, leaving 0xFF0000 or 0x00FF00 to
                // compare.
                assertEquals(rgb, got.getRGB(2, 1) & 0xFFFFFF);
            }

            socket.close();
            // Waits at most 500 × 10 ms, about 5 s, for the handler to see the closed socket.
            for (int i = 0; i < 500 && client.isConnected(); i++) {
                Thread.sleep(10);
            }
            assertFalse(client.isConnected());
        }
    }
}
