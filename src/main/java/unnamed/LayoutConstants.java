package unnamed;

import javax.microedition.lcdui.Font;

public final class LayoutConstants
{
    public static final Font font;
    public static final int fontHeight;

    static {
        // fontHeight is cached once from the font.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = LayoutConstants.font.getHeight();
    }
}
