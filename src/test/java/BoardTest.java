/*
 * Tests game play 2's sliding board through the Phone emulator helper, with slots numbered 1 to 9
 * row by row. Each test gets a fresh board: game play 1 is restarted, won with four hits, and left
 * with key 1. The helpers read the board's private tiles, move count and animation flag by
 * reflection. arrange() writes tile slots and pixel positions directly, so a test can build an
 * exact layout. Pixels at fixed screen points stand in for what is drawn: menu rows, the clock and
 * the move count in white, and the blinking gap.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The sliding-puzzle board, the whole picture, pause and Continue. */
public class BoardTest {

    /**
     * menu and game come from the one run started in startGame and are shared by every test; board
     * is replaced before each test.
     */
    private static MainMenuCanvas menu;
    private static MainImageCanvas game;
    private static SplitImageCanvas board;

    /**
     * false means Easy, so tests that need Hard set modeIndex themselves and put it back to 0.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        menu = Phone.startToMenu();
        game = Phone.newGame(false);
    }

    @Before
    public void newBoard() throws Exception {
        board = newBoard(game, menu);
    }

    /** A new round: game play 1 restarted as the next level restarts it, then the board. */
    static SplitImageCanvas newBoard(MainImageCanvas game, MainMenuCanvas menu) throws Exception {
        // A previous test may leave the whole picture or the menu on show, so game play 1 is shown
        // again and the event queue settled before restarting it.
        if (Phone.current() != game) {
            Phone.midlet().setDisplayable(game);
            Phone.waitFor(MainImageCanvas.class, 1000);
            Phone.settle();
        }
        game.restart(Phone.midlet(), menu);
        return Phone.toBoard(game);
    }

    /** Up until the first of the four rows, Continue, is selected. */
    static void selectContinue() throws Exception {
        // The light colour is the top-left pixel of the selected Continue image; row 1 is probed
        // at y = 30 + 1 * 35 + 15 = 80, the same row formula MenuTest uses.
        int light = Phone.pixel(Image.createImage("/continuesel.png"), 0, 0);
        // At most four UP presses, one per row, so a menu that never lights Continue ends the loop
        // and fails the assert below instead of hanging.
        for (int i = 0; i < 4 && Phone.pixel(Phone.screen(), 120, 30 + 35 + 15) != light; i++) {
            Phone.press(Phone.UP);
        }
        assertEquals(light, Phone.pixel(Phone.screen(), 120, 30 + 35 + 15));
    }

    /**
     * Row 4 is probed at y = 30 + 4 * 35 + 15 = 185; any non-black pixel there means a fourth row
     * is drawn, which only happens with Continue in the menu.
     */
    static boolean fourRows() {
        return Phone.pixel(Phone.screen(), 120, 30 + 4 * 35 + 15) != 0;
    }

    static ImageTile[] tiles(SplitImageCanvas board) throws Exception {
        return (ImageTile[]) Phone.get(board, "tiles");
    }

    static int moves(SplitImageCanvas board) throws Exception {
        // moveCount is read boxed, so a missing or renamed field fails the test here rather than
        // later.
        return (Integer) Phone.get(board, "moveCount");
    }

    /** Lays the board out: valueAt[slot - 1] is the value of the tile in that slot, 0 for the gap. */
    static void arrange(SplitImageCanvas board, int[] valueAt, int cursor) throws Exception {
        // For each slot, value 0 moves both tiles[8] and the button tile there, so the gap's two
        // tiles always share a slot; any other value moves the tile whose target index equals it.
        ImageTile[] tiles = tiles(board);
        ImageTile button = (ImageTile) Phone.get(board, "buttonTile");
        for (int slot = 1; slot <= 9; slot++) {
            int value = valueAt[slot - 1];
            for (ImageTile tile : value == 0 ? new ImageTile[] {tiles[8], button} : tiles) {
                if (value == 0 || tile.getTargetIndex() == value) {
                    tile.setIndex(slot);
                    // Column and row come from slot - 1: slot 5 gives column 1, row 1, so x = 12 +
                    // 71 = 83 and y = 32 + 88 = 120.
                    tile.setX(12 + (slot - 1) % 3 * 71);
                    tile.setY(32 + (slot - 1) / 3 * 88);
                    // Selection is set on every tile placed, so only the tile or tiles at cursor
                    // end up selected.
                    tile.setSelected(slot == cursor);
                }
            }
        }
    }

    /**
     * slots[i] is the slot of tiles[i], so two calls can be compared to prove a layout did not
     * change.
     */
    static int[] slots(SplitImageCanvas board) throws Exception {
        int[] slots = new int[9];
        for (int i = 0; i < 9; i++) {
            slots[i] = tiles(board)[i].getIndex();
        }
        return slots;
    }

