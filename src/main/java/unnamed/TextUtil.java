/*
 * Drawing and text helpers for the 240 by 320 screen. They paint a full-screen clear, a tiled
 * translucent shade and scrolling text, and split strings into lines either at a character or by
 * pixel width in the shared LayoutConstants font; helpers that narrow the clip reset it to the
 * full screen before returning.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextUtil
{
    private static Image shadeImage;
    private static int lineOffset;
    private static int lineGap;

    static {
        TextUtil.shadeImage = null;
        TextUtil.lineOffset = 2;
        // lineGap is the blank space, three font heights, between the end of scrolling text and
        // its repeated start; lineOffset is how far the text moves per call.
        TextUtil.lineGap = LayoutConstants.fontHeight * 3;
    }

    public static void resetClip(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
    }

    public static void clearScreen(final Graphics graphics, final int color) {
        resetClip(graphics);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
    }

    // Tiles a translucent black layer over the whole screen
    public static void drawShadeBackground(final Graphics graphics, final int x, final int y, final int areaWidth, final int areaHeight) {
        final int tileHeight = 80;
        final int tileWidth = 60;
        int alpha = 153;
        int color = 0;
        // With alpha at 153 this always holds, so the 60x80 image is rebuilt on every call.
        if (color != 0 || alpha != 0 || TextUtil.shadeImage == null) {
            final int[] array = new int[tileWidth * tileHeight];
            if (alpha > 255) {
                alpha = 255;
            }
            else if (alpha < 0) {
                alpha = 0;
            }
            // Alpha goes in the top byte: 153 with black gives 0x99000000, about 60 percent opaque
            // black.
            final int pixel = (0xFF & alpha) << 24 | (color & 0xFFFFFF);
            for (int i = 0; i < array.length; ++i) {
                array[i] = pixel;
            }
            TextUtil.shadeImage = Image.createRGBImage(array, tileWidth, tileHeight, true);
        }
        final Image image = TextUtil.shadeImage;
        final int width = image.getWidth();
        final int height = image.getHeight();
        // The 60 by 80 tile is drawn 4 across and 4 down, 16 times, to cover 240 by 320.
        for (int j = 0; j < 240; j += width) {
            for (int k = 0; k < 320; k += height) {
                graphics.setClip(j, k, 240, 320);
                graphics.drawImage(image, j, k, 20);
            }
        }
        resetClip(graphics);
    }

    public static void drawImageRegion(final Graphics graphics, final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int x, final int y, final int anchor) {
        graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 20);
    }

    public static String[] wrapText(final String s, final int width) {
        final Vector vector = new Vector();
        final int length = s.length();
        int lineStart = 0;
        for (int i = 0; i < length; ++i) {
            final int next = i + 1;
            // A newline ends the line before it and is dropped; the next line starts after it.
            if (s.substring(i, next).equals("\n")) {
                vector.addElement(s.substring(lineStart, i));
                lineStart = next;
            }
            // When adding character i makes the line wider than 240 pixels, the line ends before i
            // and i starts the next one. A string ending in a newline gives no empty last line,
            // and an empty string gives an empty array.
            if (LayoutConstants.font.stringWidth(s.substring(lineStart, next)) > 240) {
                vector.addElement(s.substring(lineStart, i));
                lineStart = i;
            }
        }
        if (lineStart < length) {
            vector.addElement(s.substring(lineStart, length));
        }
        final String[] array = new String[vector.size()];
        vector.copyInto(array);
        return array;
    }

    public static String[] splitString(final String s, final char c) {
        final Vector vector = new Vector();
        int i = 0;
        int index = 0;
        // Each separator closes a field, so 'a,,b' split at ',' gives a, an empty string and b,
        // and an empty input still gives one empty field.
        while ((index = s.indexOf(c, i)) > -1) {
            vector.addElement(s.substring(i, index));
            i = index + 1;
        }
        vector.addElement(s.substring(i, s.length()));
        final String[] array = new String[vector.size()];
        vector.copyInto(array);
        return array;
    }

    public static int drawTextLines(final Graphics graphics, final String[] array, final int x, final int top, final int width, final int height, final int scrollY, final int color) {
        final int length = array.length;
        final int textHeight = LayoutConstants.fontHeight * length;
        int y;
        // Text that fits is centred: height 100 with three 20-pixel lines gives y = top + 20.
        if (textHeight < height + 1) {
            y = top + (height - textHeight >> 1);
        }
        else {
            // Taller text starts at scrollY - 2, so passing the returned y back as scrollY scrolls
            // it up 2 pixels per call; once the block and its gap have passed above top, it
            // restarts at top.
            y = scrollY - TextUtil.lineOffset;
            if (y + textHeight + TextUtil.lineGap < top) {
                y = top;
            }
        }
        graphics.setClip(0, top, 240, height);
        for (int j = 0; j < length; ++j) {
            final int lineY = y + j * LayoutConstants.fontHeight;
            if (lineY + LayoutConstants.fontHeight > top) {
                graphics.drawString(array[j], 0, lineY, 20);
            }
            else {
                // Lines scrolled above the top are drawn again below the text
                graphics.drawString(array[j], 0, lineY + textHeight + TextUtil.lineGap, 20);
            }
        }
        resetClip(graphics);
        return y;
    }
}
