/*
 * Exercises three helpers in the one host started before all tests: the record store helper's
 * appends and reads, TextUtil's region drawing, and the game loop's key delivery.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The record store's appends, the board's region drawing and the loop's key pass, in the running host. */
public class StoreRegionAndKeyTest
{
    @BeforeClass
    public static void start() {
        Host.start();
    }

    @Test
    public void appendedRecordsKeepTheValuesGiven() {
        RecordStoreHelper.resetRecordStore("IQTest_Check");
        RecordStoreHelper.appendByteRecord("IQTest_Check", (byte)1);
        RecordStoreHelper.appendByteRecord("IQTest_Check", (byte)2);
        RecordStoreHelper.appendStringRecord("IQTest_Check", "x");
        // Records are numbered from 1 in append order, so the string is record 3 and this default
        // record is 4.
        RecordStoreHelper.appendDefaultRecord("IQTest_Check", 300);
        assertEquals(1, RecordStoreHelper.readByteRecord("IQTest_Check", 1));
        assertEquals(2, RecordStoreHelper.readByteRecord("IQTest_Check", 2));
        assertEquals(300, RecordStoreHelper.readIntRecord("IQTest_Check", 4));
    }

    @Test
    public void aRegionIsCutFromItsPlaceInTheSource() {
        // The source is one red pixel then one blue pixel, so the region taken from source x 1
        // must be blue; the alpha byte is masked off before comparing.
        Image source = Image.createRGBImage(new int[]{0xFFFF0000, 0xFF0000FF}, 2, 1, false);
        Image target = Image.createImage(1, 1);
        TextUtil.drawImageRegion(target.getGraphics(), source, 1, 0, 1, 1, 0, 0, 0, 20);
        int[] pixel = new int[1];
        target.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0x0000FF, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void aKeyPressedWhileTheSceneHandlesAnotherIsKept() {
        final StringBuffer keys = new StringBuffer();
        Host.open(new GameScreen() {
            protected void load() {
                initialized = false;
            }

            protected void unload() {
            }

            protected void update() {
            }

            protected void paint(Graphics g) {
            }

            protected void onKey(int keyCode) {
                keys.append(keyCode).append(' ');
                // Pressing 56 from inside the handling of 53 checks that the second key is kept
                // and delivered afterwards, in order, not lost.
                if (keyCode == 53) {
                    Host.canvas().keyPressed(56);
                }
            }
        });
        Host.press(53);
        Host.waitUntil(() -> keys.toString().equals("53 56 "));
    }
}
