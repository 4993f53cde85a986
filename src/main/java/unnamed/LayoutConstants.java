package unnamed;

import javax.microedition.lcdui.Font;

public final class LayoutConstants
{
    public static final Font font;
    public static final int fontHeight;

    static {
        // Font.getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_SMALL); fontHeight is cached once from it.
        font = Font.getFont(0, 0, 8);
        fontHeight = LayoutConstants.font.getHeight();
    }
}
