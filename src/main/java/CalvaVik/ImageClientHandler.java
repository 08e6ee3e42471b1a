package CalvaVik;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;
import com.quasavik.network.server.Server;
import handler.ImageSessionFactory;
import handler.ImageSessionHandler;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

public class ImageClientHandler implements SocketImageHandler {

    private ImageSessionFactory handler;
    private Channel clientSocket;
    private ImageSessionHandler imageSender;
    private DataInputStream inputStream;

    public ImageClientHandler(Channel clientSocket, Socket socket) {
        this.clientSocket = clientSocket;
        this.setSocket(socket);
    }

    @Override
    public void setImageSender(ImageSessionHandler imageSender) {
        this.imageSender = imageSender;
    }

    @Override
    public void setHandler(ImageSessionFactory handler) {
        this.handler = handler;
    }

    @Override
    public void close() {
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
            } catch (IOException ex) {}
        }
    }

    @Override
    public void dispose() {
        this.clientSocket = null;
        this.inputStream = null;
        this.handler = null;
    }

    @Override
    public SocketImageHandler setSocket(Socket socket) {
        try {
            this.inputStream = new DataInputStream(socket.getInputStream());
        } catch (IOException ex) {}
        return this;
    }

    @Override
    public void run() {
        try {
            // The loop ends only through an exception. After dispose clears clientSocket, the next
            // isConnected call throws, and that leads to the cleanup below.
            while (true) {
                if (this.clientSocket.isConnected()) {
                    ImageSession session = this.handler.createSession(this.clientSocket, this.inputStream);
                    this.imageSender.bind(this.clientSocket, session);
                    // Streams are closed only after bind returns, so each session lasts for one
                    // bind call.
                    session.closeStreams();
                }
                // Sleeping 1 ms stops the loop from spinning at full speed while the client is
                // disconnected.
                Thread.sleep(1);
            }
        } catch (Exception ex) {
            // on any failure, unregister the client and close it
            try {
                // A failed removal is ignored so the socket still gets closed.
                Server.getInstance().getHandshake().removeClient(clientSocket);
            } catch (Exception e) {}
            // clientSocket may already be null after dispose.
            if (this.clientSocket != null) {
                this.clientSocket.close();
            }
        }
    }
}
