/*
 * Acts as the MIDlet entry point: it builds the stores, the main menu and the splash screen,
 * creates the score table, and shows the splash once startup is allowed. startApp either goes
 * straight to startMainApp, when VservManager.startMainApp is set, or hands a table of settings to
 * VservManager once per run. destroyApp writes lev, gal and a fixed state back to their record
 * stores, and the loaders return the last record, so the next run starts from those values.
 */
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
    GalleryStore galleryStore;
    StateStore stateStore;
    private boolean initialized;
    public int lev ;    
    public int gal ;

    private String[] t_strings;
    boolean fullImageShown;
    
    /**
     * Must run before startMainApp or destroyApp, which use the stores and the splash screen built
     * here.
     */
    public void constructorMainApp() {
        initialized = false;
        lev = 1;
        gal= 1;
        t_strings = new String[0];
        fullImageShown = false;
        System.getProperty("microedition.io.file.FileConnection.version");
        MainMenuCanvas menu =	new MainMenuCanvas(this, true);
        levelStore  = new LevelStore();
        galleryStore = new GalleryStore();
        stateStore = new StateStore();
        // On a first run with empty stores, both loads return 0, replacing the 1 set above.
        lev = levelStore .loadLevel();
        gal = galleryStore.loadGallery();
        splashScreen = new SplashScreen(this, menu);
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore("ScoreRs", true);
            // First run: a header record followed by ten empty score entries
            if(recordstore.getNumRecords() == 0)
            {
                // The first record holds "1" and records 2 to 11 hold "NONE|0"; ScoreScreen reads
                // records 2 to 7 and splits each at its last '|'.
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
            System.err.println("Problem in creating the score table : " + e.toString());
            if(recordstore != null)
                try { recordstore.closeRecordStore(); } catch(Exception closed) { }
            return;
        }
        catch(Throwable throwable)
        {
            // Catches only what is not an Exception, such as an Error, because the handler above
            // comes first.
            System.err.println("Problem in jigsaw midlet constructor : " + throwable.toString());
        }
    }

    protected void startApp()
   {
        if(VservManager.startMainApp)
            startMainApp();
        else {
        // The flag is static and is only ever set here, so the settings are built and handed over
        // once per VM run, even if startApp is called again after a pause.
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
        
        // The display is fetched only here, so setDisplayable has nothing to show on until this
        // has run.
        display = Display.getDisplay(this);
        // Reads lev and gal again, after the loads in constructorMainApp.
        lev = levelStore.loadLevel();
        gal = galleryStore.loadGallery();
        setDisplayable(splashScreen);
        } catch (Exception e) {
           
        }
    }

    public void destroyApp(boolean flag) {
        
        // Each save appends a record, and the loaders return the last one, so these values are
        // what the next run starts with.
        levelStore.saveLevel(lev);
        galleryStore.saveGallery(gal);

        MainImageCanvas.returnedToMenu = false;

        // Stores the state as not paused with count 1, whatever happened in the session.
        stateStore.saveState(false, 1);
        
        stopSound();
        
    }
    public void pauseMainApp(){
      stopSound();
  }

    public void setDisplayable(Displayable displayable) {
        
        try {
        
        // Any exception, including one from a display not yet fetched, is swallowed and the
        // current screen stays.
        display.setCurrent(displayable);
        
        } catch (Exception exception) {
            
        }
    }

    public static void backLightOn() {
    }
    
    public synchronized void playSound( int sound)
    {
            
    }

    public void stopSound()
    {

    }
    
    public void pauseApp()
   {
      // Skipped while VservManager.startMainApp is false, the case in which startApp has not gone
      // to startMainApp.
      if(!VservManager.startMainApp)
         return;
      pauseMainApp();
   }

   static Hashtable configHashTable;
   static boolean isStartInstanceRunning = false;
   
}
