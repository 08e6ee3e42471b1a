package CalvaVik;

import QuasaVik75NeKLILilLLiliWhaTdOyouwANTHEreHIHIHiHaHAhAHoHohOHeHeHegIRLKun75.Channel;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One image exchange over a client's socket. An image goes as its name (UTF), then an int length
 * and the PNG bytes.
 */
public class ImageSession implements ImageSender {

    private Channel client;
    private DataInputStream in;

    public ImageSession(Channel client, DataInputStream in) {
        this.client = client;
        this.in = in;
    }

    @Override
    public void write(BufferedImage bi, String imageName) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(bi, "png", png);
        DataOutputStream out = new DataOutputStream(client.getSocket().getOutputStream());
        out.writeUTF(imageName);
        out.writeInt(png.size());
        png.writeTo(out);
        out.flush();
    }

    @Override
    public BufferedImage read() throws IOException {
        in.readUTF();
        byte[] png = new byte[in.readInt()];
        in.readFully(png);
        return ImageIO.read(new ByteArrayInputStream(png));
    }

    /** The socket's streams stay open for the client's next session; this one lets go of them. */
    @Override
    public void closeStreams() {
        this.client = null;
        this.in = null;
    }
}
