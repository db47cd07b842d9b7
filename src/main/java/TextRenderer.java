/*
 * Draws text with bitmap fonts. Two strip images are loaded once in the static block, and drawText
 * cuts one glyph at a time out of the selected strip using a clip rectangle. charWidths gives each
 * glyph's width and charOffsets its x position in the strip; both are indexed by character code
 * minus 33.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer
{

    private static byte charWidths[] = {
        5, 7, 10, 9, 15, 10, 4, 7, 7, 9, 
        10, 4, 6, 4, 8, 9, 9, 9, 9, 9, 
        9, 9, 9, 9, 9, 5, 5, 10, 10, 10, 
        7, 12, 9, 9, 9, 10, 8, 8, 10, 10, 
        6, 7, 9, 8, 11, 10, 11, 9, 11, 9, 
        9, 8, 10, 9, 14, 9, 10, 8, 6, 8, 
        6, 10, 9, 9, 8, 8, 7, 8, 8, 5, 
        8, 8, 4, 5, 8, 4, 12, 8, 8, 8, 
        8, 6, 7, 5, 8, 8, 12, 8, 8, 7, 
        9, 6, 9, 10
    };
    
    private static short charOffsets[] = {
        0, 5, 12, 22, 31, 46, 56, 60, 67, 74, 
        83, 93, 97, 103, 107, 115, 124, 133, 142, 151, 
        160, 169, 178, 187, 196, 205, 210, 215, 225, 235, 
        245, 252, 264, 273, 282, 291, 301, 309, 317, 327, 
        337, 343, 350, 359, 367, 378, 388, 399, 408, 419, 
        428, 437, 445, 455, 464, 478, 487, 497, 505, 511, 
        519, 525, 535, 544, 553, 561, 569, 576, 584, 592, 
        597, 605, 613, 617, 622, 630, 634, 646, 654, 662, 
        670, 678, 684, 691, 696, 704, 712, 724, 732, 740, 
        747, 756, 762, 771
    };
    
    /**
     * A strip that fails to load leaves its slot null, and the exception is swallowed.
     */
    private static Image fontImages[] = new Image[2];
    private static int fontIndex = 0;
    private static int spaceWidth = 4;
    private static int tabWidth = 8;
    
    static {
        for (int i=0;i<2;i++){
            try {
                fontImages[i] = Image.createImage("/font_strip1/"+(i+1)+".png");
            }catch (Exception e2) {}
        }
    }

    static void setFontIndex(int fontindex)
    {
        // Other values are ignored, which keeps the index inside the two-slot array.
        if(fontindex == 0 || fontindex == 1)
            fontIndex = fontindex;
    }

    // Draws printable ASCII glyphs by clipping them out of a font strip image
    public static void drawText(Graphics g, String s, int startX, int startY)
    {
        int currentX = startX;
        int currentY = startY;
        int s_length = s.length();
        for(int i = 0; i < s_length; i++)
        {
            char ch = s.charAt(i);
            if(ch > 32 && ch < 127)
            {
                // For 'A' (65) the index is 32. The clip is that glyph's width wide, and the strip
                // is shifted left by its offset so the glyph lands at currentX.
                g.setClip(currentX, currentY, charWidths[ch - 33], fontImages[fontIndex].getHeight());
                g.drawImage(fontImages[fontIndex], currentX - charOffsets[ch - 33], currentY, Graphics.TOP | Graphics.LEFT);
                currentX += charWidths[ch - 33];
            } else
            {
                // A space advances by spaceWidth and a tab (9) by tabWidth; other characters
                // outside 33 to 126 add no width.
                if(ch > 32 && ch < 127)
                    currentX += charWidths[ch - 33];
                else
                if(ch == ' ')
                    currentX += spaceWidth;
                else
                if(ch == 9)
                    currentX += tabWidth;
            }
        }

        // Resets the clip to the full 240x320 screen, so later drawing is not confined to the last
        // glyph.
        g.setClip(0, 0, 240, 320);
    }
}
