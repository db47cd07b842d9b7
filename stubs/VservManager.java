/*
 * Stand-in for the VservManager ad SDK, which can't be had here: it shows no ad. showAtStart
 * hands over at once to the MIDlet's own start; showAtEnd ends the MIDlet.
 */
import java.util.Hashtable;

public class VservManager {

    public static boolean startMainApp = false;

    private final JesusMain midlet;

    public VservManager(JesusMain midlet, Hashtable configHashTable) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
