/*
 * Plays the puzzle from a board one move short of solved and checks what follows the last move:
 * the name form and score table when the move count earns a place, or the next level otherwise.
 * The menu and game start once for the class. Before each test the ten score entries are reset to
 * "NONE|0" and a new board is built, so tests share the midlet but each starts with an empty
 * table. Entries are stored as name|moves in records 2 to 11 of ScoreRs. Form commands run on the
 * event thread, and the test then waits for the screens to settle before reading the table.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Solving the board, the name entry and the score table, and the next level. */
public class SolveTest {

    /**
     * Every tile is in order except that the blank, shown as 0, sits before 8, so a single move of
     * tile 8 into it finishes the board.
     */
    private static final int[] ONE_MOVE_LEFT = {1, 2, 3, 4, 5, 6, 7, 0, 8};

    private static MainMenuCanvas menu;
    private static MainImageCanvas game;
    private static SplitImageCanvas board;

    @BeforeClass
    public static void startGame() throws Exception {
        menu = Phone.startToMenu();
        game = Phone.newGame(false);
    }

    @Before
    public void newBoard() throws Exception {
        // Without this reset the first test could not expect "ann|1" in first place with "NONE|0"
        // after it.
        table("NONE|0", "NONE|0", "NONE|0", "NONE|0", "NONE|0", "NONE|0", "NONE|0", "NONE|0", "NONE|0", "NONE|0");
        board = BoardTest.newBoard(game, menu);
    }

    /** Writes the ten entries of the score table, records 2 to 11 of ScoreRs. */
    private static void table(String... entries) throws Exception {
        Phone.onEvents(() -> {
            // The false flag means the store is not created here, so it must already exist from
            // the game's first run.
            RecordStore rs = RecordStore.openRecordStore("ScoreRs", false);
            // The entries array must hold at least ten strings, and entry i goes to record i+2.
            for (int i = 0; i < 10; i++) {
                byte[] entry = entries[i].getBytes();
                rs.setRecord(i + 2, entry, 0, entry.length);
            }
            rs.closeRecordStore();
            return null;
        });
    }

    private static String[] table() throws Exception {
        // Element 0 of the returned records is record 1, which holds no score, so elements 1 to 10
        // are the ten score entries.
        return java.util.Arrays.copyOfRange(Phone.records("ScoreRs"), 1, 11);
    }

    /** Gives the form a command on the event thread, as a key would, so no paint reads ScoreRs meanwhile. */
    private static void command(NameEntryForm form, String name) throws Exception {
        // The command is looked up by the form's field name, so renaming that field breaks this
        // lookup.
        Command command = (Command) Phone.get(form, name);
        Phone.onEvents(() -> {
            form.commandAction(command, form);
            return null;
        });
        Phone.settle();
    }

    /** Saves a name with a score through the form, as the game hands it the menu and game play 1. */
    private static String[] save(String name, int score, String... before) throws Exception {
        table(before);
        // The form gets the menu, the score and the game, and the typed name is set before saving.
        NameEntryForm form = new NameEntryForm("Enter Name", Phone.midlet(), menu, score, game);
        ((TextField) form.get(0)).setString(name);
        command(form, "saveCommand");
        return table();
    }

    @Test
    public void aSolveWithANewRecordAsksForTheNameAndShowsTheHighScores() throws Exception {
        // The level starts at 6, but after a solve that sets a record it is expected back at 1.
        Phone.midlet().lev = 6;
        BoardTest.arrange(board, ONE_MOVE_LEFT, 9);
        assertTrue(BoardTest.slide(board));
        NameEntryForm form = Phone.waitFor(NameEntryForm.class, 3000);
        assertEquals("Enter Name", form.getTitle());
        assertTrue(MainImageCanvas.puzzleSolved);
        assertEquals(1, Phone.midlet().lev);
        // Names are capped at six characters.
        assertEquals(6, ((TextField) form.get(0)).getMaxSize());

        // An empty name is refused with an alert that replaces the form, so the form is shown
        // again before the next save.
        command(form, "saveCommand");
        assertEquals("Invalid Name", Phone.waitFor(Alert.class, 1000).getString());
        ((TextField) form.get(0)).setString("ann");
        Phone.midlet().setDisplayable(form);
        Phone.waitFor(NameEntryForm.class, 1000);
        command(form, "saveCommand");
        Phone.waitFor(ScoreScreen.class, 1000);
        // The solve took one move, so it ranks first, ahead of the empty entries.
        assertEquals("ann|1", table()[0]);
        assertEquals("NONE|0", table()[1]);

        Phone.press(Phone.LEFT_SOFT);
        assertSame(game, Phone.waitFor(MainImageCanvas.class, 1000));
        Image congratulations = Phone.screen();
        // Back on the game canvas, the congratulations image is checked by comparing its pixel
        // (1,1) with the screen at (120,130).
        assertEquals(Phone.pixel(Image.createImage("/congratulations.png"), 1, 1), Phone.pixel(congratulations, 120, 130));
        // Fire passes through the loading screen to level 1's image, and restartFlag is set.
        Phone.press(Phone.FIRE);
        Phone.waitFor(LoadingScreen.class, 1000);
        assertSame(game, Phone.waitFor(MainImageCanvas.class, 6000));
        assertTrue(MainImageCanvas.gameState.restartFlag);
        assertEquals(Phone.pixel(Image.createImage("/1img.jpg"), 5, 250), Phone.pixel(Phone.screen(), 5, 250));
    }

