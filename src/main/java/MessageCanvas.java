/*
 * Shows a title and a block of wrapped text that can be scrolled a line at a time. wrapText splits
 * the string into lines that fit the width and stores them in an array that grows by five slots.
 * paint draws from firstLine until the bottom 30 pixels are reached and records where it stopped
 * in lastVisibleLine. keyPressed relies on that record to limit downward scrolling, so scrolling
 * works from the state of the last paint. showNotify loads the images and starts a thread that
 * repaints every 100 ms; hideNotify clears them and ends that thread. Up to one soft command and
 * one back command are kept in fields and drawn as labels.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageCanvas extends Canvas implements Runnable {

	private String emptyText = "No Data ";

	private String title;

	/**
	 * Starts with five slots; growLines adds five more whenever lineCount reaches the array
	 * length.
	 */
	private String[] lines = { null, null, null, null, null };

	/**
	 * During wrapText this is the index of the line being filled; afterwards it is the line count.
	 */
	private int lineCount;

	private int firstLine;

	private int totalLines;

	/**
	 * Index one past the last line drawn by the latest paint.
	 */
	private int lastVisibleLine;

	private int width;

	private int height;

	private int lineHeight;

	private int padding = 6;

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	private int defaultSize = 128;

	private Command softCommand;

	private Command backCommand;

	private CommandListener commandListener;

	private JesusMain midlet;

	private MenuCanvas returnScreen;

	private int blinkState = 0;

	private Thread animThread;

	private boolean animating;

	private boolean blinkForward = true;

	private Image background, okImage;

	/**
	 * Static, so these images are shared by every instance, and any instance's hideNotify nulls
	 * them for all.
	 */
	private static Image upArrowImage;

	private static Image downArrowImage;

	public MessageCanvas(String title, JesusMain midlet, Image background,
			MenuCanvas returnScreen) {
		super();
		this.font.getHeight();
		this.title = title;
		this.width = 128;
		this.height = 128;
		// Rows are spaced by the font height plus the 6-pixel padding.
		this.lineHeight = this.font.getHeight() + this.padding;
		this.background = background;
		this.midlet = midlet;
		this.returnScreen = returnScreen;
		this.setFullScreenMode(true);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void paint(Graphics g) {
		// Any exception while drawing, such as one from an image that is not loaded, ends the
		// paint silently and leaves the later items undrawn.
		try {
			int y = 7;
			if (this.background == null) {
                           g.setColor(0, 0, 0);
                           g.fillRect(0, 0, this.width, height);
                           g.setColor(255, 255, 255);
                           g.drawRect(0, 0, this.width - 2, height - 2);
			} else {
				g.drawImage(this.background, 0, 0,
						Graphics.TOP | Graphics.LEFT);
			}
			if (this.title != null) {
				g.setColor(255, 255, 255);
				g.drawString(this.title,
						(this.width - this.font.stringWidth(this.title)) / 2, 3,
						0);
				// With a title, the body starts at 1 + font height + 3 + 1; the fifteen pixels
				// added next push it further down.
				y = 1 + this.font.getHeight() + this.padding / 2 + 1;
			}
			g.setFont(this.font);
			y += 15;
			// lineCount stays 0 until wrapText runs, so the "No Data " text is shown until then.
			if (this.lineCount == 0) {
				g.setColor(0, 0, 0);
				TextRenderer.drawText(g,this.emptyText,
						(this.width - this.font.stringWidth(this.emptyText)) / 2,
						y + this.padding / 2);
			} else if (this.lineCount == 1) {
				TextRenderer.drawText(
						g,this.lines[0], this.width / 2, y);
			} else {
				g.setFont(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_BOLD, Font.SIZE_SMALL));
				g.setColor(255, 255, 255);
				int index = this.firstLine;
				// The test runs before each draw, with height-30 = 98 as the limit. With
				// lineHeight 20 and y starting at 37, lines are drawn at 37, 57 and 77; at y 97,
				// 97+20 is not below 98, so the loop stops after three lines.
				for (; index < this.lineCount
						&& y + this.lineHeight < this.height - 30; index++) {
					TextRenderer.setFontIndex(0);
					TextRenderer.drawText(g,this.lines[index],15,y);
					y += this.lineHeight;
				}
				this.lastVisibleLine = index;
			}

			g.drawImage(okImage, 1, this.height - okImage.getHeight() - 1,
					Graphics.TOP | Graphics.LEFT);

			if (this.softCommand != null) {
				g.drawString(this.softCommand.getLabel(), 0, this.height,
						Graphics.LEFT | Graphics.BOTTOM);
			}
			if (this.backCommand != null) {
				g.drawString(this.backCommand.getLabel(),
						this.width - this.font.stringWidth(this.backCommand
								.getLabel()), this.height, Graphics.LEFT
								| Graphics.BOTTOM);
			}
			if (this.firstLine > 0 && this.lineCount > 1)
				g.drawImage(upArrowImage, this.width - upArrowImage.getWidth()
						- 10, 30, Graphics.LEFT | Graphics.BOTTOM);
			if (this.lastVisibleLine < this.lineCount && this.lineCount > 1)
				g.drawImage(downArrowImage, this.width
						- upArrowImage.getWidth() - 10, this.height - 15,
						Graphics.LEFT | Graphics.BOTTOM);
		} catch (Exception ex) {
		}
	}

	public final void removeCommand(Command command) {
		// Commands are matched by identity, and a command that fills neither slot is ignored.
		if (command == this.softCommand) {
			this.softCommand = null;
		} else if (command == this.backCommand) {
			this.backCommand = null;
		}
	}

	public final void addCommand(Command command) {

		// BACK, CANCEL and STOP fill the right-hand back slot, and every other type fills the soft
		// slot. A second command of the same kind replaces the first.
		switch (command.getCommandType()) {
		case Command.BACK:
		case Command.CANCEL:
		case Command.STOP:
			this.backCommand = command;
			break;
		default:
			this.softCommand = command;
		}
	}

	public final void setCommandListener(CommandListener commandListener) {
		this.commandListener = commandListener;
	}

	/**
	 * Text is built one character at a time into tempWord. A space moves the word onto the current
	 * line, and a newline or carriage return also ends the line. If tempWord plus the line gets
	 * wider than width - margin - 10 (68 pixels less the width of "M"), the text breaks to a new
	 * line. Calling this resets scrolling to the top.
	 */
	public final void wrapText(String text) {
		int i = 0;
		int sWidth = 0;
		int margin = this.font.stringWidth("M") + 50;
		firstLine = 0;
		lineCount = 0;
		lines[this.lineCount] = "";
		String tempWord = "";
		// The extra space makes the last word pass through the space branch so it reaches the
		// line.
		String finalText = text + " ";
		char[] chars = finalText.toCharArray();
		for (i = 0; i < chars.length; i++) {
			tempWord += chars[i];
			if (this.width
					- margin - 10 < (this.font.stringWidth(tempWord) + this.font
					.stringWidth(this.lines[this.lineCount]))) {

				// The overflow came inside a word while the line already has text, so a new empty
				// line is opened and tempWord keeps building on it.
				if ((chars[i] != ' ' && chars[i] != '\n' && chars[i] != '\r')
						&& this.lines[this.lineCount].length() != 0) {
					lineCount += 1;
					growLines(lineCount);
					lines[(this.lineCount)] = "";
				} else {
					if (lines[(this.lineCount)].length() > 0) {
						lineCount += 1;
						growLines(this.lineCount);
					} else {
						// The overflow came on whitespace with an empty line. The character is
						// dropped, the word alone becomes the line, and i is stepped back so the
						// whitespace is read again on the next pass.
						tempWord = tempWord.substring(0, tempWord.length() - 1);
						i--;
					}
					this.lines[(this.lineCount)] = tempWord;
					tempWord = "";
				}
			} else if (chars[i] == ' ') {
				lines[(this.lineCount)] = (this.lines[(this.lineCount)] + tempWord);
				tempWord = "";
			} else if (chars[i] == '\n' || chars[i] == '\r') {
				lines[(this.lineCount)] = (this.lines[(this.lineCount)] + tempWord);
				lineCount += 1;
				growLines(this.lineCount);
				lines[(this.lineCount)] = "";
				tempWord = "";
			}

		}
		// This turns the index of the last line into a count.
		this.lineCount += 1;
		growLines(lineCount);
		totalLines = this.lineCount;
	}

	/**
	 * The array grows only on exact equality; each caller increases lineCount by one before
	 * calling, so every time it reaches the array length is caught.
	 */
	private void growLines(int minCapacity) {
		if (minCapacity == this.lines.length) {
			String[] changeArray = new String[this.lines.length + 5];
			System.arraycopy(this.lines, 0, changeArray, 0, this.lines.length);
			this.lines = null;
			this.lines = changeArray;
			System.gc();
		}
	}

	public final void keyPressed(int keyCode) {
		if (getGameAction(keyCode) == Canvas.DOWN) {
            // Scrolls down only while lines remain past the last one drawn; UP stops at 0. Every
            // key ends with a repaint.
            if (this.totalLines > this.lastVisibleLine)
               this.firstLine += 1;
		} else if (getGameAction(keyCode) == Canvas.UP) {
            if (this.firstLine > 0)
               this.firstLine -= 1;
		} else if (keyCode == -6) {
			this.midlet.setDisplayable(this.returnScreen);
		} else if (keyCode == -7 && this.backCommand != null && this.commandListener != null) {
			this.commandListener.commandAction(this.backCommand, this);
		}
		this.repaint();
	}

	public final void showNotify() {
		// animating is set before the notify below, so a thread waiting in run continues its loop
		// when it wakes.
		this.animating = true;
		try {
			upArrowImage = Image.createImage("/upArrow.png");
			downArrowImage = Image.createImage("/downArrow.png");
			if (this.okImage == null) {
				this.okImage = Image.createImage("/ok.png");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (this.animThread == null) {
				this.animThread = new Thread(this);
				this.animThread.start();
			}
		} catch (Exception ex) {
		}
		try {
			synchronized (this) {
				// Wakes the run thread if it is blocked in wait() with animating false.
				this.notify();
			}
		} catch (Exception ex1) {
		}
		this.repaint();
	}

	public final void hideNotify() {
		this.animating = false;
		// With animThread cleared, run's loop test fails and the thread ends. With background
		// null, the next paint draws the black box instead.
		this.animThread = null;
		this.okImage = null;
		this.background = null;
		upArrowImage = null;
		downArrowImage = null;
		System.gc();
	}

	/**
	 * While shown, this thread repaints every 100 ms. blinkState repeats 1, 0, 0. hideNotify ends
	 * it; the next show starts another.
	 */
	public final void run() {
		Thread myThread = Thread.currentThread();
		try {
			while (myThread == this.animThread) {
				if (this.animating) {
					if (this.blinkForward)
						++this.blinkState;
					else
						--this.blinkState;
					if (this.blinkState >= 1) {
						this.blinkForward = false;
						this.blinkState = 1;
					}
					if (this.blinkState <= -1) {
						this.blinkForward = true;
						this.blinkState = 0;
					}
					try {
						synchronized (this) {
							wait(100);
						}
					} catch (Exception ex2) {
					}
					this.repaint();
				} else {
					try {
						synchronized (this) {
							// The check is repeated under the lock, so the thread waits with no
							// time limit only while it is still the current thread and not
							// animating.
							if (!this.animating && myThread == this.animThread)
								wait();
						}
					} catch (Exception ex3) {
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("The Value Of no in paint Is");
		}
	}

}
