/*
 * When run, has the loading screen's target change level with the midlet and host screen, then
 * shows the target; a null target skips the level change.
 */
import java.util.TimerTask;

final class SplashTimerTask extends TimerTask
{
  private final LoadingCanvas screen;
  
  SplashTimerTask(LoadingCanvas loadingCanvas)
  {
    this.screen = loadingCanvas;
  }
  
  public final void run()
  {
    if (this.screen.targetScreen != null)
    {
      this.screen.targetScreen.changeLevel(this.screen.midlet, this.screen.hostScreen);
      System.gc();
    }
    this.screen.midlet.setDisplayable(this.screen.targetScreen);
  }
}
