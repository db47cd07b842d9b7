/*
 * Runs the start menu on a fixed 240x320 full-screen canvas: a main list, a two-entry modes list
 * reached from new game, and an exit prompt. showNotify loads images still null, reads the saved
 * pause state, restores the selection through updateLayout and wakes a thread that repaints about
 * every 100 ms while visible; hideNotify drops most images and parks that thread. keyPressed
 * updates the static flags mainMenuActive and modesActive and the selection indices, which paint,
 * drawSelectionBoxes and drawMenuLabels read. MainImageCanvas.mainImageShown and puzzleSolved
 * decide whether a continue entry is shown, which shifts every row index.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MainMenuCanvas extends Canvas implements Runnable
{
	/**
	 * Owning MIDlet, used to switch displayables, stop sound, read stateStore, levelStore and
	 * galleryStore, and to quit.
	 */
	private JesusMain midlet;

	/**
	 * Game canvas, created on the first start from the modes screen and reused afterwards, so its
	 * constructor only ever sees the mode index chosen that first time; Continue calls loadState
	 * on this reference.
	 */
	MainImageCanvas gameScreen;

	/**
	 * Recreated on every start, so each launch goes through a fresh loading screen wrapping
	 * gameScreen.
	 */
	private LoadingScreen loadingScreen;

	/**
	 * Rebuilt with the help text each time the controls entry is chosen.
	 */
	private HelpScreen helpScreen;

	/**
	 * Created on the first high-score request and reused after that.
	 */
	private ScoreScreen scoreScreen;

	/**
	 * Dimensions used by the exit-confirmation overlay; the menu itself uses screenWidth and
	 * screenHeight.
	 */
	private int canvasWidth = 240;

	private int canvasHeight = 320;

	/**
	 * run keeps looping only while the running thread is this reference, so replacing or clearing
	 * it ends the loop on its next check; showNotify starts a thread only when this is null.
	 */
	private Thread animThread;

	/**
	 * Set by showNotify and cleared by hideNotify; run repaints while true and blocks in wait
	 * while false.
	 */
	private boolean visible;

	/**
	 * Direction in which run steps pulseCounter.
	 */
	private boolean animForward;

	/**
	 * Set once the main list with the continue entry has been painted.
	 */
	private boolean menuDrawn;

	/**
	 * False until Continue first shows the game state; that first time turns shuffling on, and
	 * later Continues pause the stopwatch instead.
	 */
	boolean gameShown;

	// Menu item images
	private Image continueImage, newGameImage, galleryImage, soundsImage, aboutImage,highScoreImage,controlsImage;

	/**
	 * Highlighted variants, drawn in place of the plain image for the selected row.
	 */
	private Image continueSelImage, newGameSelImage, gallerySelImage,highScoreSelImage,controlsSelImage,soundsSelImage,aboutSelImage;

	/**
	 * Mode-screen images; modesImage is not cleared by hideNotify, and its height sets the
	 * vertical position of both mode rows and modeCursorY.
	 */
	private Image level1Image, level1SelImage, level2Image, level2SelImage,  modesImage;

	/**
	 * selectImage is drawn bottom-left on every menu frame and its height also positions the exit
	 * image; backImage is drawn bottom-right on the modes screen.
	 */
	private Image sliderImage, spareImage = null, selectImage,backImage;

	// Cursor positions in the main menu and in the modes screen
	private int cursorY, modeCursorY;

	// Selected menu item index
	private int selectedItem = 1;

	// Selected mode index
	int modeIndex = 0;

	/**
	 * Set to 240x320 in the constructor; every menu position is derived from these.
	 */
	private int screenWidth, screenHeight;

	/**
	 * Stepped by run and reset to 0 whenever it reaches 2 or -1.
	 */
	private int pulseCounter = 0;

	/**
	 * Bold monospace medium font; the titles are centered using its stringWidth.
	 */
	private Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);

	private boolean firstRun = false;

	/**
	 * Static, so the open menu survives across instances; keyPressed flips them as a pair when
	 * moving between the main list and the modes list.
	 */
	public static boolean mainMenuActive = true, modesActive;

	/**
	 * When true, paint covers the menu with the confirmation overlay and the select key quits; the
	 * right soft key toggles it.
	 */
	private boolean exitConfirm;

	/**
	 * Last main-list cursor and selection, written on every navigation key so updateLayout can
	 * restore them; showNotify may replace savedIndex with the stored count.
	 */
	private int savedCursorY = 0, savedIndex = 0;

	/**
	 * exitImage is loaded in showNotify and kept; the other three are loaded by paint while the
	 * exit overlay shows and are dropped by hideNotify.
	 */
	private Image  exitImage,
			yesImage, noImage, confirmImage;

	/**
	 * updateLayout overwrites these with 35 and 10 on every showNotify.
	 */
	private int itemSpacing = 45, textOffset = 15;
	
	boolean firstTime = true; 
	
	/**
	 * Rows sit at firstItemY + k * itemSpacing; with spacing 35 the outlines for k = 1..4 are at y
	 * 65, 100, 135 and 170.
	 */
	private int firstItemY = 30;

	static {
        // Any failure to create these images is swallowed, so class loading continues.
        try {
        	Image.createImage("/upArrow.png");
			Image.createImage("/downArrow.png");
        } catch (Exception e) {
        }
    }
	
	/**
	 * Places the cursor on the first row: cursorY = 320/4 = 80 and savedCursorY = 80 - 10 - 18 =
	 * 52, the same value keyPressed uses for the continue row.
	 */
	public MainMenuCanvas(JesusMain midlet, boolean first)
	{
		this.screenHeight = 320;
		this.screenWidth = 240;
		this.cursorY = screenHeight/4;
		this.savedCursorY = screenHeight/4-10-18;
				
		this.midlet = midlet;

		this.firstRun = true;
		this.mainMenuActive = true;
		this.modesActive = false;
		setFullScreenMode(true);
	}

	/**
	 * Called when the canvas becomes visible. Images that are null are created again, so whatever
	 * hideNotify cleared is reloaded here; each group has its own catch, so a failing resource is
	 * logged and the images after it in that group stay null. modesImage has to load before
	 * updateLayout runs, because updateLayout reads its height.
	 */
	public final void showNotify()
	{
		try
		{
			this.midlet.stopSound();
			try
			{
				if(modesImage==null ){
					modesImage = Image.createImage("/modes.png");
				}
				if(level2Image==null ){
					level2Image = Image.createImage("/level2.png");
				}
				if(level2SelImage==null ){
					level2SelImage = Image.createImage("/level2sel.png");
				}
				if(level1Image==null ){
					level1Image = Image.createImage("/level1.png");
				}
				if(level1SelImage==null ){
					level1SelImage = Image.createImage("/level1sel.png");
				}
				if(sliderImage==null ){
					sliderImage = Image.createImage("/slider.png");
				}
				if(selectImage==null ){
					selectImage = Image.createImage("/select.png");
				}
				if(backImage==null ){
					backImage = Image.createImage("/back.png");
				}
				if(exitImage==null ){
					exitImage = Image.createImage("/exit.png");
				}
			}
			catch (Exception ex)
			{
				System.out.println("ERROROR  menu : "+ex.toString());
			}
		
			{
				try
				{
					{
						if(continueImage==null ){
				      	  	  continueImage = Image.createImage("/continue.png");
						}
							if(newGameImage==null ){
				      	  	  newGameImage = Image.createImage("/new-game.png");
						}
							if(galleryImage==null ){
				      	  	  galleryImage = Image.createImage("/gallery.png");
						}
							if(highScoreImage==null ){
				      	  	  highScoreImage = Image.createImage("/high-score.png");
						}
							if(controlsImage==null ){
				      	  	  controlsImage = Image.createImage("/controls.png");
						}
							if(soundsImage==null ){
				      	  	  soundsImage = Image.createImage("/sounds.png");
						}
							if(aboutImage==null ){
				      	  	  aboutImage = Image.createImage("/aboutus.png");
						}

							if(continueSelImage==null ){
				      	  	  continueSelImage = Image.createImage("/continuesel.png");
						}
							if(newGameSelImage==null ){
				      	  	  newGameSelImage = Image.createImage("/new-gamesel.png");
						}
							if(gallerySelImage==null ){
				      	  	  gallerySelImage = Image.createImage("/gallarysel.png");
						}
							if(highScoreSelImage==null ){
				      	  	  highScoreSelImage = Image.createImage("/high-scoresel.png");
						}
							if(controlsSelImage==null ){
				      	  	  controlsSelImage = Image.createImage("/controlsel.png");
						}
							if(soundsSelImage==null ){
				      	  	  soundsSelImage = Image.createImage("/soundsel.png");
						}
							if(aboutSelImage==null ){
				      	  	  aboutSelImage = Image.createImage("/aboutussel.png");
						}
					}
				}
				catch (Exception ex)
				{
					System.out.println("In crenate Names Exception");
					ex.printStackTrace();
				}
			}
		
			// Reloads persisted state; unless the game screen flagged a return to the menu, the
			// stored paused flag decides whether the continue entry is shown and the stored count
			// becomes the selection updateLayout restores.
			midlet.stateStore.load();
			System.out.println(" MainImageCanvas.gamebackFlag  @@@@@@@@@@@@@@  "+MainImageCanvas.returnedToMenu);
				if(!MainImageCanvas.returnedToMenu){
					MainImageCanvas.mainImageShown= midlet.stateStore.paused;
					savedIndex = midlet.stateStore.count;
					System.out.println(" inside cond menu show "+midlet.stateStore.paused+"  count "+midlet.stateStore.count);
				}
				
				System.out.println(" in menu show not  pause "+MainImageCanvas.mainImageShown+" tempCounter "+savedIndex);
			this.updateLayout();
			this.visible = true;
			// The thread is created only once; later showNotify calls reuse it and wake it below.
			if (this.animThread == null)
			{
				this.animThread = new Thread(this);
				this.animThread.start();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// Wakes run if it is blocked because the canvas was hidden; visible is already true,
			// so the loop goes back to repainting.
			synchronized (this)
			{
				this.notify();
			}
		}

		catch (Exception ex)
		{
		}
	}

	/**
	 * Stops sound, stops the repaint loop from painting, and nulls most images so the collector
	 * can reclaim them; showNotify reloads whatever is null. modesImage, exitImage,
	 * continueSelImage and the highlighted level images are kept.
	 */
	public final void hideNotify()
	{
		this.midlet.stopSound();
		this.visible = false;

		confirmImage = null;
		yesImage = null;
		noImage = null;
		continueImage = null;
		newGameImage = null;
		galleryImage = null;
		soundsImage = null;
		aboutImage = null;
		highScoreImage = null;
		controlsImage = null;
		
		newGameSelImage = null;
		gallerySelImage = null;
		soundsSelImage = null;
		aboutSelImage = null;
		highScoreSelImage = null;
		controlsSelImage = null;
		
		level1Image = null;
		level2Image= null;
		sliderImage= null;
		spareImage= null;
		selectImage= null;
		backImage = null;
		System.gc();
		System.gc();
	}

	/**
	 * Fixes spacing at 35 and text offset at 10, then restores the saved selection. With a paused,
	 * unsolved game the main list with continue is forced on; with a paused but solved game only
	 * the cursor and selection are reset. The final assignment places modeCursorY for the current
	 * mode: on a 320-high screen, 106 + h + 10 for mode 0 or 106 + h + 50 for mode 1, where h is
	 * modesImage's height.
	 */
	public final void updateLayout()
	{
			itemSpacing = 35;
			textOffset = 10;
		
		if(MainImageCanvas.mainImageShown && !MainImageCanvas.puzzleSolved){
			this.cursorY = savedCursorY;
			if(modeIndex<1)
				modeCursorY = screenHeight/3+modesImage.getHeight()+10;
			else
				modeCursorY = screenHeight/3+modesImage.getHeight()+50;
				
			selectedItem = savedIndex;
			mainMenuActive = true;
			modesActive = false;
		}
		else if(MainImageCanvas.mainImageShown){
			
			this.cursorY = screenHeight/4;
			selectedItem = savedIndex;
		}
		if(modeIndex<1)
			modeCursorY = screenHeight/3+modesImage.getHeight()+10;
		else
			modeCursorY = screenHeight/3+modesImage.getHeight()+50;
	}

	/**
	 * While the MIDlet reports a full image showing, no menu is drawn; otherwise it clears to
	 * black, draws a white border and the select label, then the main list or the modes list. The
	 * exit overlay is drawn last so it covers everything. Exceptions, such as from a null image,
	 * are printed and the frame is left partly drawn.
	 */
	public final void paint(Graphics g)
	{
		try
		{
			if (!midlet.fullImageShown)
			{
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				
				g.setFont(menuFont);
				g.setColor(0, 0, 0);
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 240, 320);
				// border
				g.setColor(255, 255, 255);
				g.drawRect(0, 0, 238, 318);
				if (this.selectImage != null)
				{
					g.drawImage(this.selectImage, 1, screenHeight-this.selectImage.getHeight()-3, Graphics.TOP | Graphics.LEFT);
				}

				// With the continue entry visible the title sits at y 9; without it, at y 5.
				if (this.mainMenuActive && MainImageCanvas.mainImageShown && !MainImageCanvas.puzzleSolved)
				{
					g.setFont(menuFont);
					g.setColor(255,255, 255);
					g.drawString("Menu", (this.screenWidth-this.menuFont.stringWidth("Menu"))/2,9, 0);
					drawSelectionBoxes(g,this.selectedItem);
					this.drawMenuLabels(g, this.selectedItem);
					menuDrawn = true;
				}else if(this.mainMenuActive){
					
					g.setFont(menuFont);
					g.setColor(255,255, 255);
					g.drawString("Menu", (this.screenWidth-this.menuFont.stringWidth("Menu"))/2,5, 0);
					drawSelectionBoxes(g,this.selectedItem);
					this.drawMenuLabels(g, this.selectedItem);
					
				}

				// Mode rows sit below modesImage's height h: outlines at 80 + h - 25 and 80 + h +
				// 25, images 10 pixels lower, so with h = 20 the images start at y 85 and 135. The
				// outlines appear only when the main list is not also active.
				if (this.modesActive)
				{
					g.setColor(255, 255, 255);
					if (this.mainMenuActive)
					{
						// no outlines while the main menu is active
					}
					else if (modesActive)
					{
						g.drawRoundRect(40, screenHeight/4+modesImage.getHeight()-25, 150, 30, 20, 20);
						g.drawRoundRect(40, screenHeight/4+modesImage.getHeight()+25, 150, 30, 20, 20);
					}
					
						g.setFont(this.menuFont);
						g.setColor(255, 255, 255);
						g.drawString("Modes", (this.screenWidth-this.menuFont.stringWidth("Modes"))/2, 9, 0);
					
						// modeIndex picks which of the two rows gets its highlighted image.
						if(modeIndex==0)
							g.drawImage(this.level1SelImage, (this.screenWidth-this.level1SelImage.getWidth())/2,screenHeight/4+modesImage.getHeight()-25+10, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(this.level1Image, (this.screenWidth-this.level1Image.getWidth())/2,screenHeight/4+modesImage.getHeight()-25+10, Graphics.TOP | Graphics.LEFT);
						if(modeIndex==1)
							g.drawImage(this.level2SelImage, (this.screenWidth-this.level2SelImage.getWidth())/2,screenHeight/4+modesImage.getHeight()+25+10, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(this.level2Image, (this.screenWidth-this.level2Image.getWidth())/2,screenHeight/4+modesImage.getHeight()+25+10, Graphics.TOP | Graphics.LEFT);
						
						g.drawImage(this.backImage, this.screenWidth-backImage.getWidth()-5, screenHeight-backImage.getHeight()-3, Graphics.TOP | Graphics.LEFT);
						g.setColor(0, 0, 0);
						
				}
				else
				{
					// Right-anchored 5 pixels from the edge, with its top level with selectImage's
					// top.
					g.drawImage(this.exitImage, screenWidth-5, screenHeight-selectImage.getHeight()-3, Graphics.TOP | Graphics.RIGHT);
				}
			}

			if (this.exitConfirm)
			{
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 240, 320);

				g.setColor(255, 255, 255);
				
				// Overlay images are loaded on first use; a loading failure is ignored here.
				try
				{
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, canvasWidth, canvasHeight);
					if (confirmImage == null)
						confirmImage = Image.createImage("/douwant.png");
					if (yesImage == null)
						yesImage = Image.createImage("/Yes.png");
					if (noImage == null)
						noImage = Image.createImage("/No.png");
				}
				catch (Exception ex)
				{
				}
				g.drawImage(confirmImage, 49, 99, 0);
				g.drawImage(this.yesImage, 1, canvasHeight-5, Graphics.BOTTOM | Graphics.LEFT);
				g.drawImage(this.noImage, canvasWidth-5, canvasHeight-5, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("In Paint Method Excption");
			e.printStackTrace();
		}
	}

	/**
	 * Outlines the main-list rows as 150x30 rounded rectangles. With continue visible it draws
	 * rows k = 1..4 for any selection 0..6; otherwise rows 1..3 for selections 1..3 and rows 1, 2
	 * and 4 for selections 4..6. Only the drawing order changes with the selection, not the set of
	 * rows, so highlighting comes from drawMenuLabels. Outside the continue case no color is set
	 * here, so paint's white is used.
	 */
	private void drawSelectionBoxes(Graphics g, int selected)
	{
		try
		{
			if (this.mainMenuActive)
			{
				if(this.mainMenuActive && MainImageCanvas.mainImageShown && !MainImageCanvas.puzzleSolved){
					g.setColor(255, 255, 255);
					
					g.setStrokeStyle(1);
					
					if(selected == 0){
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 1){
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 2){
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 3){
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 4){
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 5){
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 6){
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
					}
				}else{
					if(selected == 1){
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 2){
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 3){
						g.drawRoundRect(40, firstItemY + 3 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 4){
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 5){
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
					}
					if(selected == 6){
						g.drawRoundRect(40, firstItemY + 4 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 2 * itemSpacing, 150, 30, 20, 20);
						g.drawRoundRect(40, firstItemY + 1 * itemSpacing, 150, 30, 20, 20);
					}
				}
			}
			else if(this.modesActive)
			{
				g.drawRoundRect(40, screenHeight/4+modesImage.getHeight()-25, 150, 30, 20, 20);
				if(modeIndex!=1)
					g.drawRoundRect(40, screenHeight/4+modesImage.getHeight()+25, 150, 30, 20, 20);
				else
					g.drawRoundRect(40, screenHeight/4+modesImage.getHeight()+25, 150, 30, 20, 20);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Handles keys in layers. While a full image shows, the left soft key (-6) returns to the game
	 * state. Then, if the main list is active, -7 toggles the exit prompt, FIRE or -6 acts on the
	 * selection, and UP/DOWN move with wrap-around. Otherwise, on the modes screen, UP/DOWN toggle
	 * the mode and FIRE or -6 starts the game.
	 */
	public final void keyPressed(int keyCode)
	{
		if (midlet.fullImageShown)
		{
			try
			{
				switch (keyCode)
				{
				case -6: // left soft key
				
					// The return is refused while the game is shuffling or the puzzle is solved;
					// the repaint happens either way. No return follows, so the same key also
					// reaches the menu handling below.
					if(!MainImageCanvas.gameState.shuffling && !MainImageCanvas.puzzleSolved){
						midlet.setDisplayable(MainImageCanvas.gameState);
						System.out.println(" in menu key left soft 1111111");
					}
					repaint();
					
					break;
				}

			}
			catch (Exception ex)
			{
				System.out.println("In Exception of key presed forst part of main maneu"+ex);
			}
		}
		if (this.mainMenuActive)
		{
			if (keyCode == -7)
			{
				if (this.exitConfirm)
				{
					this.exitConfirm = false;
				}
				else
				{
					this.exitConfirm = true;
				}
			}
			// With the prompt open, confirming quits: destroyApp is called, then an ad manager is
			// configured through a Hashtable of string settings and asked to show its end ad; the
			// method returns without touching the menu.
			if (this.getGameAction(keyCode) == FIRE || keyCode == -6)
			{
				if (this.exitConfirm)
				{
					midlet.destroyApp(false);
						
			    		 configHashTable=new Hashtable();
			    		 
			    		 // static ad settings
			    		 configHashTable.put("staticAdOnlyOnFailure","false");
			    		 configHashTable.put("viewMandatory","true");
			    		 configHashTable.put("zoneId","YOUR_ZONE_ID");
			    		 configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			    		 configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
			    		 configHashTable.put("staticAdPosition","0");
			    		 configHashTable.put("staticAdTemplate","staticAd_end.txt");
			    		 configHashTable.put("showAds","true");
			    		 
			    		 new VservManager(midlet, configHashTable).showAtEnd();
					return;
				}
					// Without a paused game the rows are 1 new game, 2 high score, 3 controls;
					// with one, row 0 is continue and the rest keep the same numbers.
					if(!MainImageCanvas.mainImageShown){
						switch (this.selectedItem)
						{
						// Switches to the modes list at level 1; the repaint shows it.
						case 1://New Game
							modesActive = true;
							mainMenuActive = false;
							midlet.lev = 1;
							this.repaint();
							break;
						
						case 2://HighScore
							if (this.scoreScreen == null)
								this.scoreScreen = new ScoreScreen(this.midlet, this,false,null);
							this.midlet.setDisplayable(this.scoreScreen);
							break;
						case 3://Control
							this.helpScreen = new HelpScreen(
									"Help",
									midlet,
									null, this);
							helpScreen.setText("Game play:This Game consist of 6 levels each level contains two unique game plays with  options of  Easy and Hard which is for Game Play 2. Choose the option of your choice and play this game.\n\nGame Play 1:You will get a magical camera hidden on your mobile screen. On the other side, you also find a rectangular image. Catch the image, with the help of magical camera in the given time and take the pictures of Cross.You will have to collect four cross images in gameplay 1 of each level to get gameplay 2. \n\nKeys: To move: Press left/right/up/down arrow keys Or keys 2/4/6/8 and 5/Ok to get image.\n\nGame Play 2:Here, you will get diffrent kind of image in each level, which is not arranged systematically. Just arrange the image as fast as you can. Complete this level, with your intelligence & sharpness.\n\nKeys: To move: Press left/right/up/down arrow keys Or keys 2/4/6/8 and 5/Ok to swap image.");
							midlet.setDisplayable(helpScreen);
							break;
						}
					}else{
						switch (this.selectedItem)
						{
						// Continue restores level and gallery from their stores and the game via
						// gameScreen.loadState. If the restored state asks for a restart the game
						// canvas is shown; otherwise the state canvas is shown, turning shuffling
						// on the first time and pausing the stopwatch on later visits.
						case 0: //Continue
	
							try{
								if(MainImageCanvas.mainImageShown){
									midlet.lev = midlet.levelStore.loadLevel();
									midlet.gal = midlet.galleryStore.loadGallery();
									System.out.println(" in main menu parent.gal======"+midlet.gal+" firstTime1 "+firstTime);
									if(firstTime){
										firstTime = false;
									}
									
										System.out.println(" in main menu parent.gal==333333===="+midlet.gal+" game "+this.gameScreen);
										this.gameScreen.loadState();
										System.out.println(" in main menu parent.gal==2222===="+midlet.gal+" game.splitCanvas.showFirstTime "+MainImageCanvas.gameState.restartFlag);
										if(MainImageCanvas.gameState.restartFlag)
											midlet.setDisplayable(this.gameScreen);
										else{
											System.out.println("test2flag 000000000000"+gameShown);
											if(gameShown){
												
												MainImageCanvas.stopWatch.pause();
												midlet.setDisplayable(MainImageCanvas.gameState);
											}
											else{
												midlet.setDisplayable(MainImageCanvas.gameState);
												gameShown = true;
												MainImageCanvas.gameState.shuffling = true;
											}
										}
									System.out.println(" in main menu parent.gal====44444=="+midlet.gal);
								}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
							break;
						case 1://New Game
							modesActive = true;
							mainMenuActive = false;
							midlet.lev = 1;
							// Starting a new game from the paused menu resets the modes cursor to
							// the first mode, at 106 + h + 10 on a 320-high screen.
							if(modeIndex==1){
								modeIndex = 0;
								this.modeCursorY = this.screenHeight/3+modesImage.getHeight()+10;
							}
							this.repaint();
							break;
						
						case 2://HighScore
							if (this.scoreScreen == null)
								this.scoreScreen = new ScoreScreen(this.midlet, this,false,null);
							this.midlet.setDisplayable(this.scoreScreen);
							break;
						case 3://Control
								this.helpScreen = new HelpScreen(
										"Help",
										midlet,
										null, this);
								helpScreen.setText("Game play:This Game consist of 6 levels each level contains two unique game plays with  options of  Easy and Hard which is for Game Play 2. Choose the option of your choice and play this game.\n\nGame Play 1:You will get a magical camera hidden on your mobile screen. On the other side, you also find a rectangular image. Catch the image, with the help of magical camera in the given time and take the pictures of Cross.You will have to collect four cross images in gameplay 1 of each level to get gameplay 2. \n\nKeys: To move: Press left/right/up/down arrow keys Or keys 2/4/6/8 and 5/Ok to get image.\n\nGame Play 2:Here, you will get diffrent kind of image in each level, which is not arranged systematically. Just arrange the image as fast as you can. Complete this level, with your intelligence & sharpness.\n\nKeys: To move: Press left/right/up/down arrow keys Or keys 2/4/6/8 and 5/Ok to swap image.");
								midlet.setDisplayable(helpScreen);
							break;
						}
					}
					return;
			}
			// DOWN inside the list: each step moves cursorY 25 pixels and records the position for
			// updateLayout; row 3 is the last and is handled by the wrap below.
			if (MainImageCanvas.mainImageShown ? this.getGameAction(keyCode) == DOWN && this.selectedItem < 3 : this.getGameAction(keyCode) == DOWN && this.selectedItem < 3)
			{
				
				this.cursorY += 25;
				this.savedCursorY = cursorY;
				this.selectedItem++;
				this.savedIndex = selectedItem;
				repaint();
				return;
			}
			// UP inside the list: the lowest row is 0 when continue is shown and 1 otherwise.
			if (MainImageCanvas.mainImageShown && !MainImageCanvas.puzzleSolved ? this.getGameAction(keyCode) == UP && this.selectedItem > 0 : this.getGameAction(keyCode) == UP && this.selectedItem > 1)
			{
				
				this.cursorY -= 25;
				this.savedCursorY = cursorY;
				this.selectedItem--;
				this.savedIndex = selectedItem;
				repaint();
				return;
			}
			// UP at the top wraps to row 3 with cursorY 200; in any other case nothing moves, but
			// the saved values are refreshed.
			if (this.getGameAction(keyCode) == UP)
			{
				if(selectedItem == 0 ||(selectedItem == 1 && (!MainImageCanvas.mainImageShown || MainImageCanvas.puzzleSolved))){
					
					this.cursorY = 200;
					this.selectedItem = 3;
					repaint();
				}
				this.savedCursorY = cursorY;
				this.savedIndex = selectedItem;
				return;
				
			}
			// DOWN at row 3 wraps to the first row: row 0 at cursorY 320/4 - 28 = 52 when continue
			// is shown, otherwise row 1 at 80.
			if (this.getGameAction(keyCode) == DOWN)
			{
				
				if(this.selectedItem == 3){
					if(MainImageCanvas.mainImageShown && !MainImageCanvas.puzzleSolved){
						this.selectedItem = 0;
						this.cursorY = screenHeight/4-28;
						repaint();
					}else {
						this.selectedItem = 1;
						this.cursorY = screenHeight/4;
						repaint();
					}
				}
				this.savedCursorY = cursorY;
				this.savedIndex = selectedItem;
				return;
				
			}
		}
		else if (this.modesActive)
		{
			// Once the puzzle is solved, the modes list ignores navigation and the back key; only
			// FIRE or -6 starts a game.
			if(!MainImageCanvas.puzzleSolved){
				if (keyCode == -7)
				{
					this.modesActive = false;
					this.mainMenuActive = true;
					this.repaint();
					return;
				}
				// With two modes, DOWN and UP both toggle modeIndex between 0 and 1 and move
				// modeCursorY 40 pixels to match: from 0, DOWN gives 1 and +40; from 1, DOWN wraps
				// to 0 and -40.
				if (this.getGameAction(keyCode) == DOWN)
				{
					if(modeIndex<1)
					{
						this.modeCursorY += 40;
						this.modeIndex++;
						this.repaint();
						return;
					}else
					{
						
						this.modeCursorY -= 40;
						this.modeIndex--;
						this.repaint();
						return;
					}
				}
				if (this.getGameAction(keyCode) == UP)
				{
					if(modeIndex>0)
					{
						
						this.modeCursorY -= 40;
						this.modeIndex--;
						this.repaint();
						return;
					}else
					{
						this.modeCursorY += 40;
						this.modeIndex++;
						this.repaint();
						return;
					}
				}
				// The static MainImageCanvas.modeIndex is set on every start, while the
				// constructor argument only counts when the canvas is first created; a new
				// LoadingScreen wrapping gameScreen is shown each time.
				if (this.getGameAction(keyCode) == FIRE || keyCode == -6)
				{
					if (this.gameScreen == null)
						this.gameScreen = new MainImageCanvas(this.midlet, this,modeIndex);
					MainImageCanvas.modeIndex = modeIndex;
					loadingScreen = new LoadingScreen(this.midlet, this, gameScreen);
					this.midlet.setDisplayable(loadingScreen);
				}
			}else{
				if (this.getGameAction(keyCode) == FIRE || keyCode == -6)
				{
					if (this.gameScreen == null)
						this.gameScreen = new MainImageCanvas(this.midlet, this,modeIndex);
					MainImageCanvas.modeIndex = modeIndex;
					loadingScreen = new LoadingScreen(this.midlet, this, gameScreen);
					this.midlet.setDisplayable(loadingScreen);
				}
			}
		}
	}

	/**
	 * While visible it steps pulseCounter, waits up to 100 ms on this object's monitor and
	 * repaints, about ten frames a second; while hidden it blocks until showNotify notifies.
	 * pulseCounter starts at 0 going backward: 0 to -1, reset to 0 and turn forward, then 1, 2,
	 * reset to 0 and turn backward, repeating every three frames.
	 */
	public final void run()
	{
		Thread curThread = Thread.currentThread();
		try
		{
			while (curThread == this.animThread)
			{
				if (visible)
				{
					if (animForward)
						pulseCounter++;
					else
						pulseCounter--;
					if (pulseCounter >= 2)
					{
						animForward = false;
						pulseCounter = 0;
					}
					if (pulseCounter <= -1)
					{
						animForward = true;
						pulseCounter = 0;
					}
					try
					{
						 synchronized (this)
				            {
				                this.wait(100L);
				            }
					}
					catch (Exception exce)
					{
					}
					this.repaint();
					continue;
				}
				try
				{
					synchronized (this)
					{
						// Rechecking visible inside the lock avoids blocking if showNotify set it
						// and notified between the earlier check and here.
						if (!visible)
							this.wait();
					}
				}
				catch (Exception ex)
				{
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Draws centered label images at firstItemY + k * itemSpacing + textOffset, so with 35 and 10
	 * the rows start at y 75, 110, 145 and 180. With continue shown, selections 0..3 map to rows
	 * 1..4: continue, new game, high score, controls. Without it, selections 1..3 map to rows
	 * 1..3: new game, high score, controls. The selected entry uses its highlighted image; any
	 * other selection draws no labels.
	 */
	private void drawMenuLabels(Graphics g, int selected) {
		try {
			System.out.println("ispause  " + MainImageCanvas.mainImageShown
					+ " level_1 " + this.mainMenuActive + " tempcounter "
					+ selected);
			if ((this.mainMenuActive && MainImageCanvas.mainImageShown) && !MainImageCanvas.puzzleSolved) {
				g.setColor(0, 0, 0);
				if (selected <= 3) {
					if (selected == 0) {
						g.drawImage(this.continueSelImage, (this.screenWidth
								- this.continueSelImage.getWidth()) / 2, firstItemY + 1
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						
						g.drawImage(this.newGameImage, (this.screenWidth
								- this.newGameImage.getWidth()) / 2, firstItemY + 2
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.highScoreImage, (this.screenWidth
								- this.highScoreImage.getWidth()) / 2, firstItemY + 3
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.controlsImage, (this.screenWidth
								- this.controlsImage.getWidth()) / 2, firstItemY + 4
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						
					}

					 if (selected == 1) {
						g.drawImage(this.continueImage, (this.screenWidth
								- this.continueImage.getWidth()) / 2, firstItemY + 1
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						
						g.drawImage(this.newGameSelImage, (this.screenWidth
								- this.newGameSelImage.getWidth()) / 2, firstItemY + 2
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.highScoreImage, (this.screenWidth
								- this.highScoreImage.getWidth()) / 2, firstItemY + 3
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.controlsImage, (this.screenWidth
								- this.controlsImage.getWidth()) / 2, firstItemY + 4
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						
					}

					if (selected == 2) {
						g.drawImage(this.continueImage, (this.screenWidth
								- this.continueImage.getWidth()) / 2, firstItemY + 1
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						
						g.drawImage(this.newGameImage, (this.screenWidth
								- this.newGameImage.getWidth()) / 2, firstItemY + 2
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.highScoreSelImage, (this.screenWidth
								- this.highScoreSelImage.getWidth()) / 2, firstItemY + 3
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.controlsImage, (this.screenWidth
								- this.controlsImage.getWidth()) / 2, firstItemY + 4
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						
					}

					if (selected == 3) {
						g.drawImage(this.continueImage, (this.screenWidth
								- this.continueImage.getWidth()) / 2, firstItemY + 1
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						
						g.drawImage(this.newGameImage, (this.screenWidth
								- this.newGameImage.getWidth()) / 2, firstItemY + 2
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.highScoreImage, (this.screenWidth
								- this.highScoreImage.getWidth()) / 2, firstItemY + 3
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.controlsSelImage, (this.screenWidth
								- this.controlsSelImage.getWidth()) / 2, firstItemY + 4
								* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
						
					}
				}
			} else if (selected <= 4) {
				if (selected == 1) {
					g.drawImage(this.newGameSelImage, (this.screenWidth
							- this.newGameImage.getWidth()) / 2, firstItemY + 1
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.highScoreImage, (this.screenWidth
							- this.highScoreImage.getWidth()) / 2, firstItemY + 2
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.controlsImage, (this.screenWidth
							- this.controlsImage.getWidth()) / 2, firstItemY + 3
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
				}

				if (selected == 2) {
					g.drawImage(this.newGameImage, (this.screenWidth
							- this.newGameImage.getWidth()) / 2, firstItemY + 1
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.highScoreSelImage, (this.screenWidth
							- this.highScoreSelImage.getWidth()) / 2, firstItemY + 2
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.controlsImage, (this.screenWidth
							- this.controlsImage.getWidth()) / 2, firstItemY + 3
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
				}

				if (selected == 3) {
					g.drawImage(this.newGameImage, (this.screenWidth
							- this.newGameImage.getWidth()) / 2, firstItemY + 1
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.highScoreImage, (this.screenWidth
							- this.highScoreImage.getWidth()) / 2, firstItemY + 2
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.controlsSelImage, (this.screenWidth
							- this.controlsSelImage.getWidth()) / 2, firstItemY + 3
							* itemSpacing + textOffset, Graphics.TOP | Graphics.LEFT);
				}
			}
		} catch (Exception ex) {
			System.out.println("In draw Menu Names Method Excption");
			ex.printStackTrace();
		}
	}

	/**
	 * Settings passed to the ad manager on exit, rebuilt each time the exit is confirmed.
	 */
	static Hashtable configHashTable;

}
