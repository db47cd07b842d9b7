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
    private Timer tt;
    private String st;
    private int width;
    private int height;

    public LoadingScreen(JesusMain jesusjigsaw, MainMenuCanvas mainmenucanvas, MainImageCanvas m)
    {
        tt = new Timer();
        st = "Please Wait...";
      gameScreen = m;
        app = jesusjigsaw;
        mainMenu = mainmenucanvas;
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
        int i1 = 1;
        g.setFont(Font.getFont(0, i1, 8));
        g.setColor(255, 255, 255);
        g.drawString(st, width / 2, 190, 65);
        // Switch to the next screen three seconds after the last paint; the timer of an earlier
        // paint is cancelled, so the switch happens once
          LoadingScreen loadingscreen = this;
            loadingscreen.tt.cancel();
            loadingscreen.tt = new Timer();
            SwitchDisplayTask switchTask = new SwitchDisplayTask(loadingscreen);
            loadingscreen.tt.schedule(switchTask, 3000L);
    }

    public final void run()
    {
        repaint();
    }

}
