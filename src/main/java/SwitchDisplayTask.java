/*
 * Timer task that, when run, restarts the loading screen's game canvas with its app and menu if
 * one exists, then makes that canvas current.
 */
import java.util.TimerTask;

final class SwitchDisplayTask extends TimerTask
{
  private final LoadingScreen screen;
  
  SwitchDisplayTask(LoadingScreen loadingScreen)
  {
    this.screen = loadingScreen;
  }
  
  public final void run()
  {
    
    if (this.screen.gameScreen != null)
    {
      this.screen.gameScreen.restart(this.screen.app, this.screen.mainMenu);
      System.gc();
    }
    this.screen.app.setDisplayable(this.screen.gameScreen);
  }
}
