/*
 * Runs a timed aim game on a full-screen canvas: a rectangle bounces diagonally inside the screen
 * margins while the player steers a cursor with held arrow keys and presses fire to catch it
 * inside the rectangle. A background thread started from showNotify moves both every tick of about
 * 50 ms, shrinks a red time bar and requests repaints. paint draws the board from the fields that
 * this thread and the key handlers change. Four hits end the round and hand control to the shared
 * PuzzleCanvas, while a miss or an emptied bar shows a try-again image and restarts the round.
 * Position and progress can be written to and read back from a record store, and hideNotify
 * releases the images that showNotify loads.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class PuzzleCanvas2 extends Canvas implements Runnable {

		private JesusMain midlet;

		/**
		 * Static, so every instance shares one PuzzleCanvas; loadRecord and keyPressed write its
		 * gameStarted and initPending flags, and those flags select what paint draws.
		 */
		public static PuzzleCanvas state;

		public Image levelImage;
		private Image okImage;
		public static int modeIndex;
		public static boolean introShown = false;
		/**
		 * Static and shared; the constructor and changeLevel reset it to false. When true it
		 * switches paint to the congratulations screen and makes the fire key open a
		 * LoadingCanvas.
		 */
		public static boolean solved;
		public static MenuCanvas menu;
		public static StopWatch stopWatch;

		private LoadingCanvas levelScreen;
		private Image frameImage;
		private Image selectRect;
		private Image mobileRect;
		private Image selectedIcon;
		private Image unselectedIcon;

		private Thread thread;
		private boolean visible;
		private boolean flashPending;
		private boolean failed;

		/**
		 * Fixed 128 by 128 size, used for the icon row, the try-again image and the cursor's
		 * starting point; the bounce and cursor limits use getWidth and getHeight instead.
		 */
		private int canvasWidth = 128;
		private int canvasHeight = 128;
		/**
		 * Top-left corner of the moving rectangle; resetPuzzle puts it back at this start of (15,
		 * 50).
		 */
		private int ballX = 15;
		private int ballY = 50;
		private int cursorX = canvasWidth / 2;
		private int cursorY = canvasHeight / 2;

		/**
		 * Direction flags read by run, whose names differ from their moves: topEdge moves
		 * up-right, rightEdge down-right, leftEdge down-left and bottomEdge up-left. Every
		 * transition in run and in resetPuzzle leaves exactly one of them set.
		 */
		private boolean bottomEdge = false;
		private boolean rightEdge = false;
		private boolean leftEdge = false;
		private boolean topEdge = true;

		/**
		 * Held-key state, set by keyPressed and cleared by keyReleased, so the cursor keeps moving
		 * 4 pixels per tick while a key is down.
		 */
		private boolean upPressed, downPressed, rightPressed, leftPressed;

		/**
		 * margin insets the top and bottom limits for the rectangle and the cursor; leftMargin
		 * insets the left and right ones.
		 */
		private byte margin = 15;
		private byte leftMargin = 5;
		/**
		 * Ticks spent in the failed state; paint restarts the round once this reaches 15.
		 */
		private byte tryTimer = 0;
		/**
		 * Hits in the current round, 0 to 4; each hit fills one icon slot at the bottom.
		 */
		private byte correctCount = 0;
		/**
		 * Counts paints after a hit, so the flash image appears on the second one.
		 */
		private byte flashTimer = 0;
		private byte wrongCount = 0;

		private Image[] sideImages = new Image[2];
		private Image flashImage;
		private Image correctImage;
		private Image wrongImage;
		private Image tryAgainImage;

		private int frameCounter = 0;
		/**
		 * Time bar drawn from barX with width barWidth; run moves barX right and shrinks barWidth
		 * together, so the right end stays at 45 + 68 = 113.
		 */
		private short barX = 45;
		private short barWidth = 68;

		/**
		 * Set when the exit soft key leaves a running round for the menu.
		 */
		static boolean exiting = false;

		public PuzzleCanvas2(JesusMain midlet, MenuCanvas menu, int modeIndex) {
		 
			this.midlet = midlet;
			this.menu = menu;
			
			setFullScreenMode(true);
	
			this.modeIndex = modeIndex;
			solved = false;

			stopWatch = new StopWatch();
			
			try {
			// Only levels 1 to 6 have a picture; for any other lev, levelImage stays null and the
			// game view skips it.
			if(midlet.lev==1)
				levelImage = Image.createImage("/1img.jpg");
			if(midlet.lev==2)
				levelImage = Image.createImage("/2img.jpg");
			if(midlet.lev==3)
				levelImage = Image.createImage("/3img.jpg");
			if(midlet.lev==4)
				levelImage = Image.createImage("/4img.jpg");
			if(midlet.lev==5)
				levelImage = Image.createImage("/5img.jpg");
			if(midlet.lev==6)
				levelImage = Image.createImage("/6img.jpg");
				
			okImage = Image.createImage("/ok.png");
		}
			catch(Exception e) {
			// A missing resource is only logged, which leaves that image null.
			System.err.println("Exception :- "+e.toString());
			}
							
			// Replaces the shared static PuzzleCanvas with one that is given this canvas.
			state = new PuzzleCanvas(midlet, this);
			setFullScreenMode(true);

		}

		//Load & Save State routines.
		public final void saveRecord(boolean gameStarted, boolean initPending) {
			RecordStore rs = null;
			try {

				rs = RecordStore.openRecordStore("ShootLevel", true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(baos);

				out.writeBoolean(gameStarted);
				out.writeBoolean(initPending);
				out.writeShort(barX);
				out.writeShort(barWidth);

				out.writeBoolean(bottomEdge);
				out.writeBoolean(rightEdge);
				out.writeBoolean(leftEdge);
				out.writeBoolean(topEdge);
				out.writeInt(ballX);
				out.writeInt(ballY);
				out.writeInt(cursorX);
				out.writeInt(cursorY);
				out.writeBoolean(failed);
				out.writeByte(correctCount);
				out.flush();

				byte[] myRecord = baos.toByteArray();
				// An empty store gets its first record added; after that, record ID 1 is
				// overwritten, so the store keeps a single saved state.
				if (rs.getNumRecords() == 0) {
					rs.addRecord(myRecord, 0, myRecord.length);
				} else {
					rs.setRecord(1, myRecord, 0, myRecord.length);
				}
				baos.reset();
				baos.close();
				out.close();
				rs.closeRecordStore();
			} catch (Exception ioe) {
				System.out.println("An error occured while storing record");
				if (rs != null)
					try { rs.closeRecordStore(); } catch (Exception closed) { }
			}
		}

		public final void loadRecord() {
			RecordStore rs = null;
			try {
				rs = RecordStore.openRecordStore("ShootLevel", true);
				// 50 bytes holds the 28-byte record that saveRecord writes. The stream wraps this
				// same array, so getRecord must fill it before the first read.
				byte[] inputBuffer = new byte[50];
				ByteArrayInputStream bais = new ByteArrayInputStream(inputBuffer);
				DataInputStream in = new DataInputStream(bais);
				// With no saved record, every field keeps its current value.
				if (rs.getNumRecords() > 0) {
					rs.getRecord(1, inputBuffer, 0);

					// Restores the round flags into the shared PuzzleCanvas, so state must already
					// exist.
					state.gameStarted = in.readBoolean();
					state.initPending = in.readBoolean();
					barX = in.readShort();
					barWidth = in.readShort();

					bottomEdge = in.readBoolean();
					rightEdge = in.readBoolean();
					leftEdge = in.readBoolean();
					topEdge = in.readBoolean();
					ballX = in.readInt();
					ballY = in.readInt();
					cursorX = in.readInt();
					cursorY = in.readInt();
					failed = in.readBoolean();
					correctCount = in.readByte();
				}
				bais.reset();

				bais.close();
				in.close();
				rs.closeRecordStore();
			} catch (Exception ioe) {
				System.out.println("An Error occured while retriving record");
				if (rs != null)
					try { rs.closeRecordStore(); } catch (Exception closed) { }
			}
		}

		//LifeCycle routines.
		public final void showNotify() {
			// Images are loaded again on every show because hideNotify drops them. The thread is
			// created when there is none, and notify wakes it if it is waiting while hidden.
			visible = true;
			menu.secondVisit = true;
			
			try {
	        	flashImage = Image.createImage("/flash.png");
	        	frameImage = Image.createImage("/fream.png");
	        	selectRect = Image.createImage("/selectrect.png");
	        	mobileRect = Image.createImage("/mobilerect.png");	        	
	        	selectedIcon = Image.createImage("/selicon.png");
	            unselectedIcon = Image.createImage("/unselicon.png");
	            correctImage = Image.createImage("/correct.png");
	            wrongImage = Image.createImage("/wrong.png");       
			} catch(Exception ex) {}
	        	
			
			if (thread == null) {
				thread = new Thread(this);
				thread.start();
			}
			synchronized (this) {
				notify();
			}
		}
		
		/**
		 * The old stop watch is dropped and collected before the new one is made, which keeps
		 * peak memory lower. The shared PuzzleCanvas is reinitialized instead of replaced.
		 */
		public final void changeLevel(JesusMain midlet, MenuCanvas menu) {
		
		PuzzleCanvas2.stopWatch.stop();
		PuzzleCanvas2.stopWatch = null;
		System.gc();
		Runtime.getRuntime().gc();
		PuzzleCanvas2.stopWatch = new StopWatch();
		
			this.midlet = midlet;
			this.menu = menu;
	
			solved = false;

			
			try {
				// Same picture choice as the constructor, but an unmatched lev keeps the previous
				// level's image here.
				if(midlet.lev==1)
					levelImage = Image.createImage("/1img.jpg");
				if(midlet.lev==2)
					levelImage = Image.createImage("/2img.jpg");
				if(midlet.lev==3)
					levelImage = Image.createImage("/3img.jpg");
				if(midlet.lev==4)
					levelImage = Image.createImage("/4img.jpg");
				if(midlet.lev==5)
					levelImage = Image.createImage("/5img.jpg");
				if(midlet.lev==6)
					levelImage = Image.createImage("/6img.jpg");
				
				okImage = Image.createImage("/ok.png");
		}
		catch(Exception e) {
			System.err.println("Exception :- "+e.toString());
		}
							
			state.reinitialize(midlet, this);
			System.gc();
			Runtime.getRuntime().gc();
			
			repaint();
		}

		/**
		 * Clears to black and layers the game board while a round runs. After that it draws one
		 * overlay chosen by the shared state: the continue prompt, the plain picture with OK, or
		 * the solved message.
		 */
		public final void paint(Graphics g) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			if (state.gameStarted) {
			
			   // Called on every paint while a round runs, and run requests several paints per
			   // tick.
			   midlet.playSound(2);
	        	if (levelImage != null) {
					g.drawImage(levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				}
				
		if (frameImage != null)
			g.drawImage(frameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			
		if (mobileRect != null)
			g.drawImage(mobileRect, ballX, ballY, Graphics.TOP | Graphics.LEFT);
			
		if (selectRect != null)
			g.drawImage(selectRect, cursorX, cursorY,
					Graphics.TOP | Graphics.LEFT);

				// Draws four empty slots along the bottom, each one icon wide, with gaps of 2, 3
				// and 2 pixels; for a 20-pixel icon they start at x = 3, 25, 48 and 70.
				for (int i = 0; i < 4; i++) {
					if (i == 0)
						g.drawImage(unselectedIcon, 0 * unselectedIcon.getWidth() + 3, canvasHeight
								- unselectedIcon.getHeight() - 2, Graphics.TOP
								| Graphics.LEFT);
					else if (i == 1)
						g
								.drawImage(unselectedIcon, 1
										* unselectedIcon.getWidth() + 5, canvasHeight
										- unselectedIcon.getHeight() - 2, Graphics.TOP
										| Graphics.LEFT);
					else if (i == 2)
						g.drawImage(unselectedIcon, 2 * unselectedIcon.getWidth() + 8,
								canvasHeight - unselectedIcon.getHeight() - 2, Graphics.TOP
										| Graphics.LEFT);
					else 
						g.drawImage(unselectedIcon, 3*unselectedIcon.getWidth() + 10,
								canvasHeight - unselectedIcon.getHeight() - 2, Graphics.TOP
										| Graphics.LEFT);

				}

				// The bar is hidden once the round has failed.
				if (!failed) {
					g.setColor(0xff0000);
					g.fillRect(barX, 2, barWidth, 9);
				}
				if (failed) {
					// wrongCount grows on every fire press, hit or miss. Each mark is drawn at the
					// same place as the matching correct mark.
					for (int i = 0; i < wrongCount; i++) {
						if (i == 0)
							g.drawImage(wrongImage, i
									* unselectedIcon.getWidth() + 5, canvasHeight
									- unselectedIcon.getHeight(), Graphics.TOP
									| Graphics.LEFT);
						else if (i == 1)
							g.drawImage(wrongImage, i
									* unselectedIcon.getWidth() + 7, canvasHeight
									- unselectedIcon.getHeight(), Graphics.TOP
									| Graphics.LEFT);
						else if (i == 2)
							g.drawImage(wrongImage, i
									* unselectedIcon.getWidth() + 10, canvasHeight
									- unselectedIcon.getHeight(), Graphics.TOP
									| Graphics.LEFT);
						else if (i == 3)
							g.drawImage(wrongImage, i
									* unselectedIcon.getWidth() + 12, canvasHeight
									- unselectedIcon.getHeight(), Graphics.TOP
									| Graphics.LEFT);
					}

					g.setColor(0x00ff00);
				  try {								
							// Loaded on the first failure and dropped again by hideNotify.
							if(tryAgainImage==null)
	        				tryAgainImage = Image.createImage("/tryagain.png");
	        				
					} catch(Exception ex) {}
					 
					g.drawImage(tryAgainImage, canvasWidth / 2, canvasHeight / 2,
							Graphics.HCENTER | Graphics.VCENTER);
					
					// At 15 run ticks of about 50 ms each, roughly three quarters of a second, the
					// round restarts. The reset happens inside paint, so it waits for the first
					// paint after the count is reached.
					if (tryTimer >= 15) {
						failed = false;
						tryTimer = 0;
						resetPuzzle();
					}
				}
				// Hits are drawn over the empty slots: the selected icon at the slot's place, and
				// the correct mark 2 pixels right and 2 pixels lower.
				for (int i = 0; i < correctCount; i++) {
					if (i == 0) {
						g.drawImage(selectedIcon, i * unselectedIcon.getWidth() + 3,
								canvasHeight - unselectedIcon.getHeight() - 2, Graphics.TOP
										| Graphics.LEFT);
						g.drawImage(correctImage, i * unselectedIcon.getWidth() + 5,
								canvasHeight - unselectedIcon.getHeight(), Graphics.TOP
										| Graphics.LEFT);
					} else if (i == 1) {
						g.drawImage(selectedIcon, i * unselectedIcon.getWidth() + 5,
								canvasHeight - unselectedIcon.getHeight() - 2, Graphics.TOP
										| Graphics.LEFT);
						g.drawImage(correctImage, i * unselectedIcon.getWidth() + 7,
								canvasHeight - unselectedIcon.getHeight(), Graphics.TOP
										| Graphics.LEFT);
					} else if (i == 2) {
						g.drawImage(selectedIcon, i * unselectedIcon.getWidth() + 8,
								canvasHeight - unselectedIcon.getHeight() - 2, Graphics.TOP
										| Graphics.LEFT);
						g.drawImage(correctImage, i * unselectedIcon.getWidth() + 10,
								canvasHeight - unselectedIcon.getHeight(), Graphics.TOP
										| Graphics.LEFT);
					} else if (i == 3) {
						g.drawImage(selectedIcon, i * unselectedIcon.getWidth() + 10,
								canvasHeight - unselectedIcon.getHeight() - 2, Graphics.TOP
										| Graphics.LEFT);
						g.drawImage(correctImage, i * unselectedIcon.getWidth() + 12,
								canvasHeight - unselectedIcon.getHeight(), Graphics.TOP
										| Graphics.LEFT);
					}
				}

				// flashTimer counts paints, not ticks, so the flash shows on the second paint
				// after a hit and is then cleared.
				if (flashPending) {
					flashTimer++;
					if (flashTimer == 2) {
						g.drawImage(flashImage, leftMargin, margin, Graphics.TOP
								| Graphics.LEFT);
						flashPending = false;
						flashTimer = 0;
					}
				}

			
			}
			
			// Set when four hits end a round; shows the picture with a red strip and the prompt
			// that the KEY_NUM1 check in keyPressed answers.
			if (state.initPending) {
				try {
					System.gc();
					Runtime.getRuntime().gc();
					g
							.drawImage(levelImage, 0, 0, Graphics.TOP
									| Graphics.LEFT);
					g.setColor(0xffff00);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL));
					g.setColor(255, 000, 000);
					g.fillRect(0, canvasHeight - 22, getWidth(), canvasHeight);
					TextRenderer.setFontIndex(Font.STYLE_PLAIN);
					TextRenderer.drawText(g, "Press 1 to continue...", 0, getHeight() - 20);
					
				} catch (Exception e) {
					System.err.println("Exception in paint method of MainImageCanvas : "
							+ e.toString());
				}

			} else if (state.isBoardVisible() && introShown && !solved) {
				// The picture with OK in the bottom-left, shown only after the intro and while the
				// puzzle is unsolved.
				try {
					System.gc();
					Runtime.getRuntime().gc();
					g
							.drawImage(levelImage, 0, 0, Graphics.TOP
									| Graphics.LEFT);
					g.drawImage(okImage, 1, getHeight() - okImage.getHeight() + 2,
							Graphics.TOP | Graphics.LEFT);
				} catch (Exception e) {
					// A drawing failure is shown in an alert, and then the painting thread pauses
					// for five seconds.
					Alert exAlert = new Alert("Info");
					String exMsg;
					exMsg = "err in mainImage view 111 " + e.toString();
					exAlert.setString(exMsg);
					midlet.display.setCurrent(exAlert);
					try {
						Thread.sleep(5000);
					} catch (Exception ex) {
					}
					System.err.println("Exception in paint method of MainImageCanvas : "
							+ e.toString());
				}
			} else if (solved) {
				try {
					System.gc();
					Runtime.getRuntime().gc();
					// Waits 1.5 s on the painting thread before the solved message is drawn.
					Thread.sleep(1500);
					g.setColor(0xff0000);
					g.fillRect(0, 108, getWidth(), getHeight());
					g.setColor(0xffffff);
					midlet.playSound(3);
					TextRenderer.setFontIndex(Font.STYLE_BOLD);
					g.setColor(255, 246, 0);
					g.drawString("Congratulations ", 30, 30, Graphics.TOP | Graphics.LEFT);
					g.drawString("You have solved ", 30, 50, Graphics.TOP | Graphics.LEFT);
					g.drawString("the puzzle", 40, 70, Graphics.TOP | Graphics.LEFT);
					g.drawString("Press Joystick...", 30, getHeight() - 20,
							Graphics.TOP | Graphics.LEFT);
				} catch (Exception e) {
					System.out.println("Excp in paint() method of MainImageCanvas : "
							+ e.toString());
				}
			}
		}
		 
	/**
	 * Each pass is one tick: move the rectangle one pixel on each axis, move the cursor for the
	 * held key, advance the fail timer or the time bar, then wait up to 50 ms. While hidden, the
	 * thread waits until showNotify notifies it.
	 */
	public final void run() {
			Thread thisThread = Thread.currentThread();
			try {
				// The loop stops once thread no longer refers to this thread.
				while (thisThread == thread) {
					if (visible) {
						// The four direction blocks are separate ifs, so a flag set by one block
						// can also move the rectangle in a later block of the same tick.
						if (topEdge) {

							if (ballY >= margin) {

								// The right limit is the screen width less leftMargin and the
								// rectangle width; on a 128-wide screen with a 30-wide rectangle
								// that is x = 93.
								if (ballX != getWidth() - leftMargin
										- mobileRect.getWidth()) {

									ballX++;

									ballY--;

								}

								if (ballY < margin) {
									ballY = margin;
								}
								// Reaching the top limit turns the up-right move down-right;
								// reaching the right limit turns it up-left.
								if (ballY == margin) {
									topEdge = false;
									rightEdge = true;
									bottomEdge = false;
									leftEdge = false;
								}
								if (ballX == getWidth() - leftMargin
										- mobileRect.getWidth()) {
									topEdge = false;
									rightEdge = false;
									bottomEdge = true;
									leftEdge = false;
								}
							}

							repaint();
						}
						if (rightEdge) {

							if (ballX != getWidth() - leftMargin
									- mobileRect.getWidth()) {
								ballX++;
								ballY++;
								if (ballX >= getWidth() - leftMargin
										- mobileRect.getWidth()) {
									ballX = getWidth() - leftMargin
											- mobileRect.getWidth();
								}
							
								// The bottom limit is the height less margin and the rectangle
								// height. Touching it turns the move up-right, but the right-limit
								// check comes after, turns it down-left and wins if both are met.
								if (ballY == getHeight() - margin
										- mobileRect.getHeight()) {
									rightEdge = false;
									bottomEdge = false;
									topEdge = true;
									leftEdge = false;
								}
								if (ballX == getWidth() - leftMargin
										- mobileRect.getWidth()) {
									rightEdge = false;
									bottomEdge = false;
									topEdge = false;
									leftEdge = true;
								}
							}

							repaint();
						}

						if (leftEdge) {
							if (ballY != getHeight() - margin
									- mobileRect.getHeight()) {
								ballX--;
								ballY++;
								if (ballY >= getHeight() - margin
										- mobileRect.getHeight()) {
									ballY = getHeight() - margin
											- mobileRect.getHeight();
								}
								
								// From down-left, the left limit turns the move down-right and the
								// bottom limit turns it up-left; the bottom check comes last and
								// wins.
								if (ballX == leftMargin) {
									bottomEdge = false;
									leftEdge = false;
									rightEdge = true;
									topEdge = false;
								}
								if (ballY == getHeight() - margin
										- mobileRect.getHeight()) {
									bottomEdge = true;
									leftEdge = false;
									rightEdge = false;
									topEdge = false;
								}
							}

							repaint();
						}

						if (bottomEdge) {
							if (ballX != leftMargin) {
								if (ballY <= getHeight() - margin) {
									// Up-left stops moving at the top margin. The left limit turns
									// the move up-right and the top limit turns it down-left.
									if (ballY != margin) {
										ballX--;
										ballY--;
									}
									if (ballX < leftMargin) {
										ballX = leftMargin;
									}
									if (ballX == leftMargin) {
										bottomEdge = false;
										topEdge = true;
										rightEdge = false;
										leftEdge = false;
									}
									if (ballY == margin) {
										bottomEdge = false;
										topEdge = false;
										rightEdge = false;
										leftEdge = true;
									}
								}
							}

							repaint();
						}

						repaint();

						// Only one held key moves the cursor per tick, checked in the order up,
						// down, right, left.
						if (upPressed) {
			
			if (cursorY > margin) {
								cursorY = cursorY - 4;
							}
							if (cursorY <= margin) {
									cursorY = margin;	
							}
			
		}
		else if (downPressed) {
	
			// Downward, the cursor steps 4 pixels until it reaches the limit, then it is set 4
			// pixels past it. With height 128, margin 15 and a 10-pixel cursor, it steps until y
			// is 95 or more and settles at 99.
			if (cursorY < getHeight()
										- margin - (selectRect.getHeight() / 2)
										- 13) {
							cursorY = cursorY + 4;
								
					} else

								cursorY = getHeight()
										- margin - (selectRect.getHeight() / 2)
										- 9;
						
		}
		else if (rightPressed) {
	
			// A right step that passes the limit is set back onto it on the next tick while right
			// is still held.
			if (cursorX < getWidth() - leftMargin
										- selectRect.getWidth()) {
							cursorX = cursorX + 4;
							
			} else {

								cursorX = getWidth() - leftMargin
										- selectRect.getWidth();
			}
		}
		else if (leftPressed) {
	
			if (cursorX > leftMargin) {
							cursorX = cursorX - 4;
			}
							
			if (cursorX <= leftMargin) {
							cursorX = leftMargin;
			}
		}

						if (failed)
							tryTimer++;

						// Every 5 ticks the bar moves one pixel. From 45 it passes 110 after 66
						// moves, about 330 ticks or roughly 16 s, and the round fails.
						if (failed == false) {
							frameCounter++;
							if (frameCounter % 5 == 0) {
								barX++;
								barWidth--;
							}
						}
						if (barX > 110) {
							failed = true;
						}

						// The timed wait also lets the notify in showNotify end a tick early.
						try {
							synchronized (this) {
								this.wait(50);
							}
						} catch (Exception ie) {

						}
						repaint();

					} else {
						// visible is checked again inside the lock, so a show that happened after
						// the outer check is not waited through.
						try {
							synchronized (this) {
								if (!visible)
									this.wait();
							}
						} catch (Exception ie) {

						}
					}
				}
			} catch (Exception ex) {
				// a hide that drops the images mid-tick ends this thread; the next show starts
				// another
				thread = null;
			}
		}

		/**
		 * Images are released and the level is saved each time the canvas is hidden. visible is
		 * set false first, so run goes back to waiting before the images go.
		 */
		public final void hideNotify() {
			visible = false;
			midlet.stopSound();
			frameImage = null;
			selectRect = null;
			mobileRect = null;
			selectedIcon = null;
			unselectedIcon = null;
			flashImage = null;
			correctImage = null;
			wrongImage = null;
			for (int i = 0; i < 2; i++) {
				sideImages[i] = null;
			}
			System.gc();
			tryAgainImage = null;
			midlet.levelStore.saveLevel(midlet.lev);
			System.gc();
		}

		/**
		 * Clears the held flag for the released direction, so run stops moving the cursor that
		 * way.
		 */
		public final void keyReleased(int keyCode) {

			switch (getGameAction(keyCode)) {

				   case Canvas.UP:
					{
					 upPressed = false;
					 break;
				   }      	
				  
				   case Canvas.DOWN:
					{
					   downPressed = false;
					 break;
					}
				  
				   case Canvas.LEFT:
					{
					   leftPressed = false;
					 break;
					}
				  
				   case Canvas.RIGHT:
					{
					   rightPressed = false;
					 break;
					}
				  
				  }
				 
				 
				   }

			
        

		/**
		 * Restores the start of a round: rectangle at (15, 50) moving up-right, cursor centred, no
		 * hits or misses, a full bar and no failure. frameCounter and the shared state flags are
		 * left as they are.
		 */
		public final void resetPuzzle() {

			bottomEdge = false;
			rightEdge = false;
			leftEdge = false;
			topEdge = true;
			margin = 15;
			leftMargin = 5;
			upPressed = false;
			downPressed = false;
			rightPressed = false;
			leftPressed = false;
			ballX = 15;
			ballY = 50;
			cursorX = canvasWidth / 2;
			cursorY = canvasHeight / 2;
			correctCount = 0;
			flashTimer = 0;
			wrongCount = 0;
			barX = 45;
			barWidth = 68;
			tryTimer = 0;
			failed = false;
		
		}

		/**
		 * Both switches run for every key, so one key can set a held flag and also trigger an
		 * action below.
		 */
		public final void keyPressed(int keyCode) {
		
		switch (getGameAction(keyCode)) {

				   case Canvas.UP:
					{
					   upPressed = true;						
					 break;
				   }      	
				  
				   case Canvas.DOWN:
					{
					   downPressed = true;
					
					 break;
					}
				  
				   case Canvas.LEFT:
					{
					   leftPressed = true;
					
					 break;
					}
				  
				   case Canvas.RIGHT:
					{
					   rightPressed = true;
					 break;
					}
				  
				  }
		 
			switch (keyCode) {

			// Any of these three codes fires. It counts as a hit only if the cursor image lies
			// inside the moving rectangle.
			case -20:
			case -5:
			case KEY_NUM5: {

					int curX = cursorX;
					int curY = cursorY;
					// One less than the image size, so curX + curWidth is the cursor's last
					// column.
					int curWidth = selectRect.getWidth() - 1;
					int curHeight = selectRect.getHeight() - 1;
					int botX = ballX;
					int botY = ballY;
					int botWidth = mobileRect.getWidth();
					int botHeight = mobileRect.getHeight();

					// The cursor must lie completely inside the moving rectangle
					if (curX >= botX
							&& curX <= botX + botWidth
							&& (curX + curWidth) >= botX
							&& (curX + curWidth) <= botX + botWidth
							&& curY > botY
							&& curY < botY + botHeight
							&& (curY + curHeight) > botY
							&& (curY + curHeight) < botY + botHeight) {

						// For a 10 by 10 cursor at (60, 60) and a 30 by 20 rectangle at (50, 55),
						// the cursor spans 60 to 69 across, within 50 to 80, and 60 to 69 down,
						// within 56 to 74, so it is a hit. The horizontal test allows touching
						// edges; the vertical one does not.
						flashPending = true;
						correctCount++;
						wrongCount++;

					} else {
						wrongCount++;
						flashPending = false;
					}

					// A miss fails the round at once; run then counts tryTimer, and paint restarts
					// the round.
					if (!flashPending)
						failed = true;

					// The fourth hit ends the round: turning gameStarted off and initPending on
					// switches paint to the continue prompt.
					if (correctCount == 4) {
						state.gameStarted = false;
						correctCount = 0;
						state.initPending = true;
					}
					if (solved) {
						MenuCanvas.menuActive = false;
						MenuCanvas.modesActive = true;
					
						levelScreen = new LoadingCanvas(midlet, menu,
								PuzzleCanvas2.this);
						midlet.setDisplayable(levelScreen);
					}
				break;
			}

			case -21:
			case -6:
			case 21: {

				// Opens the shared PuzzleCanvas only between rounds, when no prompt is pending and
				// the puzzle is unsolved.
				if (!state.initPending && !solved && !state.gameStarted) {
					if (introShown) {
						introShown = false;
					}

					midlet.setDisplayable(state);
				}
				break;
			}

			case -22:
			case -7:
			case 22: {
				// Leaving mid-round saves the position first, so loadRecord can restore it.
				if (state.gameStarted == true) {
					menu.firstRun = false;
					introShown = true;
					exiting = true;
					saveRecord(state.gameStarted, state.initPending);
					menu.updateLayout();
					midlet.setDisplayable(menu);
				}
				break;
			}

			}
              // Checked outside the switch; answers the continue prompt by saving the round flags
              // and showing the shared PuzzleCanvas.
              if(keyCode==KEY_NUM1) {
			if (state.initPending) {
				saveRecord(state.gameStarted, state.initPending);
				midlet.setDisplayable(state); 
				}
		     }
		}

	}
