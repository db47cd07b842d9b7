/*
 * Shows a logo image and then, after a delay, a splash image with a "Press any key" prompt, and
 * switches to the menu on a key press. showNotify loads both images and starts a thread that
 * counts ticks, waits 100 ms between them and repaints. When the tick count passes 25, keyEnabled
 * is set, which changes what paint draws and lets keyPressed switch screens. hideNotify stops the
 * sound, drops the images and clears the thread reference so the thread ends.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas implements Runnable
{
  private JesusMain midlet;
  private MenuCanvas nextScreen = null;

  private Thread animThread;
  private boolean shown;
    private boolean keyEnabled;
    private Image splashImage = null;
    private Image logoImage;
    private int tick = 0;
    
  public SplashCanvas(JesusMain midlet,
                                  MenuCanvas nextScreen)
  {
    new Thread(this);
    this.midlet = midlet;
    this.nextScreen = nextScreen;
    this.setFullScreenMode(true);
  }

  public final void showNotify()
  {
    try
    {
      if (logoImage == null)
        logoImage = Image.createImage("/logo.jpg");
      if (splashImage == null)
        splashImage = Image.createImage("/splash.jpg");
      shown = true;
      // At most one thread runs per show, because hideNotify clears this reference.
      if (animThread == null)
      {
        animThread = new Thread(this);
        animThread.start();
      }
      try
      {
        synchronized (this) {
          this.notify();
        }
      }
      catch (Exception ex)
      {
      }
    }

    catch (Exception ex){}
  }


  public final void run()
  {
      Thread myThread = Thread.currentThread();
      try{

        // The thread runs as long as it is still animThread, which hideNotify clears; the next
        // show starts another.
        while (myThread == animThread)
        {
          if (shown)
          {
            ++tick;
            // This is first true on tick 26, about 2.5 s after showing with the 100 ms waits. From
            // then on, every tick sets keyEnabled again and calls playSound(1).
            if(tick > 25)
            {
              keyEnabled = true;
              midlet.playSound(1);
            }
            try
            {
              synchronized (this) {
                this.wait(100);
              }
            }
            catch (Exception ex)
            {
            }
            repaint();
          }
          else
          {
            try
            {
              synchronized (this) {
                // The thread waits with no time limit only while hidden and still current;
                // showNotify's notify wakes it.
                if (!shown && myThread == animThread)
                  this.wait();
              }
            }
            catch (Exception ex)
            {
            }
          }

        }
      } catch(Exception e){}
 }
  public final void keyPressed(int keyCode )
  {     
   // Keys pressed before the delay has passed are ignored.
   if(keyEnabled == true)
   {
    midlet.setDisplayable(nextScreen);
   }
  }

  public final void paint(Graphics g)
  {
     try
    {
	 	if(keyEnabled)
	 	{
             if (keyEnabled == true){
             midlet.playSound(1);
			  
			  g.drawImage(splashImage,0,0, Graphics.TOP | Graphics.LEFT);
			  g.setColor(255,255,255);
			  g.setFont(Font.getFont(Font.FACE_MONOSPACE,
                          Font.STYLE_BOLD,
                          Font.SIZE_SMALL));
			  // The prompt is centred roughly and drawn 14 pixels above the bottom edge.
			  g.drawString("Press any key ",(getWidth()-Font.getDefaultFont().stringWidth("Press any key"))/2+5,getHeight()-14,0);
            } 
           return;
	 	}

           
      // The logo is null before showNotify loads it and after hideNotify releases it, and paint
      // then draws nothing.
      if (logoImage==null) return;
      g.drawImage(logoImage,0,0, Graphics.TOP | Graphics.LEFT);
    }
    catch(Exception e)
    {
        g.drawString("This is splash Screen",0,getHeight()/2,Graphics.TOP|Graphics.LEFT);
        
    }
  }
  public final void hideNotify(){
		// Setting shown to false and clearing animThread makes run leave its loop at the next
		// check.
		midlet.stopSound();
		splashImage = null;
        logoImage = null;
		shown = false;   
		animThread = null;
	    System.gc();
	  }  
}
