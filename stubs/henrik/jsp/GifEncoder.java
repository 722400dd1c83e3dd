/*
 * Stand-in for the outside GIF encoder library that SaveAsPic uses, which no registry serves.
 * It holds only what SaveAsPic calls and hands the real work to the JDK's javax.imageio GIF writer.
 */
package henrik.jsp;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GifEncoder {
    private Image image;
    private OutputStream out;

    public GifEncoder(Image image, OutputStream out) {
        this.image = image;
        this.out = out;
    }

    /** Writes the image's pixels to the stream as a GIF. */
    public void encode() throws IOException {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        if (width <= 0 || height <= 0)
            throw new IOException("the image has no size");
        BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = rgb.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        if (!ImageIO.write(rgb, "gif", out))
            throw new IOException("no GIF writer");
    }
}
