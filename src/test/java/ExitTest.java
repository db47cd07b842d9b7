/*
 * Starts a run with memory record stores, sets the midlet's level and gallery, and confirms the
 * exit prompt with the right soft key then FIRE. It then checks that no JesusMain is current and
 * reads level 3, gallery 2 and a state count of 1 back from new stores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The exit prompt's confirm saves the level, gallery and state, and the MIDlet ends. */
public class ExitTest {

    @Test
    public void confirmingTheExitPromptSavesProgressAndEndsTheMidlet() throws Exception {
        Phone.startToMenu();
        JesusMain midlet = Phone.midlet();
        midlet.lev = 3;
        midlet.gal = 2;
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof JesusMain);
        assertEquals(3, new LevelStore().loadLevel());
        assertEquals(2, new GalleryStore().loadGallery());
        StateStore state = new StateStore();
        state.load();
        assertEquals(1, state.count);
    }
}
