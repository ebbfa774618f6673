/*
 * Loads an image into a short array of 4444 ARGB pixels and draws rectangular regions of it,
 * optionally flipped, through the Nokia DirectGraphics API. load must run before any drawing: it
 * paints the image into a temporary direct image, reads that image's pixels, then drops both
 * images and keeps only the array and the size.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet {
   private static Image sourceImage;
   
   private static Image buffer;
   private short[] pixels;
   
   private int width;
   private int height;

   public void draw(Graphics g, int x, int y) {
		drawRegion(g, x, y, width, height, 0, 0, 0);
	}
   public void drawRegion(Graphics g, int x, int y, int width, int height, int left, int top, int transform) {
	   DirectGraphics gp = DirectUtils.getDirectGraphics(g);
	   int flags = 0;
	   // Bit 1 flips horizontally, bit 2 flips vertically
	   if ((transform & 1) == 1) flags |= DirectGraphics.FLIP_HORIZONTAL;
	   if ((transform & 2) == 2) flags |= DirectGraphics.FLIP_VERTICAL;
	   // The offset top * this.width + left is the region's first pixel in the whole sheet, and
	   // the scan length is the sheet width, so width and height here are only the region size;
	   // left 0 and top 32 on a 16-wide sheet start at index 512.
	   gp.drawPixels(pixels, true, top * this.width + left, this.width, x, y, width, height, flags, DirectGraphics.TYPE_USHORT_4444_ARGB);
	}
	public int getHeight() {
		return height;
	}
	public int getWidth() {
		return width;
	}
	public void load(String path) {
		try {
			// Load the sprite sheet image
			sourceImage = Image.createImage(path);
			int width = sourceImage.getWidth();
			int height = sourceImage.getHeight();

			// Create a direct graphics buffer
			buffer = DirectUtils.createImage(width, height, 0xffff);
			buffer.getGraphics().drawImage(sourceImage, 0, 0, (Graphics.TOP | Graphics.LEFT));

			// Ditch the source image
			sourceImage = null;

			readPixels(width, height);

			// Ditch the direct buffer
			buffer = null;

			// Just store width and height
			this.width = width;
			this.height = height;

		} catch (Exception ex) {
			System.out.println("Failed to load images");
			ex.printStackTrace();
		}
	}
	private void readPixels(int width, int height) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(buffer.getGraphics());
		try {
			int len = width * height;
			pixels = new short[len];
			dg.getPixels(pixels, 0, width, 0, 0, width, height, DirectGraphics.TYPE_USHORT_4444_ARGB);
		} catch (IllegalArgumentException ex) {
			System.out.println("Unable to load array");
		}
	}

}
