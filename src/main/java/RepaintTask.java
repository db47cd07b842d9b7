/*
 * Timer task that repaints the canvas only while neither the main-image flag nor the puzzle-solved
 * flag is set.
 */
import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplitImageCanvas canvas;

    public RepaintTask(final SplitImageCanvas sic) {
        canvas = sic;
    }

    @Override
    public final void run() {
        if (!MainImageCanvas.mainImageShown && !MainImageCanvas.puzzleSolved) {
            canvas.repaint();
        }
    }

}
