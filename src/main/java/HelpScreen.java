/*
 * Full-screen canvas that shows a block of help text: setText word-wraps the string into lines
 * sized to the font, paint draws the visible slice starting at scrollOffset, and keyPressed moves
 * that slice or leaves the screen. Commands are not handed to the platform but kept in two slots
 * and drawn as labels along the bottom edge. showNotify loads the arrow and button images and
 * starts a background thread that repaints about every 100 ms while visible. hideNotify drops
 * the images and ends that thread; the next show starts another.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends Canvas implements Runnable {

	/**
	 * Grows in steps of 5 through ensureCapacity; only indices below lineCount hold wrapped lines.
	 */
	private String[] lines = new String[5];
	private String emptyText = "No Data ";
	private int lineCount;
	private int scrollOffset;
	/**
	 * Copy of lineCount taken at the end of setText; keyPressed compares it with lastLine to
	 * decide whether scrolling down is allowed.
	 */
	private int totalLines;
	/**
	 * Index one past the last line drawn by the latest paint, used both for the down arrow and for
	 * the scroll limit.
	 */
	private int lastLine;
	private int width;
	private int height;
	private int lineSpacing;
	private Font font;
	private int padding;
	private int maxHeight;
	private String title;
	private Command leftCommand;
	private Command rightCommand;
	private CommandListener commandListener;
	private JesusMain midlet;
	private MainMenuCanvas returnScreen;
	private int blinkState;
	private Thread paintThread;
	private boolean visible;
	private boolean blinkForward;
	private Image background;
	private Image okImage;
	private static Image upArrowImage;
	private static Image downArrowImage;

	public HelpScreen(String titleText, JesusMain midlet, Image image, MainMenuCanvas returnScreen) {
		padding = 6;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		maxHeight = 320;
		font.getHeight();
		blinkState = 0;
		blinkForward = true;
		title = titleText;
		width = 240;
		height = 320;
		// Vertical step between wrapped lines, e.g. a 12 px font gives 12 + 6 = 18 px.
		lineSpacing = font.getHeight() + padding;
		setFullScreenMode(true);
		background = image;
		this.midlet = midlet;
		this.returnScreen = returnScreen;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Any exception ends the paint silently, leaving the later elements undrawn for that frame.
	 */
	public final void paint(Graphics g) {
		try {
			int y = 7;
			if (background == null) {
				g.setColor(0x00, 0x00, 0x00);
				g.fillRect(0, 0, width, height);
				g.setColor(0xff, 0xff, 0xff);
				g.drawRect(0, 0, 238, 318);
			} else {
				g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			if (title != null) {
				g.setColor(0xff, 0xff, 0xff);
				g.drawString(title, (width - font.stringWidth(title)) / 2, 9, 0);
				// With a title the body starts below it, e.g. a 12 px font gives 12 + 3 + 2 = 17,
				// then 37 after the 20 px gap added next.
				y = font.getHeight() + padding / 2 + 2;
			}
			g.setFont(font);
			y += 20;
			if (lineCount == 0) {
				g.setColor(0x00, 0x00, 0x00);
				TextRenderer.drawText(g, emptyText, (width - font.stringWidth(emptyText)) / 2, y + padding / 2);
			} else if (lineCount == 1) {
				TextRenderer.drawText(g, lines[0], width / 2, y);
			} else {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				g.setColor(0xff, 0xff, 0xff);
				int index = scrollOffset;
				// Stops at the last wrapped line or when the next line would come within 30 px of
				// the bottom, the band used by the button image and arrow; with 18 px spacing and
				// a start of 37, lines are drawn at 37, 55, ... up to 271.
				for (; index < lineCount && y + lineSpacing < height - 30; y += lineSpacing) {
					TextRenderer.setFontIndex(0);
					TextRenderer.drawText(g, lines[index], 35, y);
					index++;
				}
				lastLine = index;
			}
			// okImage is only loaded in showNotify, so paint relies on the screen having been
			// shown first.
			g.drawImage(okImage, 1, height - okImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
			if (leftCommand != null) {
				g.drawString(leftCommand.getLabel(), 0, height, Graphics.BOTTOM | Graphics.LEFT);
			}
			if (rightCommand != null) {
				int xPosition = width - font.stringWidth(rightCommand.getLabel());
				g.drawString(rightCommand.getLabel(), xPosition, height, Graphics.BOTTOM | Graphics.LEFT);
			}
			if (scrollOffset > 0 && lineCount > 1) {
				// The up arrow appears when lines are hidden above, the
				// down arrow when the last paint stopped before the final line, and both use
				// upArrowImage's width so they line up.
				g.drawImage(upArrowImage, width - upArrowImage.getWidth() - 10, 40, Graphics.BOTTOM | Graphics.LEFT);
			}
			if (lastLine < lineCount && lineCount > 1) {
				g.drawImage(downArrowImage, width - upArrowImage.getWidth() - 10, height - 30, Graphics.BOTTOM | Graphics.LEFT);
			}
		} catch (Exception e) {
		}
	}

	public final void removeCommand(Command cmd) {
		if (cmd == leftCommand) {
			leftCommand = null;
		} else if (cmd == rightCommand) {
			rightCommand = null;
		}
	}

	/**
	 * Back, cancel and exit commands take the right slot, all others the left; each slot holds one
	 * command, so a later add replaces the earlier one.
	 */
	public final void addCommand(Command cmd) {
		int type = cmd.getCommandType();
		if (type == Command.BACK || type == Command.CANCEL || type == Command.EXIT) {
			rightCommand = cmd;
		} else {
			leftCommand = cmd;
		}
	}

	public final void setCommandListener(CommandListener listener) {
		commandListener = listener;
	}

	/**
	 * Wraps greedily by pixel width: characters build nextWord, a space or line break commits it
	 * to the current line, and passing the limit width - (width of "M" + 50) - 10 starts a new
	 * line, e.g. 170 px when "M" is 10 px wide. Also resets scrolling to the top.
	 */
	public final void setText(String text) {
		int margin = font.stringWidth("M") + 50;

		scrollOffset = 0;
		lineCount = 0;
		lines[lineCount] = "";
		String nextWord = "";
		// The appended space flushes the last word through the space branch.
		String textWithSpace = text + " ";
		char[] characters = textWithSpace.toCharArray();
		for (int charIndex = 0; charIndex < characters.length; charIndex++) {
			nextWord = nextWord + characters[charIndex];
			if (font.stringWidth(nextWord) + font.stringWidth(lines[lineCount]) > width - margin - 10) {
				// Mid-word overflow on a non-empty line: the line is closed and the partial word
				// carries over to a fresh line.
				if (characters[charIndex] != ' ' && characters[charIndex] != '\n' && characters[charIndex] != '\r' && lines[lineCount].length() != 0) {
					lineCount++;
					ensureCapacity(lineCount);
					lines[lineCount] = "";
				} else {
					if (lines[lineCount].length() > 0) {
						lineCount++;
						ensureCapacity(lineCount);
					} else {
						// A single word wider than the limit on an empty line: the last character
						// is removed and read again, so the fitting prefix becomes a line of its
						// own and the word is split.
						nextWord = nextWord.substring(0, nextWord.length() - 1);
						charIndex--;
					}
					lines[lineCount] = nextWord;
					nextWord = "";
				}
			} else if (characters[charIndex] == ' ') {
				lines[lineCount] = lines[lineCount] + nextWord;
				nextWord = "";
			} else if (characters[charIndex] == '\n' || characters[charIndex] == '\r') {
				lines[lineCount] = lines[lineCount] + nextWord;
				lineCount++;
				ensureCapacity(lineCount);
				lines[lineCount] = "";
				nextWord = "";
			}
		}
		// Counts the final, unterminated line, so even empty text gives lineCount 1.
		lineCount++;
		ensureCapacity(lineCount);
		totalLines = lineCount;
	}

	/**
	 * Called after each lineCount increment so that index lineCount is inside the array before it
	 * is written.
	 */
	private void ensureCapacity(int minCapacity) {
		if (minCapacity == lines.length) {
			// grow the line array by 5 entries
			String[] newArray = new String[lines.length + 5];
			System.arraycopy(lines, 0, newArray, 0, lines.length);
			lines = null;
			lines = newArray;
			System.gc();
		}
	}

	public final void keyPressed(int keyCode) {
		// Down scrolls only while lines remain past the last one drawn.
		if (getGameAction(keyCode) == DOWN) {
			if (totalLines > lastLine) {
				scrollOffset++;
			}
		} else if (getGameAction(keyCode) == UP) {
			if (scrollOffset > 0) {
				scrollOffset--;
			}
		} else if (keyCode == -6) {
			// Key code -6 returns straight to returnScreen; -7 forwards the right-slot command to
			// the listener when both are set.
			midlet.setDisplayable(returnScreen);
		} else if (keyCode == -7 && (rightCommand != null)) {

			if (commandListener != null) {
				commandListener.commandAction(rightCommand, this);
			}
		}
		repaint();
	}

	public final void showNotify() {
		visible = true;
		try {
			// Images are reloaded on every show because hideNotify releases them; background,
			// passed to the constructor, is not reloaded, so after a hide the background falls
			// back to the black fill.
			upArrowImage = Image.createImage("/upArrow.png");
			downArrowImage = Image.createImage("/downArrow.png");
			if (okImage == null) {
				okImage = Image.createImage("/ok.png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (paintThread == null) {
				paintThread = new Thread(this);
				paintThread.start();
			}
		} catch (Exception e) {
		}

		try {
			synchronized (this) {
				// Wakes the paint thread if it is blocked in the hidden branch of run.
				this.notify();
			}
		} catch (Exception e) {
		}
		repaint();
	}

	public final void hideNotify() {
		visible = false;
		paintThread = null;
		okImage = null;
		background = null;
		upArrowImage = null;
		downArrowImage = null;
		System.gc();
	}

	/**
	 * Runs until paintThread stops referring to this thread, which hideNotify clears. While visible
	 * it flips blinkState between 0 and 1 and repaints roughly every 100 ms.
	 */
	public final void run() {
		Thread thisThread = Thread.currentThread();
		try {
			while (thisThread == paintThread) {
				if (visible) {
					// toggle blinkState between 0 and 1 while the screen is shown
					if (blinkForward) {
						blinkState++;
					} else {
						blinkState--;
					}
					if (blinkState >= 1) {
						blinkForward = false;
						blinkState = 1;
					}
					if (blinkState <= -1) {
						blinkForward = true;
						blinkState = 0;
					}
					try {
						synchronized (this) {
							this.wait(100);
						}
					} catch (Exception e) {
					}
					repaint();
				} else {
					try {
						synchronized (this) {
							if (!visible && thisThread == paintThread)
								this.wait();
						}
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			System.out.println("The Value Of no in paint Is");
		}
	}
}
