/*
 * Draws single frames cut from one sprite-sheet image, using a table of four ints per frame:
 * source x, source y, width and height.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameImage
{
	Image image;
	int[] frames;

	public FrameImage(String path,int[] fs)
	{
		try
		{
			image = Image.createImage("/" + path);
			frames = fs;
		}
		catch (Exception ignored) { }
	}

	public void drawFrame(Graphics g, int idx, int x, int y)
	{
		int pos = idx << 2;
		// The clip stays set on g after the call, so callers must reset it before drawing anything
		// else.
		g.setClip(x, y, frames[pos+2], frames[pos+3]);
		g.drawImage(image, x-frames[pos], y-frames[pos+1], 0);
	}

	public void drawFrameCentered(Graphics g, int idx, int x, int y)
	{
		int pos = idx << 2;
		int ox = x-frames[pos+2]/2;
		int oy = y-frames[pos+3]/2;
		g.setClip(ox, oy, frames[pos+2], frames[pos+3]);
		g.drawImage(image, ox-frames[pos], oy-frames[pos+1], 0);
	}
}
