/*
 * Checks that FrameImage draws one frame of a sprite sheet, chosen by its index, either with the
 * frame's top left corner at a point or centred on it. The test builds a two-colour sheet in
 * memory, draws onto a white 64 x 64 image and reads single pixels back.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FrameImageTest
{

    private static final int RED = 0xff0000;
    private static final int BLUE = 0x0000ff;
    private static final int WHITE = 0xffffff;

    @Test
    public void drawsTheChosenFrameAtCornerOrCentre()
    {
        Emulator.start();
        // A sheet of two 16 x 16 frames: red, then blue.
        Image sheet = Image.createImage(32, 16);
        Graphics s = sheet.getGraphics();
        s.setColor(RED);
        s.fillRect(0, 0, 16, 16);
        s.setColor(BLUE);
        s.fillRect(16, 0, 16, 16);
        // The int array holds four numbers per frame: 0, 0, 16, 16 is frame 0 (red) and 16, 0, 16,
        // 16 is frame 1 (blue).
        FrameImage frames = new FrameImage("Seed.png", new int[] {0, 0, 16, 16, 16, 0, 16, 16});
        // The sheet built above replaces the image, so the drawn colours are known.
        frames.image = Image.createImage(sheet);

        Image screen = Image.createImage(64, 64);
        Graphics g = screen.getGraphics();
        g.setColor(WHITE);
        g.fillRect(0, 0, 64, 64);
        // Frame 1 with its top left corner at 10, 20.
        frames.drawFrame(g, 1, 10, 20);
        assertEquals(BLUE, pixel(screen, 10, 20));
        assertEquals(BLUE, pixel(screen, 25, 35));
        // Frame 1 covers x 10..25 and y 20..35, so one pixel past each edge must stay white.
        assertEquals(WHITE, pixel(screen, 9, 20));
        assertEquals(WHITE, pixel(screen, 26, 20));
        assertEquals(WHITE, pixel(screen, 10, 36));
        // Frame 0 centred on 40, 40 covers 32..47.
        frames.drawFrameCentered(g, 0, 40, 40);
        // Centring moves back half of each 16 side: 40 - 8 = 32, and 32 + 15 = 47.
        assertEquals(RED, pixel(screen, 32, 32));
        assertEquals(RED, pixel(screen, 47, 47));
        assertEquals(WHITE, pixel(screen, 31, 40));
        assertEquals(WHITE, pixel(screen, 48, 40));
    }

    private static int pixel(Image image, int x, int y)
    {
        int rgb[] = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking off the alpha byte lets the result compare with the plain RGB constants.
        return rgb[0] & 0xffffff;
    }
}
