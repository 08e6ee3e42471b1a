package CalvaVik;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Both operations declare IOException, so callers must handle stream failures.
 */
public interface ImageSender extends ImageStream {

    void write(BufferedImage bi, String imageName) throws IOException;

    BufferedImage read() throws IOException;
}