    static int cursor(SplitImageCanvas board) throws Exception {
        // The pause gives key handling time to move the selection; the last selected tile in array
        // order wins, and 0 means none is selected.
        Thread.sleep(200);
        int slot = 0;
        for (ImageTile tile : tiles(board)) {
            slot = tile.isSelected() ? tile.getIndex() : slot;
        }
        return slot;
    }

    /** Presses 5 and waits for the slide to end; true when the tile moved. */
    static boolean slide(SplitImageCanvas board) throws Exception {
        // The move count is compared rather than tile positions, so a refused slide returns false
        // even if it animates; the wait polls every 20 ms for at most 3 s.
        int before = moves(board);
        Phone.press(Phone.KEY_5);
        long end = System.currentTimeMillis() + 3000;
        while ((Boolean) Phone.get(board, "animating") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return moves(board) > before;
    }

    /**
     * An "h:m:s" clock string becomes seconds, e.g. "0:01:05" gives 0 + 60 + 5 = 65.
     */
    static int seconds(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private static boolean drawnWhite(int x, int y) {
        return Phone.pixel(Phone.screen(), x, y) == 0xffffff;
    }

    @Test
    public void keyOneLaysOutShuffledTilesWhoseMovesCountAndClockShowAndAdvance() throws Exception {
        // A new board has the gap tile in slot 9 and the cursor on slot 8, beside it.
        assertEquals(9, tiles(board)[8].getIndex());
        assertEquals(8, cursor(board));
        // Eight distinct target indexes show the eight picture tiles are a permutation with no
        // tile twice.
        Set<Integer> values = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            values.add(tiles(board)[i].getTargetIndex());
        }
        assertEquals(8, values.size());
        assertTrue(MainImageCanvas.stopWatch.isRunning());
        assertTrue("the time shows", drawnWhite(139, 5));
        int clock = seconds(MainImageCanvas.stopWatch.getElapsedTime());
        // Sleeping 1.1 s guarantees the whole-second clock ticks at least once.
        Thread.sleep(1100);
        assertTrue(seconds(MainImageCanvas.stopWatch.getElapsedTime()) > clock);

        // LEFT then RIGHT brings the cursor back to slot 8, next to the gap, so key 5 must slide.
        Phone.press(Phone.LEFT, Phone.RIGHT);
        int moved = moves(board);
        assertTrue(slide(board));
        assertEquals(moved + 1, moves(board));
        assertEquals(8, tiles(board)[8].getIndex());
        assertTrue("the move count shows", drawnWhite(116, 14));

        Set<Integer> gap = new HashSet<>();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            // Probes the middle of slot 8, x = 12 + 71 + 36 = 119 and y = 32 + 2 * 88 + 44 = 252,
            // now the gap, every 40 ms for 1.5 s; exactly two colours means it alternates.
            gap.add(Phone.pixel(Phone.screen(), 12 + 71 + 36, 32 + 2 * 88 + 44));
            Thread.sleep(40);
        }
        assertEquals("the gap blinks", 2, gap.size());
    }

    @Test
    public void everyHardShuffleCanBeSolvedWithoutDiagonalSlides() throws Exception {
        // modeIndex is static and shared with later tests, so Hard is undone in finally even when
        // an assert fails.
        MainImageCanvas.modeIndex = 1;
        try {
            for (int round = 0; round < 20; round++) {
                // Setting shuffling starts a new shuffle; the loop waits for the board to clear
                // the flag when it is done.
                board.shuffling = true;
                while (board.shuffling) {
                    Thread.sleep(10);
                }
                // Counts pairs of the eight picture tiles in the wrong order; on a 3-wide board,
                // orthogonal slides can solve a layout only when this count is even, wherever the
                // gap is.
                int inversions = 0;
                for (int a = 0; a < 8; a++) {
                    for (int b = a + 1; b < 8; b++) {
                        inversions += tiles(board)[a].getTargetIndex() > tiles(board)[b].getTargetIndex() ? 1 : 0;
                    }
                }
                assertEquals("an even order of the eight tiles", 0, inversions % 2);
            }
        } finally {
            MainImageCanvas.modeIndex = 0;
        }
    }

