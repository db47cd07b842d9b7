/*
 * Tests New Game from the main menu: FIRE opens the modes, UP and DOWN move between Easy and Hard,
 * and the right soft key backs out. Picking Easy shows the loading screen for at least 2.5 s
 * before game play 1 shows the level's picture.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** New Game, the modes, the wait, and game play 1 with the level's picture. */
public class NewGameTest {

    private static MainMenuCanvas menu;

    @BeforeClass
    public static void startToMenu() throws Exception {
        menu = Phone.startToMenu();
    }

    private static int color(String resource, int x, int y) throws Exception {
        return Phone.pixel(Image.createImage(resource), x, y);
    }

    @Test
    public void newGameOpensTheModesAndAfterTheWaitGamePlayOne() throws Exception {
        Phone.press(Phone.FIRE);
        // The probes sit 15 pixels below each mode row's top, at y 110 for Easy and 160 for Hard.
        int easy = 95 + 10 + 5, hard = 145 + 10 + 5;
        int selected = color("/level1sel.png", 0, 0);
        assertEquals(selected, Phone.pixel(Phone.screen(), 120, easy));
        Phone.press(Phone.DOWN);
        assertEquals(selected, Phone.pixel(Phone.screen(), 120, hard));
        Phone.press(Phone.UP);
        assertEquals(selected, Phone.pixel(Phone.screen(), 120, easy));
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(MainMenuCanvas.mainMenuActive);
        assertSame(menu, Phone.current());

        Phone.press(Phone.FIRE, Phone.FIRE);
        long shown = System.currentTimeMillis();
        Phone.waitFor(LoadingScreen.class, 1000);
        // Repainting the wait screen every 300 ms, then checking the stop watch is the same object
        // a second later, proves repeated repaints switch to the game only once.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            Phone.screen();
        }
        Phone.waitFor(MainImageCanvas.class, 6000);
        assertTrue(System.currentTimeMillis() - shown >= 2500);
        StopWatch clock = MainImageCanvas.stopWatch;
        Thread.sleep(1000);
        assertSame("repaints of the wait switch to the game once", clock, MainImageCanvas.stopWatch);
        assertEquals(0, MainImageCanvas.modeIndex);
        assertEquals(color("/1img.jpg", 5, 250), Phone.pixel(Phone.screen(), 5, 250));
    }
}
