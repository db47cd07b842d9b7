import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start through the ad stand-in, the logo, the splash, the first-run score table. */
public class StartTest {

    @Test
    public void startShowsTheLogoThenTheSplashWhereAnyKeyOpensTheMenu() throws Exception {
        long started = System.currentTimeMillis();
        Phone.start("memory");
        int logo = Phone.pixel(Image.createImage("/logo.jpg"), 120, 100);
        int splash = Phone.pixel(Image.createImage("/splash.jpg"), 120, 100);
        assertTrue(VservManager.startMainApp);
        assertEquals(logo, Phone.pixel(Phone.screen(), 120, 100));
        Phone.press(Phone.DOWN);
        assertTrue("keys wait for the splash", Phone.current() instanceof SplashScreen);
        // Polls for up to eight seconds until the sampled pixel no longer matches the logo.
        while (Phone.pixel(Phone.screen(), 120, 100) == logo && System.currentTimeMillis() - started < 8000) {
            Thread.sleep(50);
        }
        assertTrue(System.currentTimeMillis() - started >= 2000);
        assertEquals(splash, Phone.pixel(Phone.screen(), 120, 100));
        Phone.press(Phone.DOWN);
        Phone.waitFor(MainMenuCanvas.class, 1000);

        // A fresh store holds eleven records: the first is "1", and the other ten are empty score
        // entries.
        String[] table = new String[11];
        java.util.Arrays.fill(table, "NONE|0");
        table[0] = "1";
        assertArrayEquals(table, Phone.records("ScoreRs"));
    }

    @Test
    public void aResumeAfterAPauseKeepsTheScreenAndTheProgressInPlay() throws Exception {
        MainMenuCanvas menu = Phone.startToMenu();
        Phone.midlet().lev = 4;
        // Pauses and resumes through the emulator bridge; the level and the current screen must
        // both survive.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Phone.settle();
        assertEquals(4, Phone.midlet().lev);
        assertSame(menu, Phone.current());
    }
}