    @Test
    public void aTileSlidesIntoTheGapBesideItAndDiagonallyOnlyInEasy() throws Exception {
        // The gap is in slot 5 and tile 5 in slot 9; each case is arranged again because a
        // successful slide changes the layout.
        int[] gapInTheMiddle = {1, 2, 3, 4, 0, 6, 7, 8, 5};
        arrange(board, gapInTheMiddle, 4);
        assertTrue("same row", slide(board));
        arrange(board, gapInTheMiddle, 2);
        assertTrue("same column", slide(board));
        arrange(board, gapInTheMiddle, 9);
        assertTrue("diagonal in Easy", slide(board));
        MainImageCanvas.modeIndex = 1;
        try {
            // Slot 1 is diagonal to the gap in slot 5, a slide Easy allows and Hard must refuse.
            arrange(board, gapInTheMiddle, 1);
            assertTrue("no diagonal in Hard", !slide(board));
        } finally {
            MainImageCanvas.modeIndex = 0;
        }
        // With the gap in slot 9, slot 7 is two apart in its row, slot 1 two apart diagonally, and
        // slot 9 is the gap itself, so none may slide.
        int[] gapInTheCorner = {1, 2, 3, 4, 5, 6, 7, 8, 0};
        arrange(board, gapInTheCorner, 7);
        assertTrue("two slots away", !slide(board));
        arrange(board, gapInTheCorner, 1);
        assertTrue("two slots away diagonally", !slide(board));
        arrange(board, gapInTheCorner, 9);
        assertTrue("the gap itself", !slide(board));
    }

    @Test
    public void theCursorStaysOnTheBoard() throws Exception {
        // Each entry is start slot, key, expected slot: keys 2, 4, 6 and 8 move like the arrows,
        // and a move off an edge keeps the cursor where it was.
        int[][] fromKeyTo = {{5, Phone.KEY_2, 2}, {2, Phone.UP, 2}, {2, Phone.KEY_4, 1}, {1, Phone.LEFT, 1},
            {5, Phone.KEY_8, 8}, {8, Phone.DOWN, 8}, {8, Phone.KEY_6, 9}, {9, Phone.RIGHT, 9}};
        for (int[] move : fromKeyTo) {
            arrange(board, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 0}, move[0]);
            Phone.press(move[1]);
            assertEquals("key " + move[1] + " from slot " + move[0], move[2], cursor(board));
        }
    }

    @Test
    public void theLeftSoftKeyShowsTheWholePictureAndReturnsToTheSameBoard() throws Exception {
        // Tiles 1 and 2 are swapped and the gap is in slot 8, so the board is unsolved and the
        // layout is easy to recognise on return.
        arrange(board, new int[] {2, 1, 3, 4, 5, 6, 7, 0, 8}, 9);
        int[] slots = slots(board);
        int moved = moves(board);
        Phone.press(Phone.LEFT_SOFT);
        assertSame(game, Phone.waitFor(MainImageCanvas.class, 1000));
        Image picture = Phone.screen();
        // The middle pixel matches the level image, and (10, 310) matches the ok.png label drawn
        // for the soft key.
        assertEquals(Phone.pixel(game.levelImage, 120, 150), Phone.pixel(picture, 120, 150));
        assertEquals(Phone.pixel(Image.createImage("/ok.png"), 1, 1), Phone.pixel(picture, 10, 310));
        Phone.press(Phone.LEFT_SOFT);
        // Returning must give the same board object with move count, slots, cursor and running
        // clock all kept.
        assertSame(board, Phone.waitFor(SplitImageCanvas.class, 1000));
        assertEquals(moved, moves(board));
        assertArrayEquals(slots, slots(board));
        assertEquals(9, cursor(board));
        assertTrue(MainImageCanvas.stopWatch.isRunning());
    }

    @Test
    public void theRightSoftKeyPausesAndContinueSurvivesOtherScreensAndGoesOnWithTheClock() throws Exception {
        // Playing over a second first makes the paused clock read at least 1 s, as checked below.
        Thread.sleep(1100);
        int moved = moves(board);
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(menu, Phone.waitFor(MainMenuCanvas.class, 1000));
        // Read just after the pause; with over 1.5 s spent on other screens before Continue, the
        // later limit of 1 s growth holds only if the clock does not run while paused.
        int clock = seconds(MainImageCanvas.stopWatch.getElapsedTime());
        assertTrue("Continue on top", fourRows());
        selectContinue();
        // With Continue on top, two DOWNs move from row 1 to row 3, High Score; from there one
        // DOWN reaches Controls, the help screen.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitFor(ScoreScreen.class, 1000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainMenuCanvas.class, 1000);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.waitFor(HelpScreen.class, 1000);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(MainMenuCanvas.class, 1000);
        // Waiting 1.5 s on the menu makes a clock still running exceed the 1 s allowed below.
        Thread.sleep(1500);
        assertTrue("Continue still on top", fourRows());
        selectContinue();
        Phone.press(Phone.FIRE);
        assertSame(board, Phone.waitFor(SplitImageCanvas.class, 1000));
        assertEquals(moved, moves(board));
        int resumed = seconds(MainImageCanvas.stopWatch.getElapsedTime());
        assertTrue(clock >= 1);
        assertTrue("the time goes on from where it stood", resumed - clock <= 1);
        Thread.sleep(1100);
        assertTrue(seconds(MainImageCanvas.stopWatch.getElapsedTime()) > resumed);
    }
}
