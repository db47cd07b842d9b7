import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a wait message. Every paint cancels the previous Timer, creates a new one and schedules a
 * SplashTimerTask 3000 ms later, so only the last paint's task runs.
 */
final class LoadingCanvas extends Canvas implements Runnable{
   
   JesusMain midlet;
   MenuCanvas hostScreen;
   PuzzleCanvas2 targetScreen;
   private Timer timer = new Timer();
   private String message = "Please Wait...";
   
   public LoadingCanvas(JesusMain midlet, MenuCanvas hostScreen, PuzzleCanvas2 targetScreen) {
      this.targetScreen = targetScreen;
      this.midlet = midlet;
      this.hostScreen = hostScreen;
       new Random();
       setFullScreenMode(true);
   }
   
   
   public final void paint(Graphics g) {
	   System.gc();
    g.setGrayScale(0);
    g.fillRect(0,0,getWidth(),getHeight());
    g.setFont(Font.getFont(Font.FACE_SYSTEM,
                           Font.STYLE_BOLD,
                           Font.SIZE_SMALL));
    g.setColor(255,255,255);
  		g.drawString(message, getWidth()/2,90, Graphics.BASELINE |Graphics.HCENTER);
  		
   // Start the loading-timer-thread.
   timer.cancel();
   timer = new Timer();
   SplashTimerTask task = new SplashTimerTask(this);
   timer.schedule(task,3000);
 
 }

 
 /**
  * Only repaints the canvas.
  */
 public final void run() {
  repaint();
}
 	   
  
}
