package CalvaVik;

import handler.ImageSessionFactory;
import handler.ImageSessionHandler;
import java.net.Socket;

/**
 * Runnable, so run() holds the session loop.
 */
public interface SocketImageHandler extends Runnable {

    void setImageSender(ImageSessionHandler imageSender);

    void setHandler(ImageSessionFactory handler);

    void close();

    void dispose();

    /**
     * Returns itself so calls can be chained.
     */
    SocketImageHandler setSocket(Socket socket);
}
