/*
 * Runs one round of a 3x3 sliding picture puzzle on a full-screen MIDP canvas. Eight picture tiles
 * and a gap tile sit in a tiles array. Each tile holds its picture number as its frame, its
 * current board slot (1 to 9, row by row) as its frame count, and its pixel position through
 * setWidth and setHeight. A Timer schedules a RedrawTask built on this canvas, and paint either
 * lays out a shuffled board when initPending is set, steps the running slide while moving is set,
 * or simply redraws. keyPressed moves a cursor between slots, starts slides by swapping slot
 * numbers between the chosen tile and the gap, and hands off to the menu or level screen. When a
 * slide ends with every picture in its own slot, paint reveals the ninth picture, checks the high
 * score records and then advances the midlet's level counters through static state shared with
 * PuzzleCanvas2.
 */
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class PuzzleCanvas extends Canvas {

	private PuzzleCanvas2 screen;
	private JesusMain midlet;
	private RedrawTask redrawTask;
	private Timer timer = null;
	/**
	 * Nine tiles: indexes 0..7 hold the pictures and index 8 is the gap, whose slot number every
	 * slide swaps with the moved tile; entries stay null until the first layout paint.
	 */
	private SpriteSheet tiles[];
	/**
	 * Twin of the gap tile: it follows every move of tiles[8] and takes its slot number, and
	 * drawBoard alternates between the two images to make the gap blink.
	 */
	private SpriteSheet extraTile;
	private Image interfaceImage, borderImage, mainMenuImage, fullImage;
	/**
	 * Blink phase for the gap, cycled through 1..8 by drawBoard.
	 */
	private long frameCounter = 0;
	/**
	 * Top-left pixel of the next tile while laying out a board; cells are 40 wide and 34 tall, so
	 * slots start at x 5, 45, 85 and y 14, 48, 82.
	 */
	private int startX = 5, startY = 14;

	/**
	 * Pixel positions of a slide: start is where the selected tile began and end is where the gap
	 * was, and the animation snaps once the tile passes the end.
	 */
	private int moveStartX = 0, moveEndX = 0, moveStartY = 0, moveEndY = 0,
			swapTileId = 0, selectedIndex = -1, currentId, targetId = 8;
	/**
	 * moveCount counts started slides and is the score compared with the high score records;
	 * levelNumber copies the midlet's level at layout and is given to each picture tile as its
	 * mode.
	 */
	private int moveCount = 0, levelNumber = 0;
	/**
	 * While true, the next paint shuffles and lays out a fresh board instead of drawing the
	 * current one.
	 */
	boolean initPending;
	/**
	 * The sliding and diagonal flags pick which branch of paint animates the current slide;
	 * moveFinished asks paint to test for a solved board once a slide has snapped into place.
	 */
	private boolean cursorDirty, boardVisible, moving, solved,
			slidingHorizontal, slidingVertical, slidingLeft, slidingUp,
			moveFinished, diagonalSE, diagonalSW, diagonalNE, diagonalNW,
			flashOn, recordBeaten, switchingScreen, busy, diagonalSlide;

	private boolean firstPaint = true;

	/**
	 * Set on construction and on reinitialize, and passed to screen.saveRecord together with
	 * initPending when leaving for the menu.
	 */
	boolean gameStarted = false;

	/**
	 * Starts with an empty board: tiles are created only by a paint with initPending set, while
	 * the redraw task already fires every 35 ms after a 100 ms delay.
	 */
	public PuzzleCanvas(JesusMain midlet, PuzzleCanvas2 screen) {

		this.midlet = midlet;
		this.screen = screen;
		initPending = false;
		gameStarted = true;
		boardVisible = false;
		cursorDirty = false;
		moving = false;
		moveFinished = false;
		solved = false;
		slidingHorizontal = false;
		slidingVertical = false;
		slidingLeft = false;
		slidingUp = false;
		diagonalSE = false;
		diagonalSW = false;
		diagonalNE = false;
		diagonalNW = false;
		recordBeaten = false;
		firstPaint = true;
		tiles = new SpriteSheet[9];
		extraTile = new SpriteSheet();
		redrawTask = new RedrawTask(this);
		timer = new Timer();
		timer.schedule(redrawTask, 100, 35);

		setFullScreenMode(true);
	}

	/**
	 * Resets this canvas for a new round: the running timer is cancelled first, all board, cursor
	 * and slide state returns to its start values, and a fresh timer is started at a 50 ms period.
	 * The tiles array is rebuilt empty, so a paint with initPending set must lay out the board
	 * before keyPressed, which reads every tile, can work.
	 */
	public final void reinitialize(JesusMain midlet, PuzzleCanvas2 screen) {
		timer.cancel();

		timer = null;
		redrawTask = null;
		tiles = null;
		extraTile = null;
		interfaceImage = null;
		borderImage = null;
		System.gc();
		Runtime.getRuntime().gc();

		this.midlet = midlet;
		this.screen = screen;
		initPending = false;

		gameStarted = true;

		screen.resetPuzzle();


		boardVisible = false;
		cursorDirty = false;
		moving = false;
		moveFinished = false;
		solved = false;
		slidingHorizontal = false;
		slidingVertical = false;
		slidingLeft = false;
		slidingUp = false;
		diagonalSE = false;
		diagonalSW = false;
		diagonalNE = false;
		diagonalNW = false;
		recordBeaten = false;
		frameCounter = 0;
		// The layout origin must be reset here because paint advances startX and startY while
		// placing tiles and never rewinds them.
		startX = 5;
		startY = 14;
		moveStartX = 0;
		moveEndX = 0;
		moveStartY = 0;
		moveEndY = 0;
		swapTileId = 0;
		selectedIndex = -1;
		currentId = 0;
		targetId = 8;
		moveCount = 0;

		System.gc();
		Runtime.getRuntime().gc();

		tiles = new SpriteSheet[9];

		extraTile = new SpriteSheet();

		// interfaceImage and borderImage were nulled above, so both are loaded here; mainMenuImage
		// and fullImage are left to showNotify.
		try {
			if (interfaceImage == null) {
				interfaceImage = Image.createImage("/interface.png");
			}
			if (borderImage == null)
				borderImage = Image.createImage("/border.png");

		} catch (Exception e) {
			System.err.println("Exception in creating interface Image : "
					+ e.toString());

		}

		redrawTask = new RedrawTask(this);
		timer = new Timer();
		timer.schedule(redrawTask, 100, 50);

	}

	/**
	 * Each call does one of three things in order of priority: lay out a new board, advance the
	 * running slide by one step, or redraw the board; afterwards it runs the end-of-slide solved
	 * check and draws any pending cursor move.
	 */
	public final void paint(Graphics g) {

		Integer objInt;
		g.setColor(255, 255, 255);
		if (initPending) {
		
			midlet.playSound(2);
			
			int gap;
			Random rand = new Random();
			Vector vector = new Vector(tiles.length - 1);
			int placed = 0;
			levelNumber = midlet.lev;
			System.err.println("parent.lev  pppp  " + midlet.lev);

			int value;

			// place the eight picture tiles in random order, three per row
			while (placed < tiles.length - 1) {
				// rand.nextInt() % 20 gives -19..19, so the absolute value is 0..19 and only 1..8
				// is kept; a 0 or 13 is dropped and the loop draws again, and repeats are skipped
				// through the vector, so each picture 1..8 is used once.
				if ((value = Math.abs(rand.nextInt() % 20)) >= 1
						&& value <= tiles.length - 1) {
					if (!vector.contains(objInt = new Integer(value))) {
						try {
							vector.addElement(objInt);
							// After every third tile the layout moves down one 34-pixel row and
							// back to x 5.
							if (placed % 3 == 0 && placed != 0) {
								startY += 34;
								startX = 5;
							}
							tiles[placed] = new SpriteSheet();
							tiles[placed].setFrame(value);
							tiles[placed].setImageName("" + value);
							// Tile number placed sits in slot placed+1, so slots run 1..8 row by
							// row while the pictures are in random order.
							tiles[placed].setFrameCount(placed + 1);
							tiles[placed].mode = levelNumber;
							tiles[placed].setSheet(screen.levelImage);
							tiles[placed].loadImage();
							tiles[placed].setWidth(startX);
							tiles[placed].setHeight(startY);
							g.drawImage(tiles[placed].getImage(),
									tiles[placed].getWidth(), tiles[placed].getHeight(),
									Graphics.TOP | Graphics.LEFT);
							startX += 40;
							placed++;

						} catch (Exception e) {
							System.err
									.println("Exception in randomly display images : "
											+ e.toString());
						}
					}
				}
			}
			// Without diagonal slides only an even order of the eight tiles can be solved; an odd
			// one is made even by swapping the pictures of the first two tiles.
			if (PuzzleCanvas2.modeIndex != 0 && SplitImageCanvas.inversions(vector) % 2 == 1) {
				// Vector element a is the picture of tiles[a], so tiles[0] takes the second
				// picture and tiles[1] the first.
				for (int a = 0; a < 2; a++) {
					tiles[a].setFrame(((Integer) vector.elementAt(1 - a)).intValue());
					tiles[a].setImageName("" + tiles[a].getFrame());
					tiles[a].loadImage();
				}
			}
			// After eight tiles startX is 85 and startY is 82, so the gap takes the bottom-right
			// cell, slot 9.
			gap = placed;
			tiles[gap] = new SpriteSheet();
			tiles[gap].setFrame(17);
			tiles[gap].setImageName("button");
			tiles[gap].setFrameCount(tiles.length);
			tiles[gap].setSheet(screen.levelImage);
			tiles[gap].loadImage();
			tiles[gap].setWidth(startX);
			tiles[gap].setHeight(startY);
			// The extra tile takes the gap's cell and slot but its own image, and it is loaded
			// without the level sheet or mode.
			extraTile.setFrame(18);
			extraTile.setImageName("button1");
			extraTile.setFrameCount(tiles.length);
			extraTile.loadImage();
			extraTile.setWidth(startX);
			extraTile.setHeight(startY);
			g.setColor(255, 255, 255);
			// Draws the cursor border on slot 8, the start value of targetId.
			drawCursor(g);
			
			initPending = false;
			boardVisible = true;
			this.initPending = false;
			firstPaint = true;
		} else if (moving) {
			
			midlet.playSound(2);
			
			// Each paint moves the selected tile 7 pixels toward the gap's old cell and the gap
			// tile and its twin 7 pixels the other way; once the tile has passed its end, the next
			// paint snaps all three to exact cells and sets moveFinished.
			if (slidingHorizontal) {
				// slidingLeft is set when the tile starts left of the gap, so here the tile moves
				// right: from x 5 toward a gap at 45 it steps 5, 12, 19, 26, 33, 40, 47, and at 47
				// the next paint snaps it to 45 and the gap to 5.
				if (slidingLeft) {
					if (tiles[selectedIndex].getWidth() <= moveEndX) {
						tiles[selectedIndex].setWidth(tiles[selectedIndex]
								.getWidth() + 7);
						tiles[tiles.length - 1].setWidth(tiles[tiles.length - 1]
								.getWidth() - 7);
						extraTile.setWidth(extraTile.getWidth() - 7);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setWidth(moveEndX);
						tiles[tiles.length - 1].setWidth(moveStartX);
						extraTile.setWidth(moveStartX);
						moving = false;
						slidingHorizontal = false;
						slidingLeft = false;
						moveFinished = true;
					}
				} else {
					// Here the tile starts right of the gap, so the end test watches the gap tile
					// growing past the tile's start x.
					if (tiles[tiles.length - 1].getWidth() <= moveStartX) {
						tiles[selectedIndex].setWidth(tiles[selectedIndex]
								.getWidth() - 7);
						tiles[tiles.length - 1].setWidth(tiles[tiles.length - 1]
								.getWidth() + 7);
						extraTile.setWidth(extraTile.getWidth() + 7);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setWidth(moveEndX);
						tiles[tiles.length - 1].setWidth(moveStartX);
						extraTile.setWidth(moveStartX);
						moving = false;
						slidingHorizontal = false;
						slidingLeft = false;
						moveFinished = true;
					}
				}
			} else if (slidingVertical) {
				// slidingUp is set when the tile starts above the gap, so the tile moves down; a
				// 34-pixel row from y 14 steps 21, 28, 35, 42, 49 before the snap to 48.
				if (slidingUp) {
					if (tiles[selectedIndex].getHeight() <= moveEndY) {
						tiles[selectedIndex].setHeight(tiles[selectedIndex]
								.getHeight() + 7);
						tiles[tiles.length - 1].setHeight(tiles[tiles.length - 1]
								.getHeight() - 7);
						extraTile.setHeight(extraTile.getHeight() - 7);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setHeight(moveEndY);
						tiles[tiles.length - 1].setHeight(moveStartY);
						extraTile.setHeight(moveStartY);
						moving = false;
						slidingVertical = false;
						slidingUp = false;
						moveFinished = true;
					}
				} else {
					// The tile starts below the gap, so the end test watches the gap tile growing
					// past the tile's start y.
					if (tiles[tiles.length - 1].getHeight() <= moveStartY) {
						tiles[selectedIndex].setHeight(tiles[selectedIndex]
								.getHeight() - 7);
						tiles[tiles.length - 1].setHeight(tiles[tiles.length - 1]
								.getHeight() + 7);
						extraTile.setHeight(extraTile.getHeight() + 7);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setHeight(moveEndY);
						tiles[tiles.length - 1].setHeight(moveStartY);
						extraTile.setHeight(moveStartY);
						moving = false;
						slidingVertical = false;
						slidingUp = false;
						moveFinished = true;
					}
				}
			} else if (diagonalSlide) {
				if (diagonalSE) {
					if (tiles[selectedIndex].getWidth() <= moveEndX
							&& tiles[selectedIndex].getHeight() <= moveEndY) {
						tiles[selectedIndex].setWidth(tiles[selectedIndex]
								.getWidth() + 7);
						tiles[selectedIndex].setHeight(tiles[selectedIndex]
								.getHeight() + 7);
						tiles[tiles.length - 1].setWidth(tiles[tiles.length - 1]
								.getWidth() - 7);
						tiles[tiles.length - 1].setHeight(tiles[tiles.length - 1]
								.getHeight() - 7);
						extraTile.setWidth(extraTile.getWidth() - 7);
						extraTile.setHeight(extraTile.getHeight() - 7);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setWidth(moveEndX);
						tiles[selectedIndex].setHeight(moveEndY);
						tiles[tiles.length - 1].setWidth(moveStartX);
						tiles[tiles.length - 1].setHeight(moveStartY);
						extraTile.setWidth(moveStartX);
						extraTile.setHeight(moveStartY);
						moving = false;
						diagonalSlide = false;
						diagonalSE = false;
						moveFinished = true;
					}
				} else if (diagonalNE) {
					if (tiles[selectedIndex].getWidth() <= moveEndX
							&& tiles[selectedIndex].getHeight() >= moveEndY) {
						tiles[selectedIndex].setWidth(tiles[selectedIndex]
								.getWidth() + 7);
						tiles[selectedIndex].setHeight(tiles[selectedIndex]
								.getHeight() - 7);
						tiles[tiles.length - 1].setWidth(tiles[tiles.length - 1]
								.getWidth() - 7);
						tiles[tiles.length - 1].setHeight(tiles[tiles.length - 1]
								.getHeight() + 7);
						extraTile.setWidth(extraTile.getWidth() - 7);
						extraTile.setHeight(extraTile.getHeight() + 7);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setWidth(moveEndX);
						tiles[selectedIndex].setHeight(moveEndY);
						tiles[tiles.length - 1].setWidth(moveStartX);
						tiles[tiles.length - 1].setHeight(moveStartY);
						extraTile.setWidth(moveStartX);
						extraTile.setHeight(moveStartY);
						moving = false;
						diagonalSlide = false;
						diagonalNE = false;
						moveFinished = true;
					}
				} else if (diagonalSW) {
					if (tiles[selectedIndex].getWidth() >= moveEndX
							&& tiles[selectedIndex].getHeight() <= moveEndY) {
						tiles[selectedIndex].setWidth(tiles[selectedIndex]
								.getWidth() - 7);
						tiles[selectedIndex].setHeight(tiles[selectedIndex]
								.getHeight() + 7);
						tiles[tiles.length - 1].setWidth(tiles[tiles.length - 1]
								.getWidth() + 7);
						tiles[tiles.length - 1].setHeight(tiles[tiles.length - 1]
								.getHeight() - 7);
						extraTile.setWidth(extraTile.getWidth() + 7);
						extraTile.setHeight(extraTile.getHeight() - 7);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setWidth(moveEndX);
						tiles[selectedIndex].setHeight(moveEndY);
						tiles[tiles.length - 1].setWidth(moveStartX);
						tiles[tiles.length - 1].setHeight(moveStartY);
						extraTile.setWidth(moveStartX);
						extraTile.setHeight(moveStartY);
						moving = false;
						diagonalSlide = false;
						diagonalSW = false;
						moveFinished = true;
					}
				} else if (diagonalNW) {
					if (tiles[selectedIndex].getWidth() >= moveEndX
							&& tiles[selectedIndex].getHeight() >= moveEndY) {
						tiles[selectedIndex].setWidth(tiles[selectedIndex]
								.getWidth() - 7);
						tiles[selectedIndex].setHeight(tiles[selectedIndex]
								.getHeight() - 7);
						tiles[tiles.length - 1].setWidth(tiles[tiles.length - 1]
								.getWidth() + 7);
						tiles[tiles.length - 1].setHeight(tiles[tiles.length - 1]
								.getHeight() + 7);
						extraTile.setWidth(extraTile.getWidth() + 7);
						extraTile.setHeight(extraTile.getHeight() + 7);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setWidth(moveEndX);
						tiles[selectedIndex].setHeight(moveEndY);
						tiles[tiles.length - 1].setWidth(moveStartX);
						tiles[tiles.length - 1].setHeight(moveStartY);
						extraTile.setWidth(moveStartX);
						extraTile.setHeight(moveStartY);
						moving = false;
						diagonalSlide = false;
						diagonalNW = false;
						moveFinished = true;
					}
				}
			}
		} else if (boardVisible) {
			
			midlet.playSound(2);
			
			drawBoard(g);
		}
		if (firstPaint) {
			
			midlet.playSound(2);
			
			
			firstPaint = false;
		}
		// Runs once a slide has snapped; on an unsolved board moveFinished stays set, so this
		// check repeats on later paints until the next slide clears it.
		if (moveFinished) {
			if (!moving) {
				solved = checkSolved();
				if (solved) {
					PuzzleCanvas2.stopWatch.stop();
					PuzzleCanvas2.introShown = true;
					PuzzleCanvas2.solved = true;
					// Both gap images switch to picture 9, the one missing while the puzzle runs,
					// so the full picture is drawn.
					tiles[tiles.length - 1].setFrame(tiles.length);
					tiles[tiles.length - 1].setImageName("" + tiles.length);
					tiles[tiles.length - 1].mode = levelNumber;
					tiles[tiles.length - 1].setSheet(screen.levelImage);
					tiles[tiles.length - 1].loadImage();
					extraTile.setFrame(tiles.length);
					extraTile.setImageName("" + tiles.length);
					extraTile.mode = levelNumber;
					extraTile.setSheet(screen.levelImage);
					extraTile.loadImage();
					drawBoard(g);
					moveFinished = false;
					try {
						moving = false;
						boardVisible = false;
						cursorDirty = false;
						recordBeaten = false;
						RecordStore rs = null;
						rs = RecordStore.openRecordStore("ScoreRs", true);
						// records 2..11 hold "name|moves" high score entries
						for (int i = 2; i <= 11; i++) {
							// If any of records 2..11 is missing or has no number after its last
							// '|', the exception lands in the catch below, which skips both the
							// screen change and the level advance.
							String entry = new String(rs.getRecord(i));
							int moves = Integer.parseInt(entry.substring(entry.lastIndexOf('|') + 1));
							// A record is beaten when this round took fewer moves than some stored
							// entry, or an entry still holds 0 moves; 25 moves against an entry of
							// 30 sets recordBeaten.
							if (moveCount < moves || moves == 0) {
								recordBeaten = true;
								break;
							}
						}

						rs.closeRecordStore();
						// Holds this paint for 300 ms, leaving the full picture on screen before
						// the display changes.
						Thread.sleep(300);
						if (recordBeaten)

						{

							midlet.stopSound();
							NameEntryForm nameForm = new NameEntryForm("Enter Name",
									midlet, PuzzleCanvas2.menu, moveCount, screen);
							midlet.setDisplayable(nameForm);

							// The level goes up by one and wraps from 7 back to 1, while gal takes
							// the level just finished; from level 6, lev becomes 7 then 1 and gal
							// becomes 6.
							midlet.lev = (midlet.lev) + 1;
							midlet.gal = (midlet.lev) - 1;
							if (midlet.lev == 7) {
								midlet.lev = 1;
							}
							if (midlet.gal == 7) {

								midlet.gal = 6;
							}

							System.out
									.println("if Valu of Lev after level increment is"
											+ midlet.gal);

						} else {
							// Without a new record the menu layout is refreshed and the level
							// screen is shown directly.
							PuzzleCanvas2.menu.updateLayout();
							midlet.setDisplayable(screen);

							
							midlet.lev = (midlet.lev) + 1;
							if (midlet.lev == 7) {
								midlet.lev = 1;
							}
							// Here gal is raised on its own and capped at 6 instead of being taken
							// from lev.
							midlet.gal = (midlet.gal) + 1;
							if (midlet.gal == 7) {

								midlet.gal = 6;
							}

							System.out
									.println(" else  Valu of Lev after level increment is"
											+ midlet.gal);

						}

					} catch (Exception e) {

						System.out.println("Cannot draw full Image");
					}
				}
			}
		}
		// Cursor moves requested by keyPressed are drawn last, so the border lands on top of the
		// board drawn above.
		if (cursorDirty) {
			drawCursor(g);
			cursorDirty = false;
		}

	}

	/**
	 * Keys are ignored once solved or while a slide runs, so only one slide is in flight at a
	 * time; softkeys leave the canvas, 5 or fire starts a slide, and the arrows or 2, 4, 6, 8 move
	 * the cursor.
	 */
	public final void keyPressed(int keyCode) {
		// Every key press clears fullImageShown; only the return softkey sets it again.
		midlet.fullImageShown=false;
		if (solved || moving)
			return;
		switch (keyCode) {
		/**
		 * Softkey: saves progress and opens the menu
		 */
		case -22:
		case -7:
		case 22:
			// Level and game record are saved before the stop watch is paused and the menu is
			// given this screen as its game screen.
			midlet.levelStore.saveLevel(midlet.lev);
			System.out.println(" in Splitimagecanvas parent.gal======"+midlet.gal);
			screen.saveRecord(gameStarted, initPending);
			busy = true;
			if (PuzzleCanvas2.stopWatch.isRunning())
				PuzzleCanvas2.stopWatch.pause();
			PuzzleCanvas2.introShown = true;
			PuzzleCanvas2.menu.updateLayout();
			PuzzleCanvas2.menu.gameScreen = screen;
			midlet.setDisplayable(PuzzleCanvas2.menu);
			busy = false;
			break;

		/**
		 * Softkey: returns to the level screen
		 */
		case -21:
		case -6:
		case 21:

			midlet.fullImageShown=true;
			switchingScreen = true;
			initPending = false;
			boardVisible = true;
			PuzzleCanvas2.introShown = true;
			if (PuzzleCanvas2.stopWatch.isRunning())
				PuzzleCanvas2.stopWatch.pause();
			switchingScreen = false;
			midlet.setDisplayable(screen);
			break;
		case -5:
		case KEY_NUM5:
			if (!solved) {
				// The selected tile is the last one flagged visible, which drawCursor keeps to the
				// tile under the cursor.
				for (int i = 0; i < tiles.length; i++) {
					if (tiles[i].isVisible()) {
						selectedIndex = i;
					}
				}
				// A slide needs the tile to touch the gap: same x and 34 pixels apart, same y and
				// 40 apart, or in diagonal mode (modeIndex 0) 40 and 34 apart at once; any other
				// tile, the gap itself included, starts nothing.
				if (tiles[selectedIndex].getWidth() == tiles[tiles.length - 1]
						.getWidth()) {
					if (Math.abs(tiles[tiles.length - 1].getHeight()
							- tiles[selectedIndex].getHeight()) == 34) {

						if (tiles[selectedIndex].getHeight() < tiles[tiles.length - 1]
								.getHeight()) {
							slidingUp = true;
						} else {
							slidingUp = false;
						}

						moveCount++;
						moveStartX = tiles[selectedIndex].getWidth();
						moveStartY = tiles[selectedIndex].getHeight();
						moveEndX = tiles[tiles.length - 1].getWidth();
						moveEndY = tiles[tiles.length - 1].getHeight();
						// Slot numbers are swapped at once, before the animation, so the solved
						// check and cursor logic see the new board while the pixels catch up.
						swapTileId = tiles[selectedIndex].getFrameCount();
						tiles[selectedIndex]
								.setFrameCount(tiles[tiles.length - 1]
										.getFrameCount());
						tiles[tiles.length - 1].setFrameCount(swapTileId);
						extraTile.setFrameCount(swapTileId);
						moveFinished = false;
						slidingVertical = true;
						moving = true;

						return;
					}
				} else if (tiles[selectedIndex].getHeight() == tiles[tiles.length - 1]
						.getHeight()) {
					if (Math.abs(tiles[tiles.length - 1].getWidth()
							- tiles[selectedIndex].getWidth()) == 40) {

						if (tiles[selectedIndex].getWidth() < tiles[tiles.length - 1]
								.getWidth()) {
							slidingLeft = true;
						} else {
							slidingLeft = false;
						}

						moveCount++;
						moveStartX = tiles[selectedIndex].getWidth();
						moveStartY = tiles[selectedIndex].getHeight();
						moveEndX = tiles[tiles.length - 1].getWidth();
						moveEndY = tiles[tiles.length - 1].getHeight();
						swapTileId = tiles[selectedIndex].getFrameCount();
						tiles[selectedIndex]
								.setFrameCount(tiles[tiles.length - 1]
										.getFrameCount());
						tiles[tiles.length - 1].setFrameCount(swapTileId);
						extraTile.setFrameCount(swapTileId);
						moveFinished = false;
						slidingHorizontal = true;
						moving = true;

						return;
					}
				} else if (PuzzleCanvas2.modeIndex == 0
						&& Math.abs(tiles[selectedIndex].getWidth()
								- tiles[tiles.length - 1].getWidth()) == 40
						&& Math.abs(tiles[selectedIndex].getHeight()
								- tiles[tiles.length - 1].getHeight()) == 34) {

					diagonalSlide = true;
					moveCount++;
					moveStartX = tiles[selectedIndex].getWidth();
					moveStartY = tiles[selectedIndex].getHeight();
					moveEndX = tiles[tiles.length - 1].getWidth();
					moveEndY = tiles[tiles.length - 1].getHeight();
					swapTileId = tiles[selectedIndex].getFrameCount();
					tiles[selectedIndex].setFrameCount(tiles[tiles.length - 1]
							.getFrameCount());
					tiles[tiles.length - 1].setFrameCount(swapTileId);
					extraTile.setFrameCount(swapTileId);
					moveFinished = false;
					moving = true;
					// Positions are still the old ones here, so a tile 40 right of the gap moves
					// left (NW or SW) and one 34 below moves up (NW or NE).
					if (tiles[selectedIndex].getWidth()
							- tiles[tiles.length - 1].getWidth() == 40) {
						if (tiles[selectedIndex].getHeight()
								- tiles[tiles.length - 1].getHeight() == 34) {
							diagonalNW = true;
						} else {
							diagonalSW = true;
						}
					} else {
						if (tiles[selectedIndex].getHeight()
								- tiles[tiles.length - 1].getHeight() == 34) {
							diagonalNE = true;
						} else {
							diagonalSE = true;
						}
					}

				}
			}
			break;
		// Up lowers the slot by three unless the cursor is in the top row, slots 1..3.
		case KEY_NUM2:
		case -1:
			// The cursor slot is read back from the visible tile rather than from targetId.
			for (int i = 0; i < tiles.length; i++) {
				if (tiles[i].isVisible()) {
					currentId = tiles[i].getFrameCount();
				}
			}
			if (currentId > 3) {
				cursorDirty = true;
				targetId = currentId - 3;
				repaint();
			} else {
				cursorDirty = false;
			}

			break;
		case -2:
		case KEY_NUM8:
			for (int i = 0; i < tiles.length; i++) {
				if (tiles[i].isVisible()) {
					currentId = tiles[i].getFrameCount();
				}
			}
			// Down adds three unless the cursor is in the bottom row, slots 7..9.
			if (currentId < 7) {
				cursorDirty = true;
				targetId = currentId + 3;
				repaint();
			} else {
				cursorDirty = false;
			}
			break;
		case -3:
		case KEY_NUM4:
			for (int i = 0; i < tiles.length; i++) {
				if (tiles[i].isVisible()) {
					currentId = tiles[i].getFrameCount();
				}
			}
			// Left and right step the slot by one within 1..9, so they carry across rows: right
			// from slot 3 goes to slot 4.
			if (currentId > 1) {
				cursorDirty = true;
				targetId = currentId - 1;
				repaint();
			} else {
				cursorDirty = false;
			}
			break;
		case KEY_NUM6:
		case -4:

			for (int i = 0; i < tiles.length; i++) {
				if (tiles[i].isVisible()) {
					currentId = tiles[i].getFrameCount();
				}
			}
			if (currentId < tiles.length) {
				cursorDirty = true;
				targetId = currentId + 1;
				repaint();
			} else {
				cursorDirty = false;
			}
			break;
		}
	}

	/**
	 * Hides the tile at the old cursor slot and shows the one at targetId, drawing the border at
	 * the point its getMaxX and getMaxY give; visibility is the only record of the cursor that
	 * keyPressed reads back. Once solved, it only clears cursorDirty.
	 */
	private void drawCursor(Graphics g) {
		if (!solved) {
			if (targetId >= 1 || targetId <= tiles.length) {
				for (int i = 0; i < tiles.length; i++) {
					if (tiles[i].getFrameCount() == currentId) {
						tiles[i].setVisible(false);
						
					}
					if (tiles[i].getFrameCount() == targetId) {
						tiles[i].setVisible(true);
						g.drawImage(borderImage, tiles[i].getMaxX(),
								tiles[i].getMaxY(), Graphics.TOP
										| Graphics.LEFT);
						g.setColor(255, 255, 255);
					}
				}
			}
		}
		cursorDirty = false;
	}

	/**
	 * Repaints the whole screen each call: white fill, interface and button images, move count and
	 * elapsed time in yellow, then tiles 0..7 with a border on the cursor tile, then one of the
	 * two gap images.
	 */
	private void drawBoard(Graphics g) {

		// The counter is wrapped before the increment, so it cycles 1..8.
		if (frameCounter > 7) {
			frameCounter = 0;
		}
		frameCounter++;
		// A failure here, such as an image still null before showNotify loads it, is printed and
		// the tiles are still drawn.
		try {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(interfaceImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(mainMenuImage,
					getWidth() - mainMenuImage.getWidth() - 9,
					getHeight() - fullImage.getHeight() - 3,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(fullImage, 3, getHeight() - fullImage.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xff, 0xf6, 0x00);
			g.drawString("" + moveCount, 40, 1, 0);

			if (PuzzleCanvas2.stopWatch.isRunning())
				g.drawString(PuzzleCanvas2.stopWatch.getElapsedTime(), 70, 1,
						0);

		} catch (Exception exception2) {

			exception2.printStackTrace();
			System.out.println("errin setInterface==== "
					+ exception2.toString());

		}
		g.setColor(255, 255, 255);

		try {
			for (int i = 0; i < tiles.length - 1; i++) {
				if (tiles[i] != null)
					g.drawImage(tiles[i].getImage(), tiles[i].getWidth(),
							tiles[i].getHeight(), Graphics.TOP | Graphics.LEFT);
				if (tiles[i].isVisible()) {
					g.drawImage(borderImage, tiles[i].getMaxX(), tiles[i]
							.getMaxY(), Graphics.TOP | Graphics.LEFT);

				}

			}

			// the empty slot blinks between the last tile and the extra tile
			if (frameCounter >= 1 && frameCounter <= 3) {
				flashOn = true;

			} else if (frameCounter >= 3 && frameCounter <= 7) {
				flashOn = false;
			}
			if (flashOn) {
				g.drawRect(tiles[8].getMaxX(), tiles[8].getMaxY(),
						tiles[8].getCellWidth(), tiles[8].getCellHeight());
				g.drawImage(tiles[8].getImage(), tiles[8].getWidth(),
						tiles[8].getHeight(), Graphics.TOP | Graphics.LEFT);

			} else {
				g.drawRect(extraTile.getMaxX(), extraTile.getMaxY(), extraTile
						.getCellWidth(), extraTile.getCellHeight());
				g.drawImage(extraTile.getImage(), extraTile.getWidth(),
						extraTile.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		} catch (Exception exception2) {

			exception2.printStackTrace();
			System.out
					.println("err in displaystart ==== " + exception2.toString());

		}
	}

	/**
	 * Compares each picture tile's slot with its picture number and stops at the first mismatch;
	 * the gap is not checked, since with 1..8 in place it must hold slot 9. The result is also
	 * written into the solved field.
	 */
	private boolean checkSolved() {
		for (int i = 0; i < tiles.length - 1; i++) {
			if (tiles[i].getFrameCount() != tiles[i].getFrame()) {
				solved = false;
				break;
			} else {
				solved = true;
			}
		}
		return solved;
	}

	public final boolean isBoardVisible() {
		return boardVisible;
	}

	/**
	 * Reloads any images that hideNotify released, and resumes the shared stop watch while this
	 * canvas is shown.
	 */
	public final void showNotify() {
		try {
			if (interfaceImage == null)
				interfaceImage = Image.createImage("/interface.png");
			if (fullImage == null)
				fullImage = Image.createImage("/full-image.png");
			if (mainMenuImage == null)
				mainMenuImage = Image.createImage("/main-menu.png");
			if (borderImage == null)
				borderImage = Image.createImage("/border.png");
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Exception in creating interface Image : "
					+ e.toString());
		}
		boardVisible = true;
		if (!PuzzleCanvas2.stopWatch.isRunning())
			PuzzleCanvas2.stopWatch.resume();
		if (PuzzleCanvas2.introShown)
			PuzzleCanvas2.introShown = false;
	}

	/**
	 * Frees the images and pauses the shared stop watch for the other screens. boardVisible stays
	 * true, so the next showing redraws the current board without a new layout.
	 */
	public final void hideNotify() {
		midlet.stopSound();
		// Clearing initPending means a board queued but not yet laid out is not shuffled when the
		// canvas comes back.
		initPending = false;
		boardVisible = true;

		PuzzleCanvas2.introShown = true;

		interfaceImage = null;
		borderImage = null;
		mainMenuImage = null;
		fullImage = null;

		if (PuzzleCanvas2.stopWatch.isRunning())
			PuzzleCanvas2.stopWatch.pause();
		if (!switchingScreen && !busy) {
			return;
		}

	}

}
