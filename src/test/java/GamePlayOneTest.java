/*
 * Tests Easy game play 1, where a camera frame moves with the keys and a rectangle moves by
 * itself. Phone.aim stops the rectangle's loop and puts the frame at an offset from its corner,
 * and fire() presses key 5 and compares the private correctCount before and after. A miss or the
 * timer sets gameOver, and the round restarts only once the loop is resumed. Before each test the
 * round is reset with the rectangle stopped, and the shared gameState gets shuffling cleared and
 * restartFlag set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Game play 1, its hit rule, and the round lost by a miss or by the timer. */
public class GamePlayOneTest {

    private static MainImageCanvas game;

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.startToMenu();
        game = Phone.newGame(false);
    }

    @Before
    public void newRound() throws Exception {
        // Aiming first stops the loop, so it cannot move anything while the state is reset.
        Phone.aim(game, 0, 0);
        game.resetState();
        MainImageCanvas.gameState.shuffling = false;
        MainImageCanvas.gameState.restartFlag = true;
    }

    private static boolean fire(int dx, int dy) throws Exception {
        Phone.aim(game, dx, dy);
        // correctCount is a Byte field; a rise after one key 5 means the press counted as a hit.
        int before = ((Byte) Phone.get(game, "correctCount"));
        Phone.press(Phone.KEY_5);
        return ((Byte) Phone.get(game, "correctCount")) > before;
    }

    private static void waitUntilRoundRestarts() throws Exception {
        // Resumes the loop, which ends the lost round; fails if gameOver is still set after 3 s.
        Phone.resume(game);
        long end = System.currentTimeMillis() + 3000;
        while ((Boolean) Phone.get(game, "gameOver") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse((Boolean) Phone.get(game, "gameOver"));
    }

    @Test
    public void theFrameMovesHitsFillIconsAMissTriesAgainAndFourHitsShowThePicture() throws Exception {
        Phone.resume(game);
        // Holding RIGHT for 300 ms must move the frame right of its start x of 120.
        Phone.hold(Phone.RIGHT, 300);
        assertTrue((Integer) Phone.get(game, "selectX") > 120);

        assertTrue(fire(10, 10));
        // The first hit fills the icon drawn at (8, 286) with the selicon image.
        int icon = Phone.pixel(Image.createImage("/selicon.jpg"), 1, 1);
        assertEquals(icon, Phone.pixel(Phone.screen(), 8, 286));

        // An offset of (-60, -60) puts the frame above and left of the rectangle, a miss that
        // shows the try-again image.
        assertFalse(fire(-60, -60));
        assertEquals(Phone.pixel(Image.createImage("/tryagain.png"), 1, 1), Phone.pixel(Phone.screen(), 120, 130));
        waitUntilRoundRestarts();
        assertEquals((byte) 0, Phone.get(game, "correctCount"));

        for (int i = 0; i < 3; i++) {
            assertTrue(fire(10, 10));
        }
        // The fourth hit's result is not asserted; its effects are: shuffling set, restartFlag
        // cleared and red drawn at (5, 300).
        fire(10, 10);
        assertTrue(MainImageCanvas.gameState.shuffling);
        assertFalse(MainImageCanvas.gameState.restartFlag);
        assertEquals(0xff0000, Phone.pixel(Phone.screen(), 5, 300));
    }

    @Test
    public void aHitNeedsTheFrameInsideTheMovingRectangle() throws Exception {
        assertTrue("inside", fire(10, 10));
        assertTrue("on the left edge", fire(0, 10));
        // Horizontal offsets 0 to 70 - 39 = 31 hit and 32 misses; every miss ends the round, so
        // the state is reset before the next case.
        assertTrue("on the right edge", fire(70 - 39, 10));
        assertFalse("past the right edge", fire(70 - 38, 10));
        game.resetState();
        assertFalse("on the top edge", fire(10, 0));
        game.resetState();
        assertFalse("outside", fire(-50, 10));
    }

    @Test
    public void aMissAfterHitsRestartsTheRound() throws Exception {
        fire(10, 10);
        fire(10, 10);
        assertFalse(fire(100, 100));
        assertTrue((Boolean) Phone.get(game, "gameOver"));
        waitUntilRoundRestarts();
        assertEquals((byte) 0, Phone.get(game, "correctCount"));
        // A restarted round puts timerX back to 85 and selectX back to 120.
        assertEquals((short) 85, Phone.get(game, "timerX"));
        assertEquals(120, Phone.get(game, "selectX"));
    }

    @Test
    public void theTimerRunningOutLosesTheRound() throws Exception {
        fire(10, 10);
        // timerX 200, far past the 85 a round starts at, makes the running loop declare the round
        // lost within 3 s.
        Phone.set(game, "timerX", (short) 200);
        Phone.resume(game);
        long end = System.currentTimeMillis() + 3000;
        while (!(Boolean) Phone.get(game, "gameOver") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue((Boolean) Phone.get(game, "gameOver"));
        waitUntilRoundRestarts();
        assertEquals((byte) 0, Phone.get(game, "correctCount"));
    }

    @Test
    public void theRectangleMovesAgainAfterAHideThatCaughtItsLoopMidway() throws Exception {
        Phone.resume(game);
        // Pausing and continuing after the image is dropped must leave mobileX changing again.
        Phone.set(game, "mobileRectImage", null); // as a hide drops it while the loop runs
        Thread.sleep(200);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenuCanvas.class, 1000);
        BoardTest.selectContinue();
        Phone.press(Phone.FIRE);
        assertSame(game, Phone.waitFor(MainImageCanvas.class, 1000));
        Object x = Phone.get(game, "mobileX");
        Thread.sleep(300);
        assertNotEquals(x, Phone.get(game, "mobileX"));
    }

    @Test
    public void theRightSoftKeyPausesTheRoundAndContinueReturnsToIt() throws Exception {
        fire(10, 10);
        fire(10, 10);
        Phone.resume(game);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenuCanvas.class, 1000);
        assertTrue("Continue on top", BoardTest.fourRows());
        BoardTest.selectContinue();
        Phone.press(Phone.FIRE);
        assertSame(game, Phone.waitFor(MainImageCanvas.class, 1000));
        // Two hits survive the pause, and restartFlag stays set because the round was not won.
        assertEquals((byte) 2, Phone.get(game, "correctCount"));
        assertTrue(MainImageCanvas.gameState.restartFlag);
    }
}
