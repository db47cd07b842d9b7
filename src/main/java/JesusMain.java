import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class JesusMain extends MIDlet  {

    Display display;
    private SplashScreen splashScreen;
    LevelStore  levelStore ;
    GalleryStore gStore;
    StateStore sStore;
    private boolean initialized;
    public int lev ;    
    public int gal ;

    private String[] t_strings;
    boolean debugFlag;
    
    public void constructorMainApp() {
        initialized = false;
        lev = 1;
        gal= 1;
        t_strings = new String[0];
        debugFlag = false;
        System.getProperty("microedition.io.fileJesusMain.FileConnection.version");
        MainMenuCanvas menu =	new MainMenuCanvas(this, true);
        levelStore  = new LevelStore();
        gStore = new GalleryStore();
        sStore = new StateStore();
        lev = levelStore .loadLevel();
        gal = gStore.loadGallery();
        splashScreen = new SplashScreen(this, menu);
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore("ScoreRs", true);
            // First run: a header record followed by ten empty score entries
            if(recordstore.getNumRecords() == 0)
            {
                recordstore.addRecord(new String("1").getBytes(), 0, new String("1").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
                recordstore.addRecord(new String("NONE|0").getBytes(), 0, new String("NONE|0").getBytes().length);
            }
            recordstore.closeRecordStore();
        }
        catch(Exception e)
        {
            System.err.println((new StringBuffer()).append("Problem in creating the score table : ").append(e.toString()).toString());
            if(recordstore != null)
                try { recordstore.closeRecordStore(); } catch(Exception closed) { }
            return;
        }
        catch(Throwable throwable)
        {
            System.err.println((new StringBuffer()).append("Problem in jigsaw midlet constructor : ").append(throwable.toString()).toString());
        }
    }

    protected void startApp()
   {
        if(VservManager.startMainApp)
            startMainApp();
        else {
        if(isStartInstanceRunning) {
            return;
        }
        isStartInstanceRunning = true;
        configHashTable = new Hashtable(); 
        configHashTable.put("staticAdOnlyOnFailure",                       "false");
        configHashTable.put("staticAdTemplate",                  		"staticAd_start.txt");
        configHashTable.put("zoneId",                            		"14385");
        configHashTable.put("viewMandatory",                     		"true");        configHashTable.put("staticAdPosition",                              "0");
        configHashTable.put("staticAdResource",                        "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens",                              "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds",                                      "true");
        (new VservManager(this, configHashTable)).showAtStart();
      }
    }

    // Runs once: a resume after pauseApp keeps the screen and the progress in play
    public void startMainApp() {
        
        if(initialized)
            return;
        initialized = true;
        try {
        
        display = Display.getDisplay(this);
        lev = levelStore.loadLevel();
        gal = gStore.loadGallery();
        setDisplayable(splashScreen);
        } catch (Exception e) {
           
        }
    }

    public void destroyApp(boolean flag) {
        
        levelStore.saveLevel(lev);
        gStore.saveGallery(gal);

        MainImageCanvas.returnedToMenu = false;

        sStore.saveState(false, 1);
        
        stopSound();
        
    }
    public void pauseMainApp(){
      stopSound();
  }

    public void setDisplayable(Displayable F) {
        
        try {
        
        display.setCurrent(F);
        
        } catch (Exception exception) {
            
        }
    }

    public static void backLightOn() {
    }
    
    public synchronized void playSound( int nn)
    {
            
    }

    public void stopSound()
    {

    }
    
    public void pauseApp()
   {
      if(!VservManager.startMainApp)
         return;
      pauseMainApp();
   }

   static Hashtable configHashTable;
   static boolean isStartInstanceRunning = false;
   
}
