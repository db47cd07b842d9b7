/*
 * Shows a logo, then a splash image with "Press any key", and on a key press after that switches
 * to the main menu given at construction. A thread started in showNotify ticks every 100 ms while
 * the canvas is visible. hideNotify stops that thread by clearing animThread, which run compares
 * with the current thread on each loop.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashScreen extends Canvas
   implements Runnable
{
   public SplashScreen(JesusMain midlet, MainMenuCanvas mainMenu)
   {
       new Thread(this);
      next = null;
      splash = null;
      screenWidth = 240;
      screenHeight = 320;
      ticks = 0;
      this.midlet = midlet;
      next = mainMenu;
      setFullScreenMode(true);
   }

   public final void showNotify()
   {
      try {
      if(logo == null)
         logo = Image.createImage("/logo.jpg");
      if(splash == null)
         splash = Image.createImage("/splash.jpg");
      visible = true;
      if(animThread == null)
      {
         animThread = new Thread(this);
         animThread.start();
      }
      try
         {
            synchronized(this)
            {
                // Wakes a thread left waiting in run's hidden branch, if there is one, now that
                // visible is true.
                notify();
            }
        }
        catch(Exception exception) { }
      } catch (Exception e) {
         
      }
   }

   // Shows the logo first; after about 25 ticks of 100 ms switches to the splash image
   public final void run()
   {
      Thread thisThread = Thread.currentThread();
      try {
      while(thisThread == animThread){
      if(visible)
      {
         ticks++;
         // ticks is never reset, so the switch comes on the 26th visible tick, after about 2.6 s
         // of shown time; playSound is then called on every later tick.
         if(ticks > 25)
         {
            initialized = true;
            midlet.playSound( 1);
         }
         try
            {
                synchronized (this) {
                     // A timed wait under the lock serves as the tick delay, and a notify ends it
                     // early.
                     wait(100L);
                }
            }
            catch(Exception exception) { }
         repaint();
      } else
      {
         try
         {
             synchronized (this) {
                   // Re-checked under the lock before waiting; the notify in showNotify ends this
                   // wait.
                   if(!visible && thisThread == animThread)
                      wait();
             }
         }
         catch(Exception e) { }
      }
    }
      } catch (Exception e) {
         
      }
   }

   public final void keyPressed(int i)
   {
       // Keys pressed before the splash image appears are ignored.
       if (initialized){
            midlet.setDisplayable(next);
       }
   }
    
   public final void paint(Graphics g)
   {
      try {
         if(initialized)
          {
         if(initialized)
         {
             midlet.playSound(1);
          
            g.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
     

            g.setColor(255, 255, 255);
            
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));

            g.drawString("Press any key ", ((screenWidth - Font.getDefaultFont().stringWidth("Press any key")) / 2) + 20     , screenHeight - 18 , 0);
         }
         
          }
         else
         {
            if(logo == null)
                return;
            g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
         }
      } catch (Exception e) {
          // Reached when drawing fails, for example when splash is null after a failed load.
          g.drawString("This is splash Screen",0,screenHeight/2,Graphics.TOP | Graphics.LEFT);
      }
   }

   public final void hideNotify()
   {
       midlet.stopSound();
      splash = null;
      logo = null;
      visible = false;
      // Clearing animThread ends run's loop: the thread finishes its current wait of up to 100 ms,
      // repaints once and exits.
      animThread = null;
      System.gc();
      return ;
   }
   private  Thread animThread;
   private JesusMain midlet;
   private MainMenuCanvas next;
   private Image splash;
   private Image logo;
   private int screenWidth;
   private int screenHeight;
   private int  ticks;
   private boolean initialized;
   private boolean visible;
}
