/*
 * Static drawing helpers for a 240x320 layout. One draws a rounded green box inside a 2-pixel
 * black border, centred on the screen; the other draws soft-key images in the bottom corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiPainter {
	public static void drawDialogBox(Graphics g, int width, int height) {
		// Centres the box vertically; a height of 100 gives y = 110.
		int y = (320 - height) >> 1;
		g.setColor(0x000000);
		g.fillRoundRect(30, y, 180, height, 30, 30);
		g.setColor(0xb3ff92);
		g.fillRoundRect(32, y+2, 176, height-4, 30, 30);
	}
	
	public static void drawSoftKeys(Graphics g, Image leftKey, Image rightKey) {
		if (leftKey != null) {
			g.drawImage(leftKey, 5, 315, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (rightKey != null) {
			g.drawImage(rightKey, 235, 315, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
}
