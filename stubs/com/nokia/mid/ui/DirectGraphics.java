/*
 * Both drawPixels and getPixels ignore format and always use 4444 ARGB, unlike Nokia's
 * DirectGraphics, which takes other pixel formats and throws IllegalArgumentException for
 * unsupported ones.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DisplayGraphics;

/**
 * Stand-in for Nokia's UI API DirectGraphics, which no registry serves: 4444 ARGB pixels drawn
 * through MIDP's drawRGB and read through getRGB of the mutable image behind the Graphics.
 */
public class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;
    public static final int TYPE_USHORT_4444_ARGB = 4444;

    private Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    /**
     * Draws width x height pixels at (x, y), row r of the region starting at
     * offset + r * scanlength. Only the part inside the clip and the target image is drawn.
     */
    public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format) {
        int left = Math.max(x, this.graphics.getClipX());
        int top = Math.max(y, this.graphics.getClipY());
        int right = Math.min(x + width, this.graphics.getClipX() + this.graphics.getClipWidth());
        int bottom = Math.min(y + height, this.graphics.getClipY() + this.graphics.getClipHeight());
        if (this.graphics instanceof DisplayGraphics) {
            Image image = ((DisplayGraphics) this.graphics).getImage();
            left = Math.max(left, -this.graphics.getTranslateX());
            top = Math.max(top, -this.graphics.getTranslateY());
            right = Math.min(right, image.getWidth() - this.graphics.getTranslateX());
            bottom = Math.min(bottom, image.getHeight() - this.graphics.getTranslateY());
        }
        if (right <= left || bottom <= top) {
            return;
        }
        int[] rgb = new int[(right - left) * (bottom - top)];
        int n = 0;
        for (int row = top; row < bottom; ++row) {
            // Only the two flip bits of manipulation are honoured here; Nokia's rotation values
            // are ignored.
            int sourceRow = (manipulation & FLIP_VERTICAL) != 0 ? y + height - 1 - row : row - y;
            for (int col = left; col < right; ++col) {
                int sourceCol = (manipulation & FLIP_HORIZONTAL) != 0 ? x + width - 1 - col : col - x;
                int pixel = pixels[offset + sourceRow * scanlength + sourceCol];
                int alpha = transparency ? (pixel >> 12 & 0xf) * 0x11 : 0xff;
                rgb[n++] = alpha << 24 | (pixel >> 8 & 0xf) * 0x110000 | (pixel >> 4 & 0xf) * 0x1100 | (pixel & 0xf) * 0x11;
            }
        }
        this.graphics.drawRGB(rgb, 0, right - left, left, top, right - left, bottom - top, true);
    }

    /**
     * Reads width x height pixels at (x, y) of the image behind the Graphics into pixels, row r
     * starting at offset + r * scanlength.
     */
    public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
        int[] rgb = new int[width * height];
        ((DisplayGraphics) this.graphics).getImage().getRGB(rgb, 0, width, x + this.graphics.getTranslateX(), y + this.graphics.getTranslateY(), width, height);
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                int argb = rgb[row * width + col];
                pixels[offset + row * scanlength + col] = (short) ((argb >>> 28) << 12 | (argb >> 20 & 0xf) << 8 | (argb >> 12 & 0xf) << 4 | (argb >> 4 & 0xf));
            }
        }
    }
}
