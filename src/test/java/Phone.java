/*
 * Test helper: runs JesusMain in MicroEmulator's headless host inside the test JVM (../shared/HOST.md),
 * presses keys through the emulator's display with the key codes of the emulator window, paints
 * the screen on show into an image, and reads or sets private fields where a test must aim or look.
 */
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int KEY_1 = 49, KEY_2 = 50, KEY_4 = 52, KEY_5 = 53, KEY_6 = 54, KEY_8 = 56;

    /** Starts the MIDlet as a new run would ("memory" or "file" record stores) and waits for its splash. */
    static JesusMain start(String rms) throws Exception {
        // statics a new process starts without
        JesusMain.isStartInstanceRunning = false;
        VservManager.startMainApp = false;
        final Object before = MIDletBridge.getCurrentMIDlet();
        final String[] args = {"--resizableDevice", "240", "320", "--rms", rms, "--appclassloader", "system", "JesusMain"};
        Thread host = new Thread(() -> org.microemu.app.Headless.main(args));
        host.setDaemon(true);
        host.start();
        long end = System.currentTimeMillis() + 20000;
        while (MIDletBridge.getCurrentMIDlet() == before || !(current() instanceof SplashScreen)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet did not show its splash");
            }
            Thread.sleep(20);
        }
        return (JesusMain) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts with memory record stores and presses keys on the splash until the main menu shows. */
    static MainMenuCanvas startToMenu() throws Exception {
        return startToMenu("memory");
    }

    static MainMenuCanvas startToMenu(String rms) throws Exception {
        start(rms);
        long end = System.currentTimeMillis() + 10000;
        while (!(current() instanceof MainMenuCanvas) && System.currentTimeMillis() < end) {
            press(FIRE);
            Thread.sleep(200);
        }
        return waitFor(MainMenuCanvas.class, 1000);
    }

    /** From the main menu: New Game, Hard or Easy, then game play 1 after the wait. */
    static MainImageCanvas newGame(boolean hard) throws Exception {
        press(FIRE);
        if (hard) {
            press(DOWN);
        }
        press(FIRE);
        return waitFor(MainImageCanvas.class, 6000);
    }

    /** Stops the moving rectangle and puts the camera frame at (dx, dy) from its corner. */
    static void aim(MainImageCanvas game, int dx, int dy) throws Exception {
        set(game, "running", false);
        Thread.sleep(120);
        set(game, "selectX", (Integer) get(game, "mobileX") + dx);
        set(game, "selectY", (Integer) get(game, "mobileY") + dy);
    }

    static void resume(MainImageCanvas game) throws Exception {
        set(game, "running", true);
        synchronized (game) {
            game.notifyAll();
        }
    }

    /** Four hits in game play 1, then key 1: the board of game play 2, shuffled. */
    static SplitImageCanvas toBoard(MainImageCanvas game) throws Exception {
        for (int i = 0; i < 4; i++) {
            aim(game, 10, 10);
            press(KEY_5);
            resume(game);
        }
        press(KEY_1);
        SplitImageCanvas board = waitFor(SplitImageCanvas.class, 1000);
        long end = System.currentTimeMillis() + 3000;
        while (((Object[]) get(board, "tiles"))[8] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return board;
    }

    static JesusMain midlet() {
        return (JesusMain) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        DisplayAccess access = access();
        return access == null ? null : access.getCurrent();
    }

    static <T> T waitFor(Class<T> type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(current())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + type.getName() + ", showing " + current());
            }
            Thread.sleep(20);
        }
        return type.cast(current());
    }

    /** Waits until the emulator's event queue has handled what was put on it so far. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
            done.await(5, TimeUnit.SECONDS);
        }
    }

    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            access().keyPressed(key);
            access().keyReleased(key);
            settle();
        }
    }

    /** Holds a key down for a while, as a player moving the camera frame does. */
    static void hold(int key, long millis) throws InterruptedException {
        access().keyPressed(key);
        Thread.sleep(millis);
        access().keyReleased(key);
        settle();
    }

    /** Paints the screen on show into a fresh 240x320 image. */
    static Image screen() {
        Image image = Image.createImage(240, 320);
        access().paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Runs work on the emulator's event thread, where screens paint and read their record stores. */
    static <T> T onEvents(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(task);
        return task.get(5, TimeUnit.SECONDS);
    }

    static String[] records(String store) throws Exception {
        return onEvents(() -> {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            String[] records = new String[rs.getNumRecords()];
            for (int i = 0; i < records.length; i++) {
                records[i] = new String(rs.getRecord(i + 1));
            }
            rs.closeRecordStore();
            return records;
        });
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner instanceof Class ? null : owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
