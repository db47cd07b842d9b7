/*
 * Plays a three-by-three sliding picture puzzle on a full-screen canvas. Eight picture tiles and
 * one blank slot each carry a grid position from 1 to 9 in row-major order. A timer started in the
 * constructor and in reset runs a RepaintTask after 100 ms and then every 50 ms. paint acts as a
 * small state machine: a paint with shuffling set deals the board, a paint with animating set
 * moves the sliding pair one step, and otherwise the board is redrawn. keyPressed only records
 * state (cursor target, slide origin and target, direction flags) and later paints carry it out;
 * when a slide ends, paint tests for a solved board, compares the move count with stored scores
 * and switches the display.
 */
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class SplitImageCanvas extends Canvas {

	/**
	 * Left edge of the first column and of the bottom-left button; shuffleTiles returns to it at
	 * the start of each row.
	 */
	private final static int INDENT_INFO = 12;
	/**
	 * Top of the first row; with TILE_HEIGHT 88 the rows sit at y 32, 120 and 208.
	 */
	private final static int INDENT_TOP = 32;
	/**
	 * Column pitch: columns at x 12, 83 and 154. keyPressed also uses it to test that a tile is
	 * exactly one column from the blank.
	 */
	private final static int TILE_WIDTH = 71;
	private final static int TILE_HEIGHT = 88;
	/**
	 * Pixels moved per animation frame. Neither 71 nor 88 is a multiple of 7, so a slide passes
	 * its target by a few pixels and the last frame snaps to the exact position.
	 */
	private final static int SLIDE_INCREMENT = 7;
	/**
	 * Value given to the blank at deal time; a solved board replaces it with tiles.length.
	 */
	private final static int EMPTY_TILE_VALUE = 17;
	private final static int EMPTY_BTN_VALUE = 18;

	/**
	 * Nine slots: 0 to 7 hold pieces and the last slot is always the blank. A slot keeps its
	 * object for the whole game; moves change only its pixel position and its grid-position index.
	 */
	private ImageTile tiles[];
	/**
	 * Second image kept on the blank's cell and moved with it; drawBoard alternates between it and
	 * the blank so the empty cell flashes.
	 */
	private ImageTile buttonTile;

	private RepaintTask repaintTask;
	private Timer timer = null;
	private JesusMain midlet;
	private MainImageCanvas game;
	private Image interfaceImage;
	private Image borderImage;
	private Image mainMenuImage;
	private Image fullImage;
	/**
	 * Cycled from 1 to 8 by drawBoard to time the flash.
	 */
	private long frameCounter = 0;
	private int currentX = INDENT_INFO;
	private int currentY = INDENT_TOP;
	/**
	 * originX/originY hold the moving tile's start, which becomes the blank's end; targetX/targetY
	 * hold the blank's start, which becomes the tile's end.
	 */
	private int originX = 0;
	private int targetX = 0;
	private int originY = 0;
	private int targetY = 0;
	private int savedId = 0;
	/**
	 * Array index of the selected tile, not a grid position; -1 until the first fire press.
	 */
	private int selectedIndex = -1;
	/**
	 * Grid position the cursor leaves; nextCursor is the one it goes to. nextCursor starts at 8,
	 * so the first drawCursor after a deal selects the tile at position 8.
	 */
	private int cursorIndex;
	private int nextCursor = 8;
	private int moveCount = 0;
	/**
	 * Level captured at deal time and reused for the blank's picture when the board is solved.
	 */
	private int levelCopy = 0;
	/**
	 * Package-visible; this class only ever clears it, and a paint that finds it set deals a new
	 * board.
	 */
	boolean shuffling;
	private boolean cursorMoved;
	private boolean active;
	private boolean animating;
	private boolean solved;
	private boolean slidingX;
	private boolean slidingY;
	private boolean slidingRight;
	private boolean slidingDown;
	/**
	 * Set when a slide snaps into place and consumed by paint to run the solved test once per
	 * move.
	 */
	private boolean checkPending;
	/**
	 * Diagonal direction flags; keyPressed sets at most one of them per move and the matching
	 * paint branch clears it.
	 */
	private boolean slidingSE;
	private boolean slidingNE;
	private boolean slidingSW;
	private boolean slidingNW;
	private boolean flashOn;
	private boolean newRecord;
	private boolean switchingScreen;
	private boolean transitioning;
	private boolean slidingDiagonal;
	private boolean firstPaint = true;
	boolean restartFlag = false;
	/**
	 * Fixed sizes used for the background fill and for aligning the buttons to the bottom edge.
	 */
	private int screenWidth = 240;
	private int screenHeight = 320;

	/**
	 * Leaves the nine tile slots empty and loads no images: showNotify loads the images and the
	 * first paint with shuffling set fills the tiles.
	 */
	public SplitImageCanvas(JesusMain mid, MainImageCanvas m) {
		midlet = mid;
		game = m;
		setFullScreenMode(true);

		shuffling = false;
		restartFlag = true;
		active = false;
		cursorMoved = false;
		animating = false;
		checkPending = false;
		solved = false;
		slidingX = false;
		slidingY = false;
		slidingRight = false;
		slidingDown = false;
		slidingSE = false;
		slidingNE = false;
		slidingSW = false;
		slidingNW = false;
		newRecord = false;
		firstPaint = true;

		tiles = new ImageTile[9];

		buttonTile = new ImageTile();

		repaintTask = new RepaintTask(this);
		timer = new Timer();
		timer.schedule(repaintTask, 100L, 50L);
	}

	/**
	 * Returns the canvas to an undealt state for a new game. The old timer is cancelled first, so
	 * no further runs of the old task are scheduled while fields are cleared; then every play
	 * field, the deal's start position and the game's own state are reset, and a new timer is
	 * started last.
	 */
	public final void reset(JesusMain mid, MainImageCanvas m) {
		timer.cancel();
		timer = null;
		repaintTask = null;
		tiles = null;
		buttonTile = null;
		interfaceImage = null;
		borderImage = null;
		System.gc();
		Runtime.getRuntime().gc();
		midlet = mid;
		game = m;
		shuffling = false;
		restartFlag = true;
		game.resetState();
		active = false;
		cursorMoved = false;
		animating = false;
		checkPending = false;
		solved = false;
		slidingX = false;
		slidingY = false;
		slidingRight = false;
		slidingDown = false;
		slidingSE = false;
		slidingNE = false;
		slidingSW = false;
		slidingNW = false;
		newRecord = false;
		frameCounter = 0;
		// shuffleTiles lays out tiles from wherever currentX/currentY stand, so they must be back
		// at the top-left before the next deal.
		currentX = INDENT_INFO;
		currentY = INDENT_TOP;
		originX = 0;
		targetX = 0;
		originY = 0;
		targetY = 0;
		savedId = 0;
		selectedIndex = -1;
		cursorIndex = 0;
		nextCursor = 8;
		moveCount = 0;
		System.gc();
		Runtime.getRuntime().gc();

		tiles = new ImageTile[9];
		buttonTile = new ImageTile();

		try {
			// Both images were set to null above, so they are always reloaded here; fullImage and
			// mainMenuImage are left to showNotify.
			if (interfaceImage == null)
				interfaceImage = Image.createImage("/interface.png");
			if (borderImage == null) {
				borderImage = Image.createImage("/border.png");
			}
		} catch (Exception e) {
			System.err
					.println("Exception in creating interface Image : " + e.toString());
		}

		repaintTask = new RepaintTask(this);
		timer = new Timer();
		timer.schedule(repaintTask, 100L, 50L);
	}

	/**
	 * Each call does at most one of deal, slide step or redraw, then handles follow-ups in order:
	 * first the solved test once a slide has ended, then the cursor border, which comes last so it
	 * sits over the board.
	 */
	public final void paint(Graphics g) {
		g.setColor(255, 255, 255);
		int x;

		if (shuffling) {
			midlet.playSound(2);
			shuffleTiles(g);
			shuffling = false;
			// Marks the board active so later paints redraw it.
			active = true;
			shuffling = false;
			firstPaint = true;
		} else if (animating) {
			midlet.playSound(2);
			// Horizontal slide: each frame moves the chosen tile and the blank (with its overlay)
			// 7 px toward each other's start.
			if (slidingX) {
				if (slidingRight) {
					// Moving right: the tile steps while it has not passed targetX. Example: from
					// 12 to 83, after ten steps x is 82, still at most 83, so one more step gives
					// 89; the next paint snaps the tile to 83 and the blank to 12.
					if (tiles[selectedIndex].getX() <= targetX) {
						tiles[selectedIndex].setX(tiles[selectedIndex].getX()
								+ SLIDE_INCREMENT);
						x = tiles[tiles.length - 1].getX() - SLIDE_INCREMENT;
						tiles[tiles.length - 1].setX(x);
						x = buttonTile.getX() - SLIDE_INCREMENT;
						buttonTile.setX(x);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setX(targetX);
						tiles[tiles.length - 1].setX(originX);
						buttonTile.setX(originX);
						animating = false;
						slidingX = false;
						slidingRight = false;
						checkPending = true;
					}
				} else {
					// Moving left: the loop is driven by the blank, which travels right from
					// targetX toward originX, rather than by the tile.
					if (tiles[tiles.length - 1].getX() <= originX) {
						x = tiles[selectedIndex].getX() - SLIDE_INCREMENT;
						tiles[selectedIndex].setX(x);
						x = tiles[tiles.length - 1].getX() + SLIDE_INCREMENT;
						tiles[tiles.length - 1].setX(x);
						x = buttonTile.getX() + SLIDE_INCREMENT;
						buttonTile.setX(x);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setX(targetX);
						tiles[tiles.length - 1].setX(originX);
						buttonTile.setX(originX);
						animating = false;
						slidingX = false;
						slidingRight = false;
						checkPending = true;
					}
				}
			} else if (slidingY) {
				// Vertical: the same scheme with the 88 px pitch. From y 32 to 120 it takes 13
				// steps (the last reaching 123) before the snap.
				if (slidingDown) {
					if (tiles[selectedIndex].getY() <= targetY) {
						int y = tiles[selectedIndex].getY() + SLIDE_INCREMENT;
						tiles[selectedIndex].setY(y);
						y = tiles[tiles.length - 1].getY() - SLIDE_INCREMENT;
						tiles[tiles.length - 1].setY(y);
						y = buttonTile.getY() - SLIDE_INCREMENT;
						buttonTile.setY(y);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setY(targetY);
						tiles[tiles.length - 1].setY(originY);
						buttonTile.setY(originY);
						animating = false;
						slidingY = false;
						slidingDown = false;
						checkPending = true;
					}
				} else {
					if (tiles[tiles.length - 1].getY() <= originY) {
						int y = tiles[selectedIndex].getY() - SLIDE_INCREMENT;
						tiles[selectedIndex].setY(y);
						y = tiles[tiles.length - 1].getY() + SLIDE_INCREMENT;
						tiles[tiles.length - 1].setY(y);
						y = buttonTile.getY() + SLIDE_INCREMENT;
						buttonTile.setY(y);
						drawBoard(g);
					} else {
						tiles[selectedIndex].setY(targetY);
						tiles[tiles.length - 1].setY(originY);
						buttonTile.setY(originY);
						animating = false;
						slidingY = false;
						slidingDown = false;
						checkPending = true;
					}
				}
			} else {
				// Diagonal: both coordinates step by 7 and the move goes on only while both are
				// short of target. Since x needs fewer steps, it passes first: from (12,32) toward
				// (83,120) the steps stop at (89,109), and the snap covers the last 11 px of y.
				if (slidingDiagonal) {
					// slidingSE moves the tile right and down and the blank left and up.
					if (slidingSE) {
						if (tiles[selectedIndex].getX() <= targetX
								&& tiles[selectedIndex].getY() <= targetY) {
							int x1 = tiles[selectedIndex].getX()
									+ SLIDE_INCREMENT;
							tiles[selectedIndex].setX(x1);
							int y1 = tiles[selectedIndex].getY()
									+ SLIDE_INCREMENT;
							tiles[selectedIndex].setY(y1);
							int nx = tiles[tiles.length - 1].getX()
									- SLIDE_INCREMENT;
							tiles[tiles.length - 1].setX(nx);
							int ny = tiles[tiles.length - 1].getY()
									- SLIDE_INCREMENT;
							tiles[tiles.length - 1].setY(ny);
							int bx = buttonTile.getX() - SLIDE_INCREMENT;
							buttonTile.setX(bx);
							int by = buttonTile.getY() - SLIDE_INCREMENT;
							buttonTile.setY(by);
							drawBoard(g);
						} else {
							tiles[selectedIndex].setX(targetX);
							tiles[selectedIndex].setY(targetY);
							tiles[tiles.length - 1].setX(originX);
							tiles[tiles.length - 1].setY(originY);
							buttonTile.setX(originX);
							buttonTile.setY(originY);

							animating = false;
							slidingDiagonal = false;
							slidingSE = false;
							checkPending = true;
						}
					} else {
						// slidingSW moves the tile right and up and the blank left and down.
						if (slidingSW) {
							if (tiles[selectedIndex].getX() <= targetX
									&& tiles[selectedIndex].getY() >= targetY) {
								int x1 = tiles[selectedIndex].getX()
										+ SLIDE_INCREMENT;
								tiles[selectedIndex].setX(x1);
								int y1 = tiles[selectedIndex].getY()
										- SLIDE_INCREMENT;
								tiles[selectedIndex].setY(y1);
								int nx = tiles[tiles.length - 1].getX()
										- SLIDE_INCREMENT;
								tiles[tiles.length - 1].setX(nx);
								int ny = tiles[tiles.length - 1].getY()
										+ SLIDE_INCREMENT;
								tiles[tiles.length - 1].setY(ny);
								int bx = buttonTile.getX() - SLIDE_INCREMENT;
								buttonTile.setX(bx);
								int by = buttonTile.getY() + SLIDE_INCREMENT;
								buttonTile.setY(by);
								drawBoard(g);
							} else {
								tiles[selectedIndex].setX(targetX);
								tiles[selectedIndex].setY(targetY);
								tiles[tiles.length - 1].setX(originX);
								tiles[tiles.length - 1].setY(originY);
								buttonTile.setX(originX);
								buttonTile.setY(originY);

								animating = false;
								slidingDiagonal = false;
								slidingSW = false;
								checkPending = true;
							}
						} else {
							// slidingNE moves the tile left and down and the blank right and up.
							if (slidingNE) {
								if (tiles[selectedIndex].getX() >= targetX
										&& tiles[selectedIndex].getY() <= targetY) {
									int x1 = tiles[selectedIndex].getX()
											- SLIDE_INCREMENT;
									tiles[selectedIndex].setX(x1);
									int y1 = tiles[selectedIndex].getY()
											+ SLIDE_INCREMENT;
									tiles[selectedIndex].setY(y1);
									int nx = tiles[tiles.length - 1].getX()
											+ SLIDE_INCREMENT;
									tiles[tiles.length - 1].setX(nx);
									int ny = tiles[tiles.length - 1].getY()
											- SLIDE_INCREMENT;
									tiles[tiles.length - 1].setY(ny);
									int bx = buttonTile.getX()
											+ SLIDE_INCREMENT;
									buttonTile.setX(bx);
									int by = buttonTile.getY()
											- SLIDE_INCREMENT;
									buttonTile.setY(by);
									drawBoard(g);
								} else {
									tiles[selectedIndex].setX(targetX);
									tiles[selectedIndex].setY(targetY);
									tiles[tiles.length - 1].setX(originX);
									tiles[tiles.length - 1].setY(originY);
									buttonTile.setX(originX);
									buttonTile.setY(originY);

									animating = false;
									slidingDiagonal = false;
									slidingNE = false;
									checkPending = true;
								}
							} else {
								// slidingNW moves the tile left and up and the blank right and
								// down.
								if (slidingNW) {
									if (tiles[selectedIndex].getX() >= targetX
											&& tiles[selectedIndex].getY() >= targetY) {
										int x1 = tiles[selectedIndex].getX()
												- SLIDE_INCREMENT;
										tiles[selectedIndex].setX(x1);
										int y1 = tiles[selectedIndex].getY()
												- SLIDE_INCREMENT;
										tiles[selectedIndex].setY(y1);
										int nx = tiles[tiles.length - 1].getX()
												+ SLIDE_INCREMENT;
										tiles[tiles.length - 1].setX(nx);
										int ny = tiles[tiles.length - 1].getY()
												+ SLIDE_INCREMENT;
										tiles[tiles.length - 1].setY(ny);
										int bx = buttonTile.getX()
												+ SLIDE_INCREMENT;
										buttonTile.setX(bx);
										int by = buttonTile.getY()
												+ SLIDE_INCREMENT;
										buttonTile.setY(by);
										drawBoard(g);
									} else {
										tiles[selectedIndex].setX(targetX);
										tiles[selectedIndex].setY(targetY);
										tiles[tiles.length - 1].setX(originX);
										tiles[tiles.length - 1].setY(originY);
										buttonTile.setX(originX);
										buttonTile.setY(originY);

										animating = false;
										slidingDiagonal = false;
										slidingNW = false;
										checkPending = true;
									}

								}
							}
						}
					}
				}
			}
		} else if (active) {
			// Idle state: the board is redrawn on every paint, so the flash and the clock keep
			// changing.
			midlet.playSound(2);
			drawBoard(g);
		}
		// Each deal sets firstPaint again, so one extra sound call follows every deal.
		if (firstPaint) {
			midlet.playSound(2);
			firstPaint = false;
		}
		if (checkPending && !animating) {
			solved = isSolved();
			if (solved) {
				game.stopWatch.stop();
				MainImageCanvas.mainImageShown = true;
				MainImageCanvas.puzzleSolved = true;
				// The blank gets value tiles.length (9) and the level's picture, so the missing
				// piece appears; the overlay gets the same, so the flash shows the same image.
				tiles[tiles.length - 1].setValue(tiles.length);
				tiles[tiles.length - 1].setName("" + tiles.length);
				tiles[tiles.length - 1].level = levelCopy;
				tiles[tiles.length - 1].setSourceImage(game.levelImage);
				tiles[tiles.length - 1].loadImage();
				buttonTile.setValue(tiles.length);
				buttonTile.setName("" + tiles.length);
				buttonTile.level = levelCopy;
				buttonTile.setSourceImage(game.levelImage);
				buttonTile.loadImage();
				drawBoard(g);
				checkPending = false;
				try {
					animating = false;
					active = false;
					cursorMoved = false;
					newRecord = false;
					// Scores are in records 2 to 11 of "ScoreRs", each text whose part after the
					// last '|' is a move count, with 0 treated as an empty slot. One beaten or
					// empty record is enough to set newRecord. A missing record or a non-numeric
					// score throws into the catch below, which then skips both screen changes.
					RecordStore rs = RecordStore.openRecordStore("ScoreRs", true);
					for (int i = 2; i <= 11; i++) {
						String entry = new String(rs.getRecord(i));
						String score = entry.substring(entry.lastIndexOf('|') + 1);
						if (moveCount < Integer.parseInt(score)
								|| Integer.parseInt(score) == 0) {
							newRecord = true;
							break;
						}
					}
					rs.closeRecordStore();
					// Holds this paint call for 300 ms before the display is switched.
					Thread.sleep(300);
					if (newRecord) {
						midlet.stopSound();
						NameEntryForm nameForm = new NameEntryForm("Enter Name",
								midlet, MainImageCanvas.menuScreen,
								moveCount, game);
						midlet.setDisplayable(nameForm);
						// The level advances by one and wraps from 7 to 1, and gal becomes the new
						// lev minus one, capped at 6. Example: lev 6 gives lev 1 and gal 6; lev 3
						// gives lev 4 and gal 3.
						midlet.lev = midlet.lev + 1;
						midlet.gal = midlet.lev - 1;
						if (midlet.lev == 7) {
							midlet.lev = 1;
						}
						if (midlet.gal == 7) {
							midlet.gal = 6;
						}
						System.out.println("if Valu of Lev after level increment is" + midlet.gal);
					} else {
						MainImageCanvas.menuScreen.updateLayout();
						midlet.setDisplayable(game);
						midlet.lev = midlet.lev + 1;
						if (midlet.lev == 7) {
							midlet.lev = 1;
						}
						// Here gal is raised on its own instead of being derived from lev.
						// Example: lev 6 and gal 6 give lev 1 and gal 6, since 7 is capped.
						midlet.gal = midlet.gal + 1; // increase
																// level of
						// gallery
						if (midlet.gal == 7) {
							midlet.gal = 6;
						}
						System.out.println(" else  Valu of Lev after level increment is" + midlet.gal);
					}

				} catch (Exception e) {
					System.out.println("Cannot draw full Image");
				}
			}
		}
		if (cursorMoved) {
			drawCursor(g);
			cursorMoved = false;
		}
	}

	/**
	 * Every key is ignored while a slide runs or the board is solved. Fire moves the selected tile
	 * into the blank when they are neighbours; the soft keys leave this screen; the arrow and
	 * number keys move the cursor by grid position.
	 */
	public final void keyPressed(int key) {
		midlet.fullImageShown = false;

		if (!solved && !animating) {
			switch (key) {
			case -20:
			case -5:
			case KEY_NUM5:
				if (!solved) {
					// The selected tile is found by scanning the flags. If several are flagged,
					// the last one wins.
					for (int p = 0; p < tiles.length; p++) {

						if (tiles[p].isSelected() == true) {
							selectedIndex = p; // index of selected tile
						}
					}
					// Same column: a move needs the rows to be exactly TILE_HEIGHT apart; any
					// other gap breaks out without counting a move.
					if (tiles[selectedIndex].getX() == tiles[tiles.length - 1].getX()) {
						boolean check = (Math.abs(tiles[tiles.length - 1].getY()
								- tiles[selectedIndex].getY()) == TILE_HEIGHT);
						if (check) {
							if (tiles[selectedIndex].getY() < tiles[tiles.length - 1]
									.getY()) {
								slidingDown = true;
							} else {
								slidingDown = false;
							}
						} else {
							break;
						}
						// The tile and the blank swap grid positions now, before any pixel moves,
						// and the following paints bring the pixels into line. The overlay takes
						// the blank's new position, and checkPending is cleared so no solved test
						// runs mid-slide.
						moveCount++;
						originX = tiles[selectedIndex].getX();
						originY = tiles[selectedIndex].getY();
						targetX = tiles[tiles.length - 1].getX();
						targetY = tiles[tiles.length - 1].getY();
						savedId = tiles[selectedIndex].getIndex();
						int blankID = tiles[tiles.length - 1].getIndex();
						tiles[selectedIndex].setIndex(blankID);
						tiles[tiles.length - 1].setIndex(savedId);
						buttonTile.setIndex(savedId);
						checkPending = false;
						slidingY = true;
						animating = true;
					} else if (tiles[selectedIndex].getY() == tiles[tiles.length - 1]
							.getY()) {
						boolean check = (Math.abs(tiles[tiles.length - 1].getX()
								- tiles[selectedIndex].getX()) == TILE_WIDTH);
						if (check) {
							if (tiles[selectedIndex].getX() < tiles[tiles.length - 1]
									.getX()) {
								slidingRight = true;
							} else {
								slidingRight = false;
							}
						} else {
							break;
						}
						moveCount++;
						originX = tiles[selectedIndex].getX();
						originY = tiles[selectedIndex].getY();
						targetX = tiles[tiles.length - 1].getX();
						targetY = tiles[tiles.length - 1].getY();
						savedId = tiles[selectedIndex].getIndex();
						int blankID = tiles[tiles.length - 1].getIndex();
						tiles[selectedIndex].setIndex(blankID);
						tiles[tiles.length - 1].setIndex(savedId);
						buttonTile.setIndex(savedId);
						checkPending = false;
						slidingX = true;
						animating = true;
					} else {
						// Diagonal moves are allowed only when MainImageCanvas.modeIndex is 0, and
						// only for a tile one column and one row away from the blank.
						if (MainImageCanvas.modeIndex == 0
								&& Math.abs(tiles[selectedIndex].getX()
										- tiles[tiles.length - 1].getX()) == TILE_WIDTH
								&& Math.abs(tiles[selectedIndex].getY()
										- tiles[tiles.length - 1].getY()) == TILE_HEIGHT) {
							slidingDiagonal = true;
							moveCount++;
							originX = tiles[selectedIndex].getX();
							originY = tiles[selectedIndex].getY();
							targetX = tiles[tiles.length - 1].getX();
							targetY = tiles[tiles.length - 1].getY();
							savedId = tiles[selectedIndex].getIndex();
							int blankID = tiles[tiles.length - 1].getIndex();
							tiles[selectedIndex].setIndex(blankID);
							tiles[tiles.length - 1].setIndex(savedId);
							buttonTile.setIndex(savedId);
							checkPending = false;
							animating = true;
							// The direction is read from pixel positions, which have not changed
							// yet. A tile one column right of and one row below the blank sets
							// slidingNW, which moves it left and up.
							if ((tiles[selectedIndex].getX() - tiles[tiles.length - 1]
									.getX()) == TILE_WIDTH) {
								if ((tiles[selectedIndex].getY() - tiles[tiles.length - 1]
										.getY()) == TILE_HEIGHT)
									slidingNW = true;
								else
									slidingNE = true;
							} else {
								if ((tiles[selectedIndex].getY() - tiles[tiles.length - 1]
										.getY()) == TILE_HEIGHT)
									slidingSW = true;
								else
									slidingSE = true;
							}
						}

					}
				}
				break;
			// Saves the level and the game's restart and shuffle flags, pauses the clock and shows
			// the menu, which is handed this game screen first.
			case -7: // right soft key
				midlet.levelStore.saveLevel(midlet.lev);
				System.out.println(" in Splitimagecanvas parent.gal======" + midlet.gal);
				game.saveState(restartFlag, shuffling);
				transitioning = true;
				if (MainImageCanvas.stopWatch.isRunning()) {
					MainImageCanvas.stopWatch.pause();
				}
				MainImageCanvas.mainImageShown = true;
				MainImageCanvas.returnedToMenu = true;
				MainImageCanvas.menuScreen.updateLayout();
				MainImageCanvas.menuScreen.gameScreen = game;
				midlet.setDisplayable(MainImageCanvas.menuScreen);
				transitioning = false;
				break;
			case -6: // left soft key
				// Shows the game screen with fullImageShown set and the clock paused; the puzzle
				// stays active for when it returns.
				midlet.fullImageShown = true;

				switchingScreen = true;
				shuffling = false;
				active = true;
				MainImageCanvas.mainImageShown = true;

				if (MainImageCanvas.stopWatch.isRunning()) {
					MainImageCanvas.stopWatch.pause();
				}

				switchingScreen = false;
				midlet.setDisplayable(game);
				break;
			// Down: positions 1 to 6 move three on; the bottom row (7 to 9) stays put.
			case KEY_NUM8:
			case -2:
				for (int p = 0; p < tiles.length; p++) {
					if (tiles[p].isSelected() == true) {
						cursorIndex = tiles[p].getIndex(); // index of selected
															// tile
					}
				}
				if (cursorIndex < 7) {
					cursorMoved = true;
					nextCursor = cursorIndex + 3;
					repaint();
				} else
					cursorMoved = false;
				break;
			// Up: positions 4 to 9 move three back; the top row stays put.
			case KEY_NUM2:
			case -1:
				for (int p = 0; p < tiles.length; p++) {
					if (tiles[p].isSelected() == true) {
						cursorIndex = tiles[p].getIndex(); // index of selected
															// tile
					}
				}
				if (cursorIndex > 3) {
					cursorMoved = true;
					nextCursor = cursorIndex - 3;
					repaint();
				} else
					cursorMoved = false;
				break;
			// Right: any position below 9 moves one on, so from the end of a row (3) it continues
			// at the start of the next (4).
			case KEY_NUM6:
			case -4:
				for (int p = 0; p < tiles.length; p++) {
					if (tiles[p].isSelected() == true) {
						cursorIndex = tiles[p].getIndex(); // index of selected
															// tile
					}
				}
				if (cursorIndex < tiles.length) {
					cursorMoved = true;
					nextCursor = cursorIndex + 1;
					repaint();
				} else
					cursorMoved = false;
				break;
			// Left: any position above 1 moves one back, so 4 goes to 3.
			case KEY_NUM4:
			case -3:
				for (int p = 0; p < tiles.length; p++) {
					if (tiles[p].isSelected() == true) {
						cursorIndex = tiles[p].getIndex(); // index of selected
															// tile
					}
				}
				if (cursorIndex > 1) {
					cursorMoved = true;
					nextCursor = cursorIndex - 1;
					repaint();
				} else
					cursorMoved = false;
				break;

			}
		}
	}

	/**
	 * Moves the selection flag from the tile at grid position cursorIndex to the tile at
	 * nextCursor and draws the border at the new tile's frame. Tiles are matched through getIndex,
	 * so which object is found depends on the current arrangement rather than on array order.
	 */
	private void drawCursor(Graphics g) {

		if (!solved) {
			if (nextCursor >= 1 || nextCursor <= tiles.length) {
				for (int i = 0; i < tiles.length; i++) {
					if (tiles[i].getIndex() == cursorIndex) {
						tiles[i].setSelected(false);
					}
					if (tiles[i].getIndex() == nextCursor) {
						tiles[i].setSelected(true);
						g.drawImage(borderImage, tiles[i].getFrameX(), tiles[i]
								.getFrameY(), Graphics.TOP | Graphics.LEFT);
						g.setColor(255, 255, 255);
					}
				}
			}
		}
		cursorMoved = false;
	}

	/**
	 * Deals the board by giving random distinct values 1 to 8 to tiles 0 to 7, laid out row by row
	 * from currentX/currentY with grid positions 1 to 8. Each tile is drawn as soon as it is
	 * placed, and the blank and its overlay go to the ninth cell.
	 */
	private void shuffleTiles(Graphics g) {
		Random random = new Random();
		Vector set = new Vector(tiles.length - 1);
		levelCopy = midlet.lev; // level
		System.err.println("parent.lev  pppp  " + midlet.lev);
		for (int i = 0; i < tiles.length - 1;) {
			// The absolute value of a remainder by 20 lies in 0 to 19. Values outside 1 to 8 and
			// repeats are skipped without advancing i, so the loop runs until eight distinct
			// values are found.
			int value = Math.abs(random.nextInt() % 20);
			if (value < 1 || value > tiles.length - 1) {
				continue;
			}
			Integer obj = new Integer(value);
			if (!set.contains(obj)) {
				try {
					set.addElement(obj);

					// After every third tile the row moves down by TILE_HEIGHT and x returns to
					// the left margin. Starting at (12,32), the eighth tile lands at (83,208),
					// leaving currentX/currentY at (154,208) for the blank.
					if (i % 3 == 0 && i != 0) {
						currentY += TILE_HEIGHT;
						currentX = INDENT_INFO;
					}

					tiles[i] = new ImageTile();
					tiles[i].setValue(value);

					tiles[i].setName("" + value);

					tiles[i].setIndex(i + 1);
					tiles[i].level = levelCopy; // level
					tiles[i].setSourceImage(game.levelImage);
					tiles[i].loadImage();

					tiles[i].setX(currentX);
					tiles[i].setY(currentY);

					g
							.drawImage(tiles[i].getImage(), tiles[i].getX(), tiles[i].getY(),
									Graphics.TOP | Graphics.LEFT);
					currentX += TILE_WIDTH;
					i++;
				} catch (Exception e) {
					System.err
							.println("Exception in randomly display images : " + e.toString());
				}
			}
		}

		// Without diagonal slides only an even order of the eight tiles can be solved; an odd one
		// is made even by swapping the pictures of the first two tiles.
		if (MainImageCanvas.modeIndex != 0 && inversions(set) % 2 == 1) {
			// Example: if the first two values dealt are 2 and 1 and the rest are in order, there
			// is one inversion, so the two tiles exchange values using the dealing order kept in
			// set, giving 1 and 2 and no inversions. The tiles keep their cells; only their values
			// and pictures change.
			for (int a = 0; a < 2; a++) {
				tiles[a].setValue(((Integer) set.elementAt(1 - a)).intValue());
				tiles[a].setName("" + tiles[a].getTargetIndex());
				tiles[a].loadImage();
			}
		}

		// The blank always takes the last array slot and grid position 9.
		int i = tiles.length - 1;
		tiles[i] = new ImageTile();
		tiles[i].setValue(EMPTY_TILE_VALUE);
		tiles[i].setName("button");
		tiles[i].setIndex(tiles.length);
		tiles[i].setSourceImage(game.levelImage);
		tiles[i].loadImage();

		tiles[i].setX(currentX);
		tiles[i].setY(currentY);

		buttonTile.setValue(EMPTY_BTN_VALUE);
		buttonTile.setName("button1");
		buttonTile.setIndex(tiles.length);
		buttonTile.loadImage();

		buttonTile.setX(currentX);
		buttonTile.setY(currentY);

		g.setColor(255, 255, 255);

		// With cursorIndex and nextCursor at their starting values 0 and 8, this selects the tile
		// at grid position 8.
		drawCursor(g);
	}

	// How many pairs of the tile values stand in the wrong order
	static int inversions(Vector order) {
		int inversions = 0;
		for (int a = 0; a < order.size(); a++) {
			for (int b = a + 1; b < order.size(); b++) {
				if (((Integer) order.elementAt(a)).intValue() > ((Integer) order.elementAt(b)).intValue())
					inversions++;
			}
		}
		return inversions;
	}

	/**
	 * Redraws the whole screen: white background, interface image, the two bottom buttons, move
	 * count and clock, then tiles 0 to 7 with the selection border, and last either the blank or
	 * its overlay.
	 */
	private void drawBoard(Graphics g) {

		// frameCounter runs from 1 to 8. flashOn is true for 1 to 3, false for 4 to 7, and stays
		// false at 8, so the blank shows on three calls out of eight and the overlay on five.
		if (frameCounter > 7) {
			frameCounter = 0;
		}
		frameCounter++;
		
		try {

			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);

			g.drawImage(interfaceImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The main-menu image is right-aligned INDENT_INFO from the edge, and both buttons sit
			// 5 px above the bottom, measured with fullImage's height.
			g.drawImage(mainMenuImage, (getWidth() - mainMenuImage
					.getWidth())
					- INDENT_INFO, screenHeight - fullImage.getHeight() - 5,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(fullImage, INDENT_INFO, screenHeight
					- fullImage.getHeight() - 5, Graphics.TOP
					| Graphics.LEFT);
			// Show the moves
			TextRenderer.setFontIndex(0);
			TextRenderer.drawText(g, "" + moveCount, 115, 12);

			// While the stopwatch is not running, no clock text is drawn.
			if (MainImageCanvas.stopWatch.isRunning()) {
				TextRenderer.drawText(g, MainImageCanvas.stopWatch
						.getElapsedTime(), 138, 3);
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			System.out.println("errin setInterface==== " + e.toString());
		}

		g.setColor(255, 255, 255);
		try {
			for (int i = 0; i < tiles.length - 1; i++) {
				if (tiles[i] != null) {
					g.drawImage(tiles[i].getImage(), tiles[i].getX(), tiles[i].getY(),
							Graphics.TOP | Graphics.LEFT);
				}
				if (tiles[i].isSelected()) {
					g.drawImage(borderImage, tiles[i].getFrameX(),
							tiles[i].getFrameY(), Graphics.TOP | Graphics.LEFT);
				}
			}

			if (frameCounter >= 1 && frameCounter <= 3) {
				flashOn = true;
			} else if (frameCounter >= 3 && frameCounter <= 7) {
				flashOn = false;
			}

			// Both branches outline the frame in white before drawing the image.
			if (flashOn) {
				g.drawRect(tiles[tiles.length - 1].getFrameX(), tiles[tiles.length - 1]
						.getFrameY(), tiles[tiles.length - 1].getFrameWidth(),
						tiles[tiles.length - 1].getFrameHeight());
				g.drawImage(tiles[tiles.length - 1].getImage(), tiles[tiles.length - 1]
						.getX(), tiles[tiles.length - 1].getY(), Graphics.TOP
						| Graphics.LEFT);
			} else {
				g.drawRect(buttonTile.getFrameX(), buttonTile.getFrameY(), buttonTile.getFrameWidth(),
						buttonTile.getFrameHeight());
				g.drawImage(buttonTile.getImage(), buttonTile.getX(), buttonTile.getY(), Graphics.TOP
						| Graphics.LEFT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("err in displaystart ==== " + e.toString());
		}

	}

	/**
	 * Returns true only when every one of tiles 0 to 7 has getIndex equal to getTargetIndex,
	 * stopping at the first mismatch; the blank is not checked. It also stores the result in
	 * solved, which keyPressed and drawCursor read.
	 */
	private boolean isSolved() {
		for (int i = 0; i < tiles.length - 1; i++) {
			if (tiles[i].getIndex() == tiles[i].getTargetIndex()) {
				solved = true;
			} else {
				solved = false;
				break;
			}
		}
		return solved;

	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * Reloads any image that hideNotify dropped, marks the canvas active and resumes the clock if
	 * it is stopped.
	 */
	public final void showNotify() {
		try {
			if (interfaceImage == null)
				interfaceImage = Image.createImage("/interface.png");
			if (fullImage == null) {
				fullImage = Image.createImage("/full-image.png");
			}
			if (mainMenuImage == null) {
				mainMenuImage = Image.createImage("/main-menu.png");
			}
			if (borderImage == null) {
				borderImage = Image.createImage("/border.png");
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.err
					.println("Exception in creating interface Image : " + e.toString());
		}
		active = true;
		if (!MainImageCanvas.stopWatch.isRunning()) {
			MainImageCanvas.stopWatch.resume();
		}
		if (MainImageCanvas.mainImageShown) {
			MainImageCanvas.mainImageShown = false;
		}
	}

	/**
	 * Drops the four images and pauses the clock whenever the canvas leaves the screen. It also
	 * sets active, so the board is redrawn once the canvas returns and showNotify has reloaded the
	 * images.
	 */
	public final void hideNotify() {
		midlet.stopSound();
		shuffling = false;
		active = true;
		MainImageCanvas.mainImageShown = true;
		interfaceImage = null;
		borderImage = null;
		mainMenuImage = null;
		fullImage = null;
		if (MainImageCanvas.stopWatch.isRunning()) {
			MainImageCanvas.stopWatch.pause();
		}
		if (switchingScreen || transitioning) {
			return;
		}

	}

}