    @Test
    public void aSolveWithoutANewRecordGoesOnToTheNextLevel() throws Exception {
        // One move cannot beat entries of one move each, since an equal score goes after existing
        // ones, so no form appears and the table stays unchanged.
        String[] better = new String[10];
        java.util.Arrays.fill(better, "best|1");
        table(better);
        Phone.midlet().lev = 2;
        BoardTest.arrange(board, ONE_MOVE_LEFT, 9);
        assertTrue(BoardTest.slide(board));
        assertSame(game, Phone.waitFor(MainImageCanvas.class, 3000));
        assertTrue(MainImageCanvas.puzzleSolved);
        Phone.screen();
        // The second capture is timed, and a repaint of the congratulations screen must take under
        // a second.
        long painted = System.currentTimeMillis();
        Phone.screen();
        assertTrue("a repaint of the congratulations does not pause", System.currentTimeMillis() - painted < 1000);
        assertEquals(3, Phone.midlet().lev);
        assertArrayEquals(better, table());
        Phone.press(Phone.FIRE);
        Phone.waitFor(LoadingScreen.class, 1000);
        assertSame(game, Phone.waitFor(MainImageCanvas.class, 6000));
        assertEquals(Phone.pixel(Image.createImage("/3img.jpg"), 5, 250), Phone.pixel(Phone.screen(), 5, 250));
    }

    @Test
    public void onlyTheMoveThatPutsEveryTileInPlaceSolves() throws Exception {
        // Tiles 1 and 2 are swapped, so the same final move leaves the board unsolved.
        BoardTest.arrange(board, new int[] {2, 1, 3, 4, 5, 6, 7, 0, 8}, 9);
        assertTrue(BoardTest.slide(board));
        // The pause gives any solve handling time to run before the test checks that nothing
        // changed.
        Thread.sleep(300);
        assertFalse(MainImageCanvas.puzzleSolved);
        assertSame(board, Phone.current());
    }

    @Test
    public void aNewScoreTakesItsPlaceByFewestMovesAndShiftsTheRestDown() throws Exception {
        String none = "NONE|0";
        assertArrayEquals("first", new String[] {"ann|3", "a|5", "b|8", none, none, none, none, none, none, none},
                save("ann", 3, "a|5", "b|8", none, none, none, none, none, none, none, none));
        assertArrayEquals("between two", new String[] {"a|5", "ann|7", "b|8", none, none, none, none, none, none, none},
                save("ann", 7, "a|5", "b|8", none, none, none, none, none, none, none, none));
        assertArrayEquals("into an empty slot", new String[] {"a|5", "b|8", "ann|9", none, none, none, none, none, none, none},
                save("ann", 9, "a|5", "b|8", none, none, none, none, none, none, none, none));
        // A score of 5 goes after the existing e|5, and j|10 falls off the end of the table.
        assertArrayEquals("after an equal score, the tenth dropped", new String[] {"a|1", "b|2", "c|3", "d|4", "e|5", "ann|5", "f|6", "g|7", "h|8", "i|9"},
                save("ann", 5, "a|1", "b|2", "c|3", "d|4", "e|5", "f|6", "g|7", "h|8", "i|9", "j|10"));
        String[] better = {"a|1", "b|1", "c|1", "d|1", "e|1", "f|1", "g|1", "h|1", "i|1", "j|1"};
        // A score of 4 is worse than all ten entries of 1, so nothing is stored.
        assertArrayEquals("not at all", better, save("ann", 4, better));
        // A name that contains the separator is stored as typed; the next save still puts ann|2
        // ahead of it and leaves it intact.
        String[] piped = save("a|b", 3, none, none, none, none, none, none, none, none, none, none);
        assertArrayEquals("after a name holding the separator", new String[] {"ann|2", "a|b|3", none, none, none, none, none, none, none, none},
                save("ann", 2, piped));
        // The "!" entry goes first, and the score screen is then checked for white at (37,57).
        save("!", 1, piped);
        assertEquals("the font's first glyph shows", 0xffffff, Phone.pixel(Phone.screen(), 37, 57));
    }

    @Test
    public void aBlankNameOrBackStoresNothing() throws Exception {
        String[] before = table();
        NameEntryForm form = new NameEntryForm("Enter Name", Phone.midlet(), menu, 4, game);
        Phone.midlet().setDisplayable(form);
        Phone.waitFor(NameEntryForm.class, 1000);
        ((TextField) form.get(0)).setString("   ");
        command(form, "saveCommand");
        assertEquals("Invalid Name", Phone.waitFor(Alert.class, 1000).getString());
        assertArrayEquals(before, table());
        ((TextField) form.get(0)).setString("ann");
        // Back returns to the game canvas without storing the typed name.
        command(form, "backCommand");
        assertSame(game, Phone.waitFor(MainImageCanvas.class, 1000));
        assertArrayEquals(before, table());
    }
}
