/*
 * Draws and drives the main menu of a fixed 128 by 128 pixel screen and its Modes sub-menu, and
 * sends the chosen item to the game, high-score, help or loading screen through
 * midlet.setDisplayable. Two static flags, menuActive and modesActive, decide which of the two
 * lists keyPressed navigates and paint draws, while menuIndex and modeIndex hold the highlighted
 * rows. showNotify loads images and restores the saved position, then starts a thread that
 * repaints about ten times a second while the canvas is shown; hideNotify stops that repainting
 * and drops most image references. A Continue row exists only while PuzzleCanvas2.introShown is
 * true and PuzzleCanvas2.solved is false, and it moves every other row down by one.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuCanvas extends Canvas implements Runnable {
	private JesusMain midlet;

	/**
	 * Created on the first Continue or mode confirm and then reused, so later mode choices do not
	 * rebuild it.
	 */
	PuzzleCanvas2 gameScreen;
	/**
	 * Rebuilt around gameScreen on every mode confirm.
	 */
	private LoadingCanvas loadingCanvas;
	/**
	 * Rebuilt with fresh text each time Help is confirmed, unlike highScoreScreen below, which is
	 * created once and reused.
	 */
	private MessageCanvas helpScreen;
	private HighScoreCanvas highScoreScreen;
	/**
	 * The repaint thread: run() loops only while this field still points at the running thread,
	 * and showNotify starts a thread only when the field is null.
	 */
	private Thread animThread;
	/**
	 * Set by showNotify and cleared by hideNotify; run() repaints only while it is true and
	 * otherwise waits for the notify in showNotify.
	 */
	private boolean visible;
	/**
	 * Updated by run(). Starting from 0 and false, the step goes to -1 and resets to 0 with the
	 * flag set, rises to 1, then reaches 2 and resets to 0 with the flag cleared, so it repeats
	 * the values 0, 1, 0.
	 */
	private boolean pulseReverse;
	private boolean menuDrawn;
	/**
	 * False until the first Continue that finds no started game; from then on Continue pauses
	 * PuzzleCanvas2.stopWatch before showing the game state.
	 */
	boolean secondVisit;
	private Image imgContinue;
	private Image imgNewGame;
	private Image imgGallery;
	private Image imgAboutUs;
	private Image imgHighScore;
	private Image imgControls;
	private Image imgContinueSel;
	private Image imgNewGameSel;
	private Image imgGallerySel;
	private Image imgHighScoreSel;
	private Image imgControlsSel;
	private Image imgAboutUsSel;
	private Image imgLevel1;
	private Image imgLevel1Sel;
	private Image imgLevel2;
	private Image imgLevel2Sel;
	private Image imgModes;
	private Image imgSpare = null;
	private Image imgSelect;
	private Image imgBack;
	/**
	 * menuX moves by 25 per row step and is saved in savedX; menuY moves by 40 per mode step and
	 * is recomputed by updateLayout.
	 */
	private int menuX;
	private int menuY;
	/**
	 * Highlighted main row: 0 Continue, 1 New Game, 2 High Score, 3 the Help row drawn with
	 * imgControls. It starts at 1 because the Continue row may be absent.
	 */
	private int menuIndex = 1;
	/**
	 * Highlighted Modes entry, 0 or 1. It is passed to PuzzleCanvas2 when the game screen is
	 * created and copied into PuzzleCanvas2.modeIndex on every confirm.
	 */
	int modeIndex = 0;
	/**
	 * Fixed at 128 by the constructor whatever the real canvas size; only the exit prompt uses
	 * getWidth and getHeight.
	 */
	private int screenWidth;
	private int screenHeight;
	private int pulseStep = 0;
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private boolean ready = false;
	/**
	 * Shared by every instance and reset by the constructor; within this class they are always set
	 * as a pair, one true and the other false.
	 */
	public static boolean menuActive = true;
	public static boolean modesActive = false;
	/**
	 * Flipped by the exit keys while the main list is active; while true, paint draws the Yes/No
	 * prompt over everything and a confirm key ends the application.
	 */
	private boolean exitPrompt;
	/**
	 * Keep the menu position across hide and show; savedIndex is overwritten from
	 * midlet.stateStore.count on each showNotify unless PuzzleCanvas2.exiting is set.
	 */
	private int savedX = 0;
	private int savedIndex = 0;
	private Image imgExit;
	private Image imgYes;
	private Image imgNo;
	private Image imgDoYouWant;
	/**
	 * Vertical step between rows; updateLayout replaces this 22 with 21, while the outlines stay
	 * 22 tall, so neighbouring outlines overlap by one pixel.
	 */
	private int rowHeight = 22;
	/**
	 * Drop from the top of a row outline to the top of its label image.
	 */
	private int textOffset = 6;
	boolean firstRun = true;
	/**
	 * Y of row 0; with rowHeight 21, rows 1 to 4 start at 26, 47, 68 and 89.
	 */
	private int rowTop = 5;
	/**
	 * Filled only when the exit prompt is confirmed, then handed to the manager built in
	 * keyPressed.
	 */
	static Hashtable configHashTable;

	static {
		// Creates two arrow images and keeps no reference to them; any failure is ignored, so
		// loading the class does not fail here.
		try {
			Image.createImage("/upArrow.png");
			Image.createImage("/downArrow.png");
		} catch (Exception e) {}
	}

	/**
	 * menuX starts at 128 / 4 = 32 and savedX at 32 - 10 - 18 = 4, the same x the down-wrap to
	 * Continue computes as 32 - 28. Both static flags are reset, so a newly built menu opens on
	 * the main list.
	 */
	public MenuCanvas(JesusMain midlet, boolean resetState){
		screenWidth = 128;
		screenHeight = 128;
		menuX = screenHeight / 4;
		savedX = menuX - 10 - 18;
		this.midlet = midlet;
		ready = true;
		menuActive=true;
		modesActive=false;
		// Full-screen mode leaves the whole canvas to paint, with no title or command area.
		this.setFullScreenMode(true);
	}

	/**
	 * Runs each time the canvas becomes visible. An image is loaded only when its field is null,
	 * so images kept through hideNotify are not reloaded. The two loading blocks fail separately:
	 * an exception stops the rest of its own block but not the other.
	 */
	public final void showNotify(){	  
		try{
			midlet.stopSound();
			try{
				// Load menu images for graphical buttons
				if (imgModes == null) {
					imgModes = Image.createImage("/modes.png");
				}
				if (imgLevel2 == null) {
					imgLevel2 = Image.createImage("/level2.png");
				}
				if (imgLevel2Sel == null) {
					imgLevel2Sel = Image.createImage("/level2sel.png");
				}
				if (imgLevel1 == null) {
					imgLevel1 = Image.createImage("/level1.png");
				}
				if (imgLevel1Sel == null) {
					imgLevel1Sel = Image.createImage("/level1sel.png");
				}
				if (imgSelect == null) {
					imgSelect = Image.createImage("/select.png");
				}
				if (imgBack == null) {
					imgBack = Image.createImage("/back.png");
				}
				if (imgExit == null) {
					imgExit = Image.createImage("/exit.png");
				}
			}catch (Exception e) {
				System.out.println("ERROROR  menu : "+e.toString());
			}
			try{
				if (imgContinue == null) {
					imgContinue = Image.createImage("/continue.png");
				}
				if (imgNewGame == null) {
					imgNewGame = Image.createImage("/new-game.png");
				}
				if (imgGallery == null) {
					imgGallery = Image.createImage("/gallery.png");
				}
				if (imgHighScore == null) {
					imgHighScore = Image.createImage("/high-score.png");
				}
				if (imgControls == null) {
					imgControls = Image.createImage("/controls.png");
				}
				if (imgAboutUs == null) {
					imgAboutUs = Image.createImage("/aboutus.png");
				}

				if (imgContinueSel == null) {
					imgContinueSel = Image.createImage("/continuesel.png");
				}
				if (imgNewGameSel == null) {
					imgNewGameSel = Image.createImage("/new-gamesel.png");
				}
				if (imgGallerySel == null) {
					imgGallerySel = Image.createImage("/gallarysel.png");
				}
				if (imgHighScoreSel == null) {
					imgHighScoreSel = Image.createImage("/high-scoresel.png");
				}
				if (imgControlsSel == null) {
					imgControlsSel = Image.createImage("/controlsel.png");
				}
				if (imgAboutUsSel == null) {
					imgAboutUsSel = Image.createImage("/aboutussel.png");
				}
			}
			catch (Exception e) {
				System.out.println("In crenate Names Exception");
				e.printStackTrace();
			}

			// Reloads the saved state. Unless the game is exiting, its paused flag decides whether
			// the Continue row is offered, and its count becomes the row that updateLayout
			// restores.
			midlet.stateStore.load();
			if(!PuzzleCanvas2.exiting){
				PuzzleCanvas2.introShown = midlet.stateStore.paused;
				savedIndex = midlet.stateStore.count;
				System.out.println(" inside cond menu show "+midlet.stateStore.paused+"  count "+midlet.stateStore.count);
			}

			// updateLayout reads imgModes, so it must run after the loading above; if imgModes
			// failed to load, the exception reaches the outer catch, visible stays false and no
			// thread is started.
			this.updateLayout();
			visible = true;

			// The thread is created once per canvas; later shows reuse it and wake it with the
			// notify below.
			if (animThread == null){
				animThread = new Thread(this);
				animThread.start();
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		try {
			// Wakes run() if it is parked in wait() after a hideNotify; notify has to be called
			// while holding this object's monitor.
			synchronized (this) {
				notify();
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Clearing visible makes run() park in wait() on its next pass. Most images are released, but
	 * imgModes, imgExit, imgContinueSel and the selected level images are kept, and showNotify
	 * reloads only the cleared ones.
	 */
	public final void hideNotify(){
		midlet.stopSound();
		this.visible = false;
		imgDoYouWant = null;
		imgYes = null;
		imgNo = null;
		imgContinue = null;
		imgNewGame = null;
		imgGallery = null;
		imgAboutUs = null;
		imgHighScore = null;
		imgControls = null;
		imgNewGameSel = null;
		imgGallerySel = null;
		imgAboutUsSel = null;
		imgHighScoreSel = null;
		imgControlsSel = null;
		imgLevel1 = null;
		imgLevel2 = null;
		imgSpare = null;	
		imgSelect = null;
		imgBack = null;
		// Asks the VM to reclaim the released images; the VM may ignore the request.
		System.gc();
		System.gc();
	}

	/**
	 * Restores the menu position after a show. When a Continue row exists, it restores savedX and
	 * savedIndex and makes the main list active. When introShown is false, the current menuIndex
	 * is kept.
	 */
	public final void updateLayout() {
	
		rowHeight = 21;  // Each row is 21 pixels tall
		textOffset = 6;
	        if (PuzzleCanvas2.introShown && !PuzzleCanvas2.solved){

			this.menuX = savedX;
			if (this.modeIndex < 1 ) {
				this.menuY = (this.screenHeight / 3 + this.imgModes.getHeight() + 10);
			} else {
				this.menuY = (this.screenHeight / 3 + this.imgModes.getHeight() + 50);
			}
			this.menuIndex = savedIndex;
			menuActive = true;
			modesActive = false;
	        }else if (PuzzleCanvas2.introShown){
			// Continue is gone once the game is solved, so a saved Continue selects the row below
			this.menuX = screenHeight / 4;
			menuIndex = savedIndex == 0 ? 1 : savedIndex;
		}

		// This last step sets menuY in every case and overrides the same step in the first branch.
		// With imgModes h pixels tall, modeIndex 0 gives 128 / 3 + h + 10 = 52 + h and modeIndex 1
		// gives 92 + h, the 40-pixel gap that the Modes keys add or subtract.
		if (this.modeIndex < 1 ) {
			this.menuY = (this.screenHeight / 3 + this.imgModes.getHeight() + 10);
		} else {
			this.menuY = (this.screenHeight / 3 + this.imgModes.getHeight() + 50);
		}
	}

	/**
	 * When midlet.fullImageShown is true nothing below is drawn, except the exit prompt.
	 */
	public final void paint(Graphics g){
		// Draws in layers: background and border, then either the main list or the Modes list with
		// their key images, and the exit prompt last, on top. Any exception is caught, so a
		// missing image ends the frame early and does not escape paint.
		try{
			if(midlet.fullImageShown){
			}	else{
				// Clears the 128 by 128 area to black; the white outline then runs from 0 to 126
				// on both axes.
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.setFont(this.font);
				g.setColor(0, 0, 0);
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.setColor(255, 255, 255);
				g.drawRect(0, 0, this.screenWidth - 2, this.screenHeight - 2);

				// The null check lets the frame go on without imgSelect, drawn at the bottom-left.
				if (this.imgSelect != null){
					g.drawImage(this.imgSelect, 1, this.screenHeight - this.imgSelect.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
				}
				// With a Continue row the list has four rows and menuDrawn records that this
				// layout was painted; otherwise three rows are drawn. In both cases drawRows runs
				// before drawMenuItems, so the labels are drawn over the outlines.
				if (MenuCanvas.menuActive && PuzzleCanvas2.introShown && !PuzzleCanvas2.solved){
					g.setFont(this.font);
					g.setColor(255, 255, 255);
					// Anchor 0 acts as TOP|LEFT, so the title is centred across the width with its
					// top at y = 3.
					g.drawString("Menu", (this.screenWidth - this.font.stringWidth("Menu")) / 2, 3, 0);


					drawRows( g,  menuIndex);
					drawMenuItems(g, menuIndex);

					menuDrawn = true;
				} else if (MenuCanvas.menuActive){
					g.setFont(this.font);
					g.setColor(255, 255, 255);
					g.drawString("Menu", (this.screenWidth - this.font.stringWidth("Menu")) / 2, 3, 0);

					drawRows( g,  menuIndex);
					drawMenuItems(g, menuIndex);
				}

				// keyPressed clears menuActive whenever it sets modesActive, so the inner else
				// branch is the one taken and draws the two outlines.
				if (MenuCanvas.modesActive){
					g.setColor(255, 255, 255);
					if (MenuCanvas.menuActive){
						if (this.ready){
						}
					} else if (MenuCanvas.modesActive){
						// Outlines at 32 + h - 25 and 32 + h + 15, where h is the imgModes height,
						// 25 tall, each 10 pixels above the level image drawn inside it.
						g.drawRoundRect(14, this.screenHeight / 4 + this.imgModes.getHeight() - 25, 100, 25, 20, 20);
						g.drawRoundRect(14, this.screenHeight / 4 + this.imgModes.getHeight() + 15, 100, 25, 20, 20);
					}
					g.setFont(this.font);
					g.setColor(255, 255, 255);
					g.drawString("Modes", (this.screenWidth - this.font.stringWidth("Modes")) / 2, 3, 0);
					// The selected variant marks modeIndex; the two entries sit 40 pixels apart,
					// the same as the menuY step.
					if(this.modeIndex==0){
						g.drawImage(this.imgLevel1Sel, (this.screenWidth - this.imgLevel1Sel.getWidth()) / 2, this.screenHeight / 4 + this.imgModes.getHeight() - 15, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.imgLevel1, (this.screenWidth - this.imgLevel1.getWidth()) / 2, this.screenHeight / 4 + this.imgModes.getHeight() - 15, Graphics.TOP | Graphics.LEFT);
					}

					if (this.modeIndex == 1) {
						g.drawImage(this.imgLevel2Sel, (this.screenWidth - this.imgLevel2Sel.getWidth()) / 2, this.screenHeight / 4 + this.imgModes.getHeight() + 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.imgLevel2, (this.screenWidth - this.imgLevel2.getWidth()) / 2, this.screenHeight / 4 + this.imgModes.getHeight() + 25, Graphics.TOP | Graphics.LEFT);
					}

					// Back image sits 2 pixels from the right edge and 1 from the bottom.
					g.drawImage(this.imgBack, this.screenWidth - this.imgBack.getWidth() - 2, this.screenHeight - this.imgBack.getHeight() - 1, Graphics.TOP | Graphics.LEFT);

					g.setColor(0, 0, 0);
				} else {
					// The image's right edge sits at x = 126. Its y comes from imgSelect, so imgSelect
					// must be loaded.
					g.drawImage(this.imgExit, this.screenWidth - 2, this.screenHeight - this.imgSelect.getHeight() - 1, Graphics.TOP | Graphics.RIGHT);
				}
			}

			// The prompt fills the whole frame and is drawn even when midlet.fullImageShown hides
			// the menu. Its images are loaded on first use and cleared again by hideNotify; a load
			// failure is ignored.
			if(exitPrompt) {
				g.setColor(255, 255, 255);
				// The black fill of the 128 by 128 area below covers this white fill at once; only
				// the part beyond that area stays white.
				g.fillRect(0, 0, 240, 320);
				g.setColor(255, 255, 255);			
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				try{
					if (imgDoYouWant  == null) {
						imgDoYouWant = Image.createImage("/douwant.png");	
					}
					if (imgYes  == null) {
						imgYes = Image.createImage("/Yes.png");
					}
					if (imgNo  == null) {
						imgNo = Image.createImage("/No.png");
					}	
				}catch (Exception e) {}
				g.drawImage(imgDoYouWant,12,20, 0); 
				// Yes is anchored at the bottom-left and No at the bottom-right of the real canvas
				// size from getWidth and getHeight, not the fixed 128 fields.
				g.drawImage(imgYes,1,this.getHeight()-1,Graphics.LEFT|Graphics.BOTTOM);
				g.drawImage(imgNo,this.getWidth()-1,this.getHeight()-1,Graphics.RIGHT|Graphics.BOTTOM);
			}		



		}
		catch(Exception e){
			e.printStackTrace();
			System.out.println("In Paint Method Excption");
			e.printStackTrace();
		}
	}


	/**
	 * Draws only the row outlines; drawMenuItems draws the labels. Each outline is 100 by 22 at x
	 * = 14 and y = rowTop + k * rowHeight. rowIndex changes the order in which rows are drawn, and
	 * only in the three-row layout does it change which rows appear.
	 */
	private void drawRows(Graphics g,int rowIndex){
		try{
			// With the main list inactive, only the two Modes outlines are drawn, at the same
			// positions that paint uses.
			if (!MenuCanvas.menuActive) {
				if (MenuCanvas.modesActive){
					g.drawRoundRect(14, this.screenHeight / 4 + this.imgModes.getHeight() - 25, 100, 25, 20, 20);
					if (this.modeIndex != 1) {
						g.drawRoundRect(14, this.screenHeight / 4 + this.imgModes.getHeight() + 15, 100, 25, 20, 20);
					} else {
						g.drawRoundRect(14, this.screenHeight / 4 + this.imgModes.getHeight() + 15, 100, 25, 20, 20);
					}
				}
			} else if (MenuCanvas.menuActive && PuzzleCanvas2.introShown && !PuzzleCanvas2.solved) {
				g.setColor(255, 255, 255);
				// Stroke style 1 is Graphics.DOTTED, so these outlines are dotted.
				g.setStrokeStyle(1);
				if (rowIndex == 0) {
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);  
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);   
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);  
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
				}
				if (rowIndex == 1) {
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);  
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);  
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
				}
				if (rowIndex == 2) {
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);   
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
				}
				if (rowIndex == 3) {
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);
				}
				if (rowIndex == 4) {
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);
				}
				if (rowIndex == 5) {
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);
				}
				if (rowIndex == 6) {
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);
				}
			}
			else {
				// Three-row layout: rowIndex 1 to 3 draws rows 1, 2 and 3, rowIndex 4 to 6 draws
				// rows 1, 2 and 4, and rowIndex 0 draws nothing. Colour and stroke come from
				// whatever the caller last set.
				if (rowIndex == 1) {
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);  
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);   
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);  
				}
				if (rowIndex == 2) {
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);   
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);   
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);  
				}
				if (rowIndex == 3) {
					g.drawRoundRect(14, rowTop+3*rowHeight, 100, 22, 20, 20);   
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);   
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);   
				}
				if (rowIndex == 4) {
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);
				}
				if (rowIndex == 5) {
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);
				}
				if (rowIndex == 6) {
					g.drawRoundRect(14, rowTop+4*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop+2*rowHeight, 100, 22, 20, 20);
					g.drawRoundRect(14, rowTop +1*rowHeight, 100, 22, 20, 20);
				}
			} 
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Handles a key according to state: the full-image view first, then the main list with the
	 * exit prompt, then the Modes list. The key codes -6, -21 and 21 are accepted along with FIRE
	 * as confirm, and -7, -22 and 22 as the back or exit key.
	 */
	public final void keyPressed(int keyCode){
		if(midlet.fullImageShown){
			try{
				// If the confirm key cannot go back to the game because it is still initialising
				// or is solved, the switch only repaints. Nothing returns in that case, so the
				// menu logic below then handles the same key.
				switch (keyCode) {
				case -21:
				case -6:
				case 21:
					if (!PuzzleCanvas2.state.initPending && !PuzzleCanvas2.solved) {
						midlet.setDisplayable(PuzzleCanvas2.state);
						return;
					}
					repaint();
				}
			}
			catch (Exception e){
				System.out.println("In Exception of key presed forst part of main maneu" +e);
			}
		}
		if (menuActive) {
			// Each press flips the prompt, so a second press of the same key closes it.
			if ((keyCode == -7) || (keyCode == -22 )|| (keyCode == 22)){
				if(exitPrompt){
					exitPrompt = false;
				}else{
					exitPrompt = true;
				}
			}
			if ((getGameAction(keyCode) == FIRE) || (keyCode == -6) || (keyCode == -21)|| (keyCode == 21)){
				
				// Confirm while the prompt is shown: destroyApp(false) runs first, then the
				// settings table is built and handed with the midlet to the manager's showAtEnd,
				// and the return skips every menu action.
				if(exitPrompt) {
					//Show vserv ad
					midlet.destroyApp(false);
					configHashTable = new Hashtable();
					configHashTable.put("staticAdOnlyOnFailure","false");
					configHashTable.put("viewMandatory","true");    // For mandatory add View
					configHashTable.put("zoneId", "YOUR_ZONE_ID");    // Portal Zone ID
					configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
					configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");  
					configHashTable.put("staticAdPosition", "0"); 
					configHashTable.put("staticAdTemplate", "staticAd_end.txt");
					configHashTable.put("showAds", "true");
					new VservManager(midlet, configHashTable).showAtEnd();

					return;
				}
				// Continue is row 0 only in this branch; in the branch without it, index 0 has no
				// case and is ignored.
				if (PuzzleCanvas2.introShown){
					switch (menuIndex){
					case 0:
						try{
							if (PuzzleCanvas2.introShown){
								// Restores the saved level before the game screen reloads its
								// record.
								midlet.lev = midlet.levelStore.loadLevel();
								// After a restart no mode confirm has created gameScreen yet, so
								// it is created here as a mode confirm would.
								if (firstRun) {
									firstRun = false;
								}
								if (this.gameScreen == null) {
									this.gameScreen = new PuzzleCanvas2(midlet, this, this.modeIndex);
								}
								this.gameScreen.loadRecord();
								// A started game resumes on gameScreen itself; otherwise
								// PuzzleCanvas2.state is shown.
								if (PuzzleCanvas2.state.gameStarted) {
									midlet.setDisplayable(this.gameScreen);
								}else {
									// On the first Continue, the game canvas is shown and flagged
									// initPending. Later visits pause the stop watch before showing
									// it.
									if (!this.secondVisit) {
										midlet.setDisplayable(PuzzleCanvas2.state);
										this.secondVisit = true;
										PuzzleCanvas2.state.initPending = true;
									}else {
										PuzzleCanvas2.stopWatch.pause();
										midlet.setDisplayable(PuzzleCanvas2.state);
									}
								}
							}
						}
						catch (Exception ex){
							ex.printStackTrace();
						}
						break;

					case 1:
						// New Game opens the Modes list at level 1 with the first mode
						// highlighted; menuY is recomputed for mode 0, not reduced by 40.
						MenuCanvas.modesActive = true;
						MenuCanvas.menuActive = false;
						midlet.lev = 1;
						if (this.modeIndex == 1) {
							modeIndex = 0;
							this.menuY = (this.screenHeight / 3 + this.imgModes.getHeight() + 10);
						}
						repaint();
						break;

					case 2:
						// The high-score screen is built once and reused; help in case 3 is
						// rebuilt each time.
						if (highScoreScreen == null) {
							highScoreScreen = new HighScoreCanvas(midlet,this,false,null);
						}
						midlet.setDisplayable(highScoreScreen);
						break;

					case 3:
						helpScreen = new MessageCanvas("Help", midlet, null, this );
						helpScreen.wrapText("Game play:This Game consist of 6 levels each level contains two unique game plays with" +
								"  options of  Easy and Hard which is for Game Play 2. Choose the option of your choice and play this game.\n\n" +
								"Game Play 1:You will get a magical camera hidden on your mobile screen. On the other side, you also find a rectangular image. " +
								"Catch the image, with the help of magical camera in the given time and take the pictures of Cross." +
								"You will have to collect four cross images in gameplay 1 of each level to get gameplay 2. \n\n" +
								"Keys: To move: Press left/right/up/down arrow keys Or keys 2/4/6/8 and 5/Ok to get image.\n\n" +
								"Game Play 2:Here, you will get diffrent kind of image in each level, which is not arranged systematically. " +
								"Just arrange the image as fast as you can. Complete this level, with your intelligence & sharpness." +
								"\n\nKeys: To move: Press left/right/up/down arrow keys Or keys 2/4/6/8 and 5/Ok to swap image.");
						midlet.setDisplayable(helpScreen);
					}
				} else {
					// Without Continue, rows 1 to 3 match these cases. Unlike the branch above,
					// New Game here keeps the previous modeIndex.
					switch (menuIndex) {
					case 1:
						MenuCanvas.modesActive = true;
						MenuCanvas.menuActive = false;
						midlet.lev = 1;
						repaint();
						break;

					case 2:
						if (highScoreScreen == null) {
							highScoreScreen = new HighScoreCanvas(midlet,this,false,null);
						}
						midlet.setDisplayable(highScoreScreen);
						break;

					case 3:
						helpScreen = new MessageCanvas("Help", midlet, null, this );
						helpScreen.wrapText("Game play:This Game consist of 6 levels each level contains two unique game plays with " +
								" options of  Easy and Hard which is for Game Play 2. Choose the option of your choice and play this game.\n\n" +
								"Game Play 1:You will get a magical camera hidden on your mobile screen. On the other side, you also find a rectangular image. " +
								"Catch the image, with the help of magical camera in the given time and take the pictures of Cross." +
								"You will have to collect four cross images in gameplay 1 of each level to get gameplay 2. \n\n" +
								"Keys: To move: Press left/right/up/down arrow keys Or keys 2/4/6/8 and 5/Ok to get image.\n\n" +
								"Game Play 2:Here, you will get diffrent kind of image in each level, which is not arranged systematically. " +
								"Just arrange the image as fast as you can. Complete this level, with your intelligence & sharpness." +
								"\n\nKeys: To move: Press left/right/up/down arrow keys Or keys 2/4/6/8 and 5/Ok to swap image.");
						midlet.setDisplayable(helpScreen);
					}
				}
			} else {
				if (PuzzleCanvas2.introShown){
					// DOWN moves one row while menuIndex is below 3. UP moves one row while
					// menuIndex is above the lowest row, which is 0 with Continue and 1 without.
					// Each step changes menuX by 25 and copies the new position into savedX and
					// savedIndex for updateLayout.
					if ((getGameAction(keyCode) == DOWN) && (menuIndex < 3)){
						menuX = (menuX + 25);
						savedX = menuX;
						menuIndex += 1;
						savedIndex = menuIndex;
						repaint();
					} else if ((getGameAction(keyCode) == UP) && (PuzzleCanvas2.introShown && !PuzzleCanvas2.solved ? menuIndex > 0 : menuIndex > 1)) {
						menuX = (menuX - 25);
						savedX = menuX;
						menuIndex -= 1;
						savedIndex = menuIndex;
						repaint();
					} else if (getGameAction(keyCode) == UP) {
						if ((menuIndex == 0)||(menuIndex==1 && (!PuzzleCanvas2.introShown || PuzzleCanvas2.solved))){
							menuX = 200;
							menuIndex = 3;
							repaint();
						}
						savedX = menuX;
						savedIndex = menuIndex;
					} else if (getGameAction(keyCode) == DOWN) {
						if (menuIndex == 3){
							if (PuzzleCanvas2.introShown && !PuzzleCanvas2.solved){
								menuIndex = 0;
								menuX = (screenHeight / 4 - 28);
								repaint();
							}else{
								menuIndex = 1;
								menuX = (screenHeight / 4);
								repaint();
							}
						}
						savedX = menuX;
						savedIndex = menuIndex;
					}	
				}
				else {
					// Same navigation as above; introShown is false here, so each Continue test
					// behaves as if there were no Continue row.
					if ((getGameAction(keyCode) == DOWN) && (menuIndex < 3)){
						menuX = (menuX + 25);
						savedX = menuX;
						menuIndex += 1;
						savedIndex = menuIndex;
						repaint();
					}else if ((getGameAction(keyCode) == UP) && (PuzzleCanvas2.introShown && !PuzzleCanvas2.solved ? menuIndex > 0 : menuIndex > 1)) {
						menuX = (menuX - 25);
						savedX = menuX;
						menuIndex -= 1;
						savedIndex = menuIndex;
						repaint();
					}else if (getGameAction(keyCode) == UP){
						if (menuIndex == 0 || (menuIndex==1 && (!PuzzleCanvas2.introShown || PuzzleCanvas2.solved))){
							menuX = 200;
							menuIndex = 3;
							repaint();
						}

						savedX = menuX;
						savedIndex = menuIndex;
					} else if (getGameAction(keyCode) == DOWN) {
						if (menuIndex == 3){
							if (PuzzleCanvas2.introShown && !PuzzleCanvas2.solved){
								menuIndex = 0;
								menuX = (screenHeight / 4 - 28);
								repaint();
							}else{
								menuIndex = 1;
								menuX = (screenHeight / 4);
								repaint();
							}
						}
						savedX = menuX;
						savedIndex = menuIndex;
					}  

				}
			}
		} else if (modesActive){
			// Until the game is solved, the Modes list handles back, navigation and confirm; once
			// it is solved, only the confirm below is handled.
			if (!PuzzleCanvas2.solved) {
				if ((keyCode == -7) || (keyCode == -22)|| (keyCode == 22)) {
					modesActive = false;
					MenuCanvas.menuActive = true;
					repaint();
				} else  if (getGameAction(keyCode) == DOWN){
					if (this.modeIndex < 1){
						this.menuY += 40;
						this.modeIndex += 1;
						repaint();
					}else{
						this.menuY -= 40;
						this.modeIndex -= 1;
						repaint();
					}
				} else if (getGameAction(keyCode) == UP){
					if (this.modeIndex > 0){
						this.menuY -= 40;
						this.modeIndex -= 1;
						repaint();
					} else {
						this.menuY += 40;
						this.modeIndex += 1;
						repaint();
					}
				} else if ((getGameAction(keyCode) == FIRE) || (keyCode == -6) || (keyCode == 21) || (keyCode == -21)){
					// The PuzzleCanvas2 is created once, using the modeIndex current at that
					// moment. Later choices reach it only through the static PuzzleCanvas2.modeIndex.
					if (this.gameScreen == null) {
						this.gameScreen = new PuzzleCanvas2(midlet, this, this.modeIndex);
					}
					PuzzleCanvas2.modeIndex = this.modeIndex;
					// A new LoadingCanvas wraps the shared game screen on every confirm and is
					// shown in place of the menu.
					loadingCanvas = new LoadingCanvas(midlet,this,this.gameScreen);
					midlet.setDisplayable(loadingCanvas);
				}
			}else if ((getGameAction(keyCode) == FIRE) || (keyCode == -6) || (keyCode == 21) || (keyCode == -21)){
				if (this.gameScreen == null) {
					this.gameScreen = new PuzzleCanvas2(midlet, this, this.modeIndex);
				}
				PuzzleCanvas2.modeIndex = this.modeIndex;
				loadingCanvas = new LoadingCanvas(midlet,this,this.gameScreen);
				midlet.setDisplayable(loadingCanvas);
			}

		}
	}

	/**
	 * Repaint loop for the life of the canvas. The thread compares itself with animThread on each
	 * pass, so replacing or clearing that field ends the loop after the current pass. Any
	 * exception ends the loop silently.
	 */
	public final void run(){
		Thread thisThread = Thread.currentThread();
		try{
			while (thisThread == this.animThread){
				if (this.visible){
					if (this.pulseReverse) {
						this.pulseStep += 1;
					} else {
						this.pulseStep -= 1;
					}
					if (this.pulseStep >= 2) {
						this.pulseReverse = false;
						this.pulseStep = 0;
					}
					if (this.pulseStep <= -1) {
						this.pulseReverse = true;
						this.pulseStep = 0;
					}
					// Waits up to 100 ms between frames, about ten repaints a second; a notify
					// from showNotify can end the wait early.
					try { synchronized (this) { wait(100L);}}catch (Exception e)
					{
					}
					this.repaint();
				}else{
					// Checks visible again while holding the monitor, so the thread does not wait
					// if a showNotify has already run; otherwise it stays parked until
					// showNotify's notify.
					try { synchronized (this) {if (!this.visible) wait();}} catch (Exception e){}
				}
			}
		}catch (Exception ex){}
	}

	/**
	 * Draws the label images 3 pixels left of centre, each textOffset pixels below the top of its
	 * outline, using the selected variant for the highlighted row. Example with Continue and
	 * rowIndex 2: the selected High Score image goes at y = 5 + 3 * 21 + 6 = 74, inside the
	 * outline starting at 68.
	 */
	private void drawMenuItems(Graphics g,int rowIndex){

		try{

			// Four-row layout: Continue, New Game, High Score and help images on rows 1 to 4.
			// Index 0 is tested against menuIndex and the others against rowIndex, which paint
			// passes as menuIndex.
			if(MenuCanvas.menuActive && PuzzleCanvas2.introShown && !PuzzleCanvas2.solved){

			
				g.setColor(0, 0, 0);
				if (rowIndex <= 3) {
					if (menuIndex == 0) {
						g.drawImage(this.imgContinueSel, (this.screenWidth - this.imgContinueSel.getWidth()) / 2 - 3, rowTop + 1*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);	
						g.drawImage(this.imgNewGame, (this.screenWidth - this.imgNewGame.getWidth()) / 2 - 3, rowTop + 2*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.imgHighScore, (this.screenWidth - this.imgHighScore.getWidth()) / 2 - 3, rowTop + 3*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.imgControls, (this.screenWidth - this.imgControls.getWidth()) / 2 - 3, rowTop + 4*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					}
					if (rowIndex == 1) {
						g.drawImage(this.imgContinue, (this.screenWidth - this.imgContinue.getWidth()) / 2 - 3, rowTop + 1*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);	
						g.drawImage(this.imgNewGameSel, (this.screenWidth - this.imgNewGameSel.getWidth()) / 2 - 3, rowTop + 2*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.imgHighScore, (this.screenWidth - this.imgHighScore.getWidth()) / 2 - 3, rowTop + 3*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.imgControls, (this.screenWidth - this.imgControls.getWidth()) / 2 - 3, rowTop + 4*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					}
					if (rowIndex == 2) {
						g.drawImage(this.imgContinue, (this.screenWidth - this.imgContinue.getWidth()) / 2 - 3, rowTop + 1*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);	
						g.drawImage(this.imgNewGame, (this.screenWidth - this.imgNewGame.getWidth()) / 2 - 3, rowTop + 2*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.imgHighScoreSel, (this.screenWidth - this.imgHighScoreSel.getWidth()) / 2 - 3, rowTop + 3*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.imgControls, (this.screenWidth - this.imgControls.getWidth()) / 2 - 3, rowTop + 4*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					}
					if (rowIndex == 3) {
						g.drawImage(this.imgContinue, (this.screenWidth - this.imgContinue.getWidth()) / 2 - 3, rowTop + 1*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);	
						g.drawImage(this.imgNewGame, (this.screenWidth - this.imgNewGame.getWidth()) / 2 - 3, rowTop + 2*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.imgHighScore, (this.screenWidth - this.imgHighScore.getWidth()) / 2 - 3, rowTop + 3*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
						g.drawImage(this.imgControlsSel, (this.screenWidth - this.imgControlsSel.getWidth()) / 2 - 3, rowTop + 4*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					}
				} 
				else if (rowIndex == 4);
			} else if (rowIndex <= 4) {
				// Three-row layout without Continue: New Game, High Score and help images on rows
				// 1 to 3 for indices 1 to 3; index 4 draws nothing.
				if (rowIndex == 1) {
					g.drawImage(this.imgNewGameSel, (this.screenWidth - this.imgNewGame.getWidth()) / 2 - 3, rowTop + 1*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.imgHighScore, (this.screenWidth - this.imgHighScore.getWidth()) / 2 - 3, rowTop + 2*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.imgControls, (this.screenWidth - this.imgControls.getWidth()) / 2 - 3, rowTop + 3*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
				}
				if (rowIndex == 2) {
					g.drawImage(this.imgNewGame, (this.screenWidth - this.imgNewGame.getWidth()) / 2 - 3, rowTop + 1*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.imgHighScoreSel, (this.screenWidth - this.imgHighScoreSel.getWidth()) / 2 - 3, rowTop + 2*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.imgControls, (this.screenWidth - this.imgControls.getWidth()) / 2 - 3, rowTop + 3*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
				}
				if (rowIndex == 3) {
					g.drawImage(this.imgNewGame, (this.screenWidth - this.imgNewGame.getWidth()) / 2 - 3, rowTop + 1*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.imgHighScore, (this.screenWidth - this.imgHighScore.getWidth()) / 2 - 3, rowTop + 2*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
					g.drawImage(this.imgControlsSel, (this.screenWidth - this.imgControlsSel.getWidth()) / 2 - 3, rowTop + 3*rowHeight + textOffset, Graphics.TOP | Graphics.LEFT);
				} 
			}
		}
		catch(Exception ex){
			System.out.println("In draw Menu Names Method Excption");
			ex.printStackTrace();
		}
	}
}
