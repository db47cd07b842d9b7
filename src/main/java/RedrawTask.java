/*
 * Timer task that repaints the puzzle canvas only while neither the intro flag nor the solved flag
 * is set.
 */
import java.util.TimerTask;

final class RedrawTask extends TimerTask {

    private PuzzleCanvas canvas;

    public RedrawTask(final PuzzleCanvas pc) {
        canvas = pc;
    }

    public final void run() {
        if (!PuzzleCanvas2.introShown && !PuzzleCanvas2.solved) {
            canvas.repaint();
        }
    }

}
