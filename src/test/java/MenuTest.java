/*
 * Tests the main menu of one run with memory record stores, shared by every test. Rows are probed
 * at x 120, y = 30 + item * 35 + 15, and a row drawn in the light image is selected. Every test
 * that moves the selection ends by moving it back to New Game, since each next test assumes it
 * starts there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu, high scores, help, and the exit prompt's cancel: each test starts and ends on the main menu. */
public class MenuTest {

    private static MainMenuCanvas menu;

    @BeforeClass
    public static void startToMenu() throws Exception {
        menu = Phone.startToMenu();
    }

    /** The item in the light, selected image of the three menu rows (New Game 1, High Score 2, Controls 3). */
    private static int selected() throws Exception {
        Image screen = Phone.screen();
        int light = Phone.pixel(Image.createImage("/new-gamesel.png"), 0, 0);
        // found becomes the first lit row, and -1 if a second row is also lit, so a double
        // highlight fails any equality check.
        int found = 0;
        for (int item = 1; item <= 3; item++) {
            if (Phone.pixel(screen, 120, 30 + item * 35 + 15) == light) {
                found = found == 0 ? item : -1;
            }
        }
        return found;
    }

    @Test
    public void upAndDownMoveTheSelectionAndWrapAround() throws Exception {
        assertEquals(1, selected());
        Phone.press(Phone.DOWN);
        assertEquals(2, selected());
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(1, selected());
        Phone.press(Phone.UP);
        assertEquals(3, selected());
        Phone.press(Phone.UP, Phone.UP);
        assertEquals(1, selected());
    }

    @Test
    public void highScoreShowsSixRowsAndTheLeftSoftKeyReturns() throws Exception {
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.waitFor(ScoreScreen.class, 1000);
        Image screen = Phone.screen();
        // Rows 1 to 7 are probed in a band x 40 to 69, y 37 + row * 15 up to 47 + row * 15, e.g.
        // row 1 covers y 52 to 62; only rows 1 to 6 may hold white.
        for (int row = 1; row <= 7; row++) {
            boolean drawn = false;
            for (int x = 40; x < 70; x++) {
                for (int y = 37 + row * 15; y < 48 + row * 15; y++) {
                    drawn |= Phone.pixel(screen, x, y) == 0xffffff;
                }
            }
            assertEquals("row " + row, row <= 6, drawn);
        }
        Phone.press(Phone.LEFT_SOFT);
        assertSame(menu, Phone.waitFor(MainMenuCanvas.class, 1000));
        // UP from High Score puts the selection back on New Game for the next test.
        Phone.press(Phone.UP);
    }

    @Test
    public void controlsWrapTheHelpToTheScreenAndScrollWithinIt() throws Exception {
        // UP from New Game wraps to Controls, the third row.
        Phone.press(Phone.UP, Phone.FIRE);
        HelpScreen help = Phone.waitFor(HelpScreen.class, 1000);
        // Face 0, style 0 and size 8 are the MIDP system, plain and small constants; every wrapped
        // line must fit 240 minus the width of an M minus 60.
        Font font = Font.getFont(0, 0, 8);
        int lineCount = (Integer) Phone.get(help, "lineCount");
        String[] lines = (String[]) Phone.get(help, "lines");
        assertTrue(lineCount > 10);
        for (int i = 0; i < lineCount; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 240 - font.stringWidth("M") - 60);
        }
        // Fields are read only after a paint, and each DOWN below is followed by one too.
        Phone.screen();
        assertEquals(0, Phone.get(help, "scrollOffset"));
        Phone.press(Phone.UP);
        assertEquals("no scrolling above the first line", 0, Phone.get(help, "scrollOffset"));
        // lineCount DOWN presses are enough to reach the bottom whatever the page height.
        for (int i = 0; i < lineCount; i++) {
            Phone.press(Phone.DOWN);
            Phone.screen();
        }
        int bottom = (Integer) Phone.get(help, "scrollOffset");
        assertTrue(bottom > 0);
        assertEquals("the last line is on screen", lineCount, Phone.get(help, "lastLine"));
        Phone.press(Phone.DOWN);
        assertEquals("no scrolling past the last line", bottom, Phone.get(help, "scrollOffset"));
        Phone.press(Phone.LEFT_SOFT);
        assertSame(menu, Phone.waitFor(MainMenuCanvas.class, 1000));
        // DOWN from Controls wraps to New Game for the next test.
        Phone.press(Phone.DOWN);
    }

    @Test
    public void theRightSoftKeyAsksBeforeExitAndAgainCancels() throws Exception {
        // The prompt draws douwant.png at (120, 130); the second right soft key must restore the
        // menu's pixel there and keep the same menu current.
        int before = Phone.pixel(Phone.screen(), 120, 130);
        Phone.press(Phone.RIGHT_SOFT);
        Image prompt = Phone.screen();
        assertEquals(Phone.pixel(Image.createImage("/douwant.png"), 0, 0), Phone.pixel(prompt, 120, 130));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(before, Phone.pixel(Phone.screen(), 120, 130));
        assertSame(menu, Phone.current());
    }
}
