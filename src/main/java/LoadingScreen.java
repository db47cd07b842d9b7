/*
 * Shows a black canvas with "Please Wait..." centred at y 190. Three seconds after the latest
 * paint, it runs a SwitchDisplayTask built from this screen; run only asks for a repaint.
 */
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class LoadingScreen extends Canvas implements Runnable
{

    JesusMain app;
    MainMenuCanvas mainMenu;
    MainImageCanvas gameScreen;
    private Timer timer;
    private String message;
    private int width;
    private int height;

    public LoadingScreen(JesusMain app, MainMenuCanvas mainMenu, MainImageCanvas gameScreen)
    {
        timer = new Timer();
        message = "Please Wait...";
      this.gameScreen = gameScreen;
        this.app = app;
        this.mainMenu = mainMenu;
        // The size is fixed at 240 by 320 rather than read from the canvas, so the fill covers
        // that area only.
        width = 240;
        height = 320;
        new Random();
        setFullScreenMode(true);
    }

    public final void paint(Graphics g)
    {
        System.gc();
        g.setGrayScale(0);
        g.fillRect(0, 0, width, height);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        g.drawString(message, width / 2, 190, Graphics.BASELINE | Graphics.HCENTER);
        // Switch to the next screen three seconds after the last paint; the timer of an earlier
        // paint is cancelled, so the switch happens once
            timer.cancel();
            // A cancelled Timer accepts no further tasks, so a new one is needed before
            // scheduling.
            timer = new Timer();
            SwitchDisplayTask switchTask = new SwitchDisplayTask(this);
            timer.schedule(switchTask, 3000L);
    }

    public final void run()
    {
        repaint();
    }

}
