/*
 * A fresh temporary user.home gives file record stores that start empty. The first run saves a
 * score for "ann" through the name form, sets level and gallery, and presses the right then left
 * soft key. A second run must read level 4, gallery 3 and state count 1 back. ScoreRs holds 11
 * records, "ann|9" second and "NONE|0" filling the rest.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** With file record stores, a new run reads back the scores, level and gallery of the last. */
public class ProgressTest {

    @Test
    public void aRestartKeepsTheHighScoresAndReadsBackTheProgress() throws Exception {
        File home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        MainMenuCanvas menu = Phone.startToMenu("file");
        JesusMain midlet = Phone.midlet();
        NameEntryForm form = new NameEntryForm("Enter Name", midlet, menu, 9, null);
        ((TextField) form.get(0)).setString("ann");
        form.commandAction((Command) Phone.get(form, "saveCommand"), form);
        Phone.waitFor(ScoreScreen.class, 1000);
        midlet.setDisplayable(menu);
        Phone.waitFor(MainMenuCanvas.class, 1000);
        midlet.lev = 4;
        midlet.gal = 3;
        Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);

        Phone.startToMenu("file");
        JesusMain next = Phone.midlet();
        assertEquals(4, next.lev);
        assertEquals(3, next.gal);
        assertEquals(1, next.stateStore.count);
        String[] scores = Phone.records("ScoreRs");
        assertEquals(11, scores.length);
        assertEquals("ann|9", scores[1]);
        assertEquals("NONE|0", scores[2]);
    }
}
