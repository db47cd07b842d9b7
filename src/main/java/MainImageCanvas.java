/*
 * Runs a timed catch mini-game over the current level picture on a full-screen canvas. A
 * background loop started by showNotify moves one rectangle diagonally around a margin box. It
 * also steps a player-steered selection rectangle while direction keys are held and advances a
 * countdown bar, and paint reads those fields to draw each frame. Firing inside the moving
 * rectangle counts a hit, and four hits hand the shared SplitImageCanvas state over to shuffling;
 * a miss or an empty bar shows a try-again picture before resetState clears the round. hideNotify
 * parks the loop and drops images, and saveState and loadState keep the round in a record store.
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

/**
 * Several fields are static and are overwritten by each constructor call, so other screens read
 * the state of the most recent instance.
 */
public final class MainImageCanvas extends Canvas implements Runnable {

    private JesusMain game;
    /**
     * Split-image screen shared with other classes; its restartFlag and shuffling flags choose
     * which layer paint draws and which keys act.
     */
    public static SplitImageCanvas gameState;
    public Image levelImage;
    private Image okImage;
    public static int modeIndex;
    /**
     * True while the plain level picture with the ok image is the view; set when the -7 key leaves
     * for the menu and cleared by the -6 key.
     */
    public static boolean mainImageShown = false;
    /**
     * When true, paint shows the congratulations view and the fire keys open a LoadingScreen; the
     * constructor and restart clear it.
     */
    public static boolean puzzleSolved;
    public static MainMenuCanvas menuScreen;
    public static StopWatch stopWatch;
    private LoadingScreen loadingScreen;
    private Image frameImage;
    private Image selectRectImage;
    private Image mobileRectImage;
    private Image selectedIconImage;
    private Image unselectedIconImage;
    private Thread renderThread;
    /**
     * Read by the render loop: false makes it wait on this object until showNotify sets it again
     * and notifies.
     */
    private boolean running;
    /**
     * Set by a hit; paint draws the flash picture on the second paint after it and then clears it.
     */
    private boolean flashPending;
    /**
     * True after a miss or when the timer bar runs out; freezes the bar and counts gameOverTicks
     * until paint resets the round.
     */
    private boolean gameOver;
    /**
     * Fixed layout size in pixels; every bound below is computed from these, not from the canvas
     * size.
     */
    private int screenWidth = 240;
    private int screenHeight = 320;
    /**
     * Top-left corner of the rectangle the loop moves; resetState puts it back to (15, 50).
     */
    private int mobileX = 15;
    private int mobileY = 50;
    /**
     * Top-left corner of the player's selection rectangle, starting at (120, 160).
     */
    private int selectX = screenWidth / 2;
    private int selectY = screenHeight / 2;
    /**
     * The four flags pick the moving rectangle's diagonal; resetState and every switch in run
     * leave just one of them true.
     */
    private boolean movingUp = false;
    private boolean movingDown = false;
    private boolean movingLeft = false;
    private boolean movingRight = true;
    /**
     * Held-key flags set by keyPressed and cleared by keyReleased; run moves the selection by 4
     * pixels per pass while one is set.
     */
    private boolean upPressed;
    private boolean downPressed;
    private boolean rightPressed;
    private boolean leftPressed;
    /**
     * Top and bottom gap of the play box in pixels; leftMargin is used as both the left and right
     * gap.
     */
    private byte margin = 35;
    private byte leftMargin = 15;
    /**
     * Loop passes since gameOver was set; paint resets the round once it reaches 15.
     */
    private byte gameOverTicks = 0;
    /**
     * Hits in the current round, drawn as filled icons; reaching 4 starts the shuffle and sets it
     * back to 0.
     */
    private byte correctCount = 0;
    /**
     * Paints counted since a hit; the flash is drawn when it reaches 2.
     */
    private byte flashFrames = 0;
    /**
     * Incremented on every shot, hit or miss, and drawn as wrong marks only while gameOver is set.
     */
    private byte wrongCount = 0;
    private Image[] thumbnails = new Image[2];
    private Image flashImage;
    private Image correctImage;
    private Image wrongImage;
    private Image tryAgainImage;
    private Image congratsImage;
    /**
     * Counts loop passes outside game over; every fifth pass shrinks the timer bar by one pixel.
     */
    private int frameTicks = 0;
    /**
     * Left edge and width of the red timer bar move together, so the right edge stays at 85 + 120
     * = 205 while the bar shrinks from the left.
     */
    private short timerX = 85;
    private short timerWidth = 120;
    /**
     * Package-level flag set when the -7 key leaves for the menu.
     */
    static boolean returnedToMenu = false;

    /**
     * Picks the level picture from game.lev, which must be 1 to 6 for levelImage to be set. The
     * split-image state is built last so it receives a canvas whose images are already loaded.
     * Load failures are only logged and leave the image fields null.
     */
    public MainImageCanvas(JesusMain game, MainMenuCanvas menuScreen, int index) {

        this.game = game;
        // Assignments through this write the static fields, replacing whatever an earlier instance
        // left there.
        this.menuScreen = menuScreen;
        setFullScreenMode(true);
        this.modeIndex = index;
        this.puzzleSolved = false;
        this.stopWatch = new StopWatch();
        try {
            if (game.lev == 1) {
                this.levelImage = Image.createImage("/1img.jpg");

            }
            if (game.lev == 2) {
                this.levelImage = Image.createImage("/2img.jpg");


            }
            if (game.lev == 3) {
                this.levelImage = Image.createImage("/3img.jpg");

            }
            if (game.lev == 4) {
                this.levelImage = Image.createImage("/4img.jpg");

            }
            if (game.lev == 5) {
                this.levelImage = Image.createImage("/5img.jpg");

            }
            if (game.lev == 6) {
                this.levelImage = Image.createImage("/6img.jpg");

            }
            // The ok image loads in the same try, so a failure in the level picture load also
            // skips it.
            okImage = Image.createImage("/ok.png");
        } catch (Exception e) {
            System.err.println("Exception :- " + e.toString());
        }
        this.gameState = new SplitImageCanvas(game, this);
    }

    /**
     * Serialises the round into the "ShootLevel" store: the two flags passed in, the timer bar,
     * the direction flags, both rectangle positions, gameOver and correctCount, 28 bytes in total.
     * loadState reads the same fields in the same order, so any change here must be mirrored
     * there. Errors are printed and the store is closed; nothing is rethrown.
     */
    public final void saveState(boolean restartFlag, boolean shuffling) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("ShootLevel", true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeBoolean(restartFlag);
            dataOutputStream.writeBoolean(shuffling);
            dataOutputStream.writeShort(timerX);
            dataOutputStream.writeShort(timerWidth);
            dataOutputStream.writeBoolean(movingUp);
            dataOutputStream.writeBoolean(movingDown);
            dataOutputStream.writeBoolean(movingLeft);
            dataOutputStream.writeBoolean(movingRight);
            dataOutputStream.writeInt(mobileX);
            dataOutputStream.writeInt(mobileY);
            dataOutputStream.writeInt(selectX);
            dataOutputStream.writeInt(selectY);
            dataOutputStream.writeBoolean(gameOver);
            dataOutputStream.writeByte(correctCount);
            dataOutputStream.flush();
            byte data[] = byteArrayOutputStream.toByteArray();
            // The store holds a single record: the first save adds it as id 1, and later saves
            // overwrite it.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
            byteArrayOutputStream.reset();
            byteArrayOutputStream.close();
            dataOutputStream.close();
            recordStore.closeRecordStore();
            return;
        } catch (Exception e) {
            System.out.println("An error occured while storing record");
            if (recordStore != null)
                try { recordStore.closeRecordStore(); } catch (Exception closed) { }
        }
    }

    /**
     * Restores the fields saveState writes and pushes the two flags into gameState. An empty
     * store, as on first run since the open call creates it, leaves every field untouched. The
     * 50-byte buffer has room for the 28-byte record; wrongCount, flashPending and the tick
     * counters are not stored and keep their current values.
     */
    public final void loadState() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("ShootLevel", true);
            byte data[] = new byte[50];
            // The stream is built over the buffer before getRecord fills it; ByteArrayInputStream
            // reads the array directly, so it sees the record bytes.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            if (recordStore.getNumRecords() > 0) {
                recordStore.getRecord(1, data, 0);
                gameState.restartFlag = dataInputStream.readBoolean();
                gameState.shuffling = dataInputStream.readBoolean();
                timerX = dataInputStream.readShort();
                timerWidth = dataInputStream.readShort();
                movingUp = dataInputStream.readBoolean();
                movingDown = dataInputStream.readBoolean();
                movingLeft = dataInputStream.readBoolean();
                movingRight = dataInputStream.readBoolean();
                mobileX = dataInputStream.readInt();
                mobileY = dataInputStream.readInt();
                selectX = dataInputStream.readInt();
                selectY = dataInputStream.readInt();
                gameOver = dataInputStream.readBoolean();
                correctCount = dataInputStream.readByte();
            }
            byteArrayInputStream.reset();
            byteArrayInputStream.close();
            dataInputStream.close();
            recordStore.closeRecordStore();
            return;
        } catch (Exception e) {
            System.out.println("An Error occured while retriving record");
            if (recordStore != null)
                try { recordStore.closeRecordStore(); } catch (Exception closed) { }
        }
    }

    /**
     * Reloads the images hideNotify dropped each time the canvas is shown. A failed load is
     * swallowed and leaves the later images unloaded too, since they share one try. The thread is
     * created only when none exists; later shows wake the loop parked in run. running is set
     * before notify so the loop's recheck sees true.
     */
    public final void showNotify() {
        running = true;
        // Tells the menu screen that the game is the active view.
        menuScreen.gameShown = true;
        try {
            flashImage = Image.createImage("/flash.png");
            frameImage = Image.createImage("/fream.png");
            selectRectImage = Image.createImage("/selectrect.png");
            mobileRectImage = Image.createImage("/mobilerect.png");
            selectedIconImage = Image.createImage("/selicon.jpg");
            unselectedIconImage = Image.createImage("/unselicon.png");
            correctImage = Image.createImage("/correct.png");
            wrongImage = Image.createImage("/wrong.png");
        } catch (Exception e) {
        }
        if (renderThread == null) {
            renderThread = new Thread(this);
            renderThread.start();
        }
        synchronized (this) {
            notify();
        }
    }

    /**
     * Starts a new round for the given game and menu without building a new canvas. It swaps in a
     * fresh stop watch, reloads the level picture and ok image for game.lev, and lets
     * gameState.reset rebuild the split-image state. Rectangle positions, counters and the timer
     * bar are left as they are; resetState handles those.
     */
    public final void restart(JesusMain game, MainMenuCanvas menuScreen) {
        // The old stop watch is stopped before it is dropped.
        stopWatch.stop();
        stopWatch = null;
        System.gc();
        Runtime.getRuntime().gc();
        stopWatch = new StopWatch();
        this.game = game;
        this.menuScreen = menuScreen;
        puzzleSolved = false;
        try {
            if (game.lev == 1) {
                this.levelImage = Image.createImage("/1img.jpg");

            }
            if (game.lev == 2) {
                this.levelImage = Image.createImage("/2img.jpg");


            }
            if (game.lev == 3) {
                this.levelImage = Image.createImage("/3img.jpg");

            }
            if (game.lev == 4) {
                this.levelImage = Image.createImage("/4img.jpg");

            }
            if (game.lev == 5) {
                this.levelImage = Image.createImage("/5img.jpg");

            }
            if (game.lev == 6) {
                this.levelImage = Image.createImage("/6img.jpg");

            }

            okImage = Image.createImage("/ok.png");
        } catch (Exception e) {
            System.err.println("Exception :- " + e.toString());
        }
        gameState.reset(game, this);
        System.gc();
        Runtime.getRuntime().gc();
        repaint();
    }

    /**
     * Draws in layers chosen by shared flags. With restartFlag set it draws the catch game:
     * picture, frame, both rectangles, four icon slots, timer bar or try-again view, hit marks and
     * flash. Then one full-picture view may be drawn over it, depending on shuffling,
     * mainImageShown and puzzleSolved. Paint also moves state forward: it consumes flashPending
     * and calls resetState once a game over has lasted 15 loop passes.
     */
    public final void paint(Graphics g) {
        int i = 0;
        // Clears the whole 240x320 layout to black before each frame.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        if (gameState.restartFlag) {
            // The sound call runs on every repaint while the catch game is shown.
            game.playSound(2);
            if (levelImage != null) {
                g.drawImage(levelImage, 0, 0, 0);
            }
            if (frameImage != null) {
                g.drawImage(frameImage, 0, 0, 0);
            }
            if (mobileRectImage != null) {
                g.drawImage(mobileRectImage, mobileX, mobileY, 0);
            }
            if (selectRectImage != null) {
                g.drawImage(selectRectImage, selectX, selectY, 0);
            }
            // Four empty icon slots along the bottom: x is i times the icon width plus 7, 10, 14
            // or 19, so with a 40-pixel icon the slots start at 7, 50, 94 and 139; y sits 5 pixels
            // above the bottom.
            for (i = 0; i < 4; i++) {
                if (i == 0) {
                    g.drawImage(unselectedIconImage, 0 * unselectedIconImage.getWidth() + 7, screenHeight - unselectedIconImage.getHeight() - 5, 0);
                    
                } else if (i == 1) {
                    g.drawImage(unselectedIconImage, 1 * unselectedIconImage.getWidth() + 10, screenHeight - unselectedIconImage.getHeight() - 5, 0);
                    
                } else if (i == 2) {
                    g.drawImage(unselectedIconImage, 2 * unselectedIconImage.getWidth() + 14, screenHeight - unselectedIconImage.getHeight() - 5, 0);
                    
                } else {
                    g.drawImage(unselectedIconImage, 3 * unselectedIconImage.getWidth() + 19, screenHeight - unselectedIconImage.getHeight() - 5, 0);
                   
                }
            }
            // The bar is hidden during game over, which is also when run stops shrinking it.
            if (!gameOver) {
                g.setColor(255, 0, 0);
                g.fillRect(timerX, 8, timerWidth, 12);
            }
            if (gameOver) {
                // Wrong marks reuse the slot layout, 2 pixels to the right of each icon and with
                // no bottom gap; only the first four are drawn.
                for (i = 0; i < wrongCount; i++) {
                    if (i == 0) {
                        g.drawImage(wrongImage, i * unselectedIconImage.getWidth() + 9, screenHeight - unselectedIconImage.getHeight(), 0);
                        
                    } else if (i == 1) {
                        g.drawImage(wrongImage, i * unselectedIconImage.getWidth() + 12, screenHeight - unselectedIconImage.getHeight(), 0);
                        
                    } else if (i == 2) {
                        g.drawImage(wrongImage, i * unselectedIconImage.getWidth() + 16, screenHeight - unselectedIconImage.getHeight(), 0);
                        
                    } else if (i == 3) {
                        g.drawImage(wrongImage, i * unselectedIconImage.getWidth() + 21, screenHeight - unselectedIconImage.getHeight(), 0);
                       
                    }
                }
                g.setColor(0, 255, 0);
         
                try {
                    // Loaded on first use and kept until hideNotify drops it.
                    if (tryAgainImage == null) {
                        tryAgainImage = Image.createImage("/tryagain.png");
                    }
                } catch (Exception e) {
                }
                g.drawImage(tryAgainImage, 49, 99, 0);
                // Game over lasts 15 loop passes, each with at least a 50 ms wait, with the
                // try-again picture shown until the round resets.
                if (gameOverTicks >= 15) {
                    gameOver = false;
                    gameOverTicks = 0;
                    resetState();
                }
            }
            // Each hit fills one slot with the selected icon and a correct mark at the same
            // offsets as the wrong marks.
            for (i = 0; i < correctCount; i++) {
                if (i == 0) {
                    g.drawImage(selectedIconImage, i * unselectedIconImage.getWidth() + 7, screenHeight - unselectedIconImage.getHeight() - 5, 0);
                    g.drawImage(correctImage, i * unselectedIconImage.getWidth() + 9, screenHeight - unselectedIconImage.getHeight(), 0);
                    
                } else if (i == 1) {
                    g.drawImage(selectedIconImage, i * unselectedIconImage.getWidth() + 10, screenHeight - unselectedIconImage.getHeight() - 5, 0);
                    g.drawImage(correctImage, i * unselectedIconImage.getWidth() + 12, screenHeight - unselectedIconImage.getHeight(), 0);
                    
                } else if (i == 2) {
                    g.drawImage(selectedIconImage, i * unselectedIconImage.getWidth() + 14, screenHeight - unselectedIconImage.getHeight() - 5, 0);
                    g.drawImage(correctImage, i * unselectedIconImage.getWidth() + 16, screenHeight - unselectedIconImage.getHeight(), 0);
                    
                } else if (i == 3) {
                    g.drawImage(selectedIconImage, i * unselectedIconImage.getWidth() + 19, screenHeight - unselectedIconImage.getHeight() - 5, 0);
                    g.drawImage(correctImage, i * unselectedIconImage.getWidth() + 21, screenHeight - unselectedIconImage.getHeight(), 0);
                    
                }
            }
            // The flash is drawn on the second paint after the hit only, so it appears for a
            // single frame.
            if (flashPending) {
                flashFrames++;
                if (flashFrames == 2) {
                    g.drawImage(flashImage, leftMargin, margin, 0);
                    flashPending = false;
                    flashFrames = 0;
                }
            }
        }
        // Shuffle view: the level picture with a red bar and a prompt; the key 1 handler in
        // keyPressed saves and switches to gameState.
        if (gameState.shuffling) {
            try {
                System.gc();
                Runtime.getRuntime().gc();
                g.drawImage(levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(255, 0, 0);
                // fillRect takes a width and a height, so this band starts at y 290 and runs past
                // the bottom of the 320-pixel layout.
                g.fillRect(0, 290, screenWidth, 300);
                TextRenderer.setFontIndex(0);
                TextRenderer.drawText(g, "     Press 1 to continue...", 0, screenHeight - 20);
            } catch (Exception e) {
                System.err.println("Exception in paint method of MainImageCanvas : " + e.toString());
            }
        } else if (gameState.isActive() && mainImageShown && !puzzleSolved) {
            try {
                System.gc();
                Runtime.getRuntime().gc();
                g.drawImage(levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(okImage, 1, screenHeight - okImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
            } catch (Exception e) {
                // On a drawing error the message is shown as an Alert and the painting thread
                // sleeps 5 seconds before logging.
                String message = "err in mainImage view 111 " + e.toString();
                Alert alert = new Alert("Info");
                alert.setString(message);
                game.display.setCurrent(alert);
                try {
                    Thread.sleep(5000L);
                } catch (Exception ignored) {
                }
                System.err.println("Exception in paint method of MainImageCanvas : " + e.toString());
            }
        } else if (puzzleSolved) {
            try {
                System.gc();
                Runtime.getRuntime().gc();
                // the pause comes once, before the congratulations first show
                if (congratsImage == null)
                    Thread.sleep(1500L);
                g.setColor(255, 0, 0);
                // Red band from y 270 down to the bottom, as the background for the prompts.
                g.fillRect(0, 270, screenWidth, screenHeight);
                g.setColor(255, 255, 255);
                game.playSound(3);
                TextRenderer.setFontIndex(1);
                if (congratsImage == null) {
                    congratsImage = Image.createImage("/congratulations.png");
                }
                g.drawImage(congratsImage, 49, 79, 0);
                TextRenderer.setFontIndex(0);
                TextRenderer.drawText(g, "You have solved the puzzle", screenWidth / 2 - 85, 220);
                TextRenderer.setFontIndex(0);
                TextRenderer.drawText(g, "     Press Joystick to continue...", 0, screenHeight - 30);
            } catch (Exception e) {
                System.out.println("Excp in paint() method of MainImageCanvas : " + e.toString());
                return;
            }
        }
    }

    /**
     * Game loop, one pass per 50 ms wait plus work. Each pass steps the moving rectangle one pixel
     * along its diagonal, steps the selection by 4 pixels for the held key, advances the game-over
     * and timer counters, and requests repaints. It exits when renderThread no longer names the
     * current thread, and it parks on wait while running is false.
     */
    public final void run() {
        Thread thread = Thread.currentThread();
        try {
            while (thread == renderThread) {
                if (!running) {
                    try {
                        synchronized (this) {
                            // The flag is rechecked under the lock, so a notify from showNotify
                            // that comes between the first check and wait is not lost.
                            if (!running)
                                wait();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // movingRight steps up and to the right (x+1, y-1) until the top margin turns
                    // it to movingDown or the right edge turns it to movingUp; at a corner the
                    // later check wins. From the start at (15, 50) it takes 15 steps to reach (30,
                    // 35).
                    if (movingRight) {
                        if (mobileY >= margin) {
                            if (mobileX != (screenWidth - leftMargin - mobileRectImage.getWidth())) {
                                mobileX = mobileX + 1;
                                mobileY = mobileY - 1;   
                            }
                            // Keeps y from passing the top margin, so the equality check below can
                            // end the leg.
                            if (mobileY < margin) {
                                mobileY = margin;
                            }
                            if (mobileY == margin) {
                                movingRight = false;
                                movingDown = true;
                                movingUp = false;
                                movingLeft = false;
                            }
                            if (mobileX == (screenWidth - leftMargin - mobileRectImage.getWidth())) {
                                movingRight = false;
                                movingDown = false;
                               
                                movingUp = true;
                                movingLeft = false;
                            }
                        }
                        repaint();
                    }
                    
                    
                    // movingDown steps down and to the right (x+1, y+1); the bottom edge switches
                    // to movingRight and the right edge to movingLeft. The blocks run in order, so
                    // a leg switched on by an earlier block takes its first step in the same pass,
                    // as when (30, 35) turns down and moves on to (31, 36).
                    if (movingDown) {
                        if (mobileX != (screenWidth - leftMargin - mobileRectImage.getWidth())) {
                            mobileX = mobileX + 1;
                            mobileY = mobileY + 1;
                            if (mobileX >= (screenWidth - leftMargin - mobileRectImage.getWidth())) {
                                mobileX = (screenWidth - leftMargin - mobileRectImage.getWidth());
                            }
                            if (mobileY == (screenHeight - margin - mobileRectImage.getHeight())) {
                                movingDown = false;
                                movingUp = false;
                                movingRight = true;
                                movingLeft = false;
                            }
                            if (mobileX == (screenWidth - leftMargin - mobileRectImage.getWidth())) {
                                movingDown = false;
                               
                                movingUp = false;
                                movingRight = false;
                                movingLeft = true;
                            }
                    }
                        repaint();
                    }
                    
                    
                    // movingLeft steps down and to the left (x-1, y+1); the left edge switches to
                    // movingDown and the bottom edge to movingUp, with the bottom check last so it
                    // wins at a corner.
                    if (movingLeft) {
                        if (mobileY != (screenHeight - margin - mobileRectImage.getHeight())) {
                            mobileX = mobileX - 1;
                            mobileY = mobileY + 1;
                            if (mobileY >= (screenHeight - margin - mobileRectImage.getHeight())) {
                                mobileY = (screenHeight - margin - mobileRectImage.getHeight());
                            }
                            if (mobileX == leftMargin) {
                                movingUp = false;
                                movingLeft = false;
                                movingDown = true;
                                movingRight = false;
                            }
                            if (mobileY == (screenHeight - margin - mobileRectImage.getHeight())) {
                                movingUp = true;
                                movingLeft = false;
                                movingDown = false;
                                movingRight = false;
                            }
                    }
                        repaint();
                    }
                   
                    // movingUp steps up and to the left (x-1, y-1); the left edge switches to
                    // movingRight and the top margin to movingLeft.
                    if (movingUp) {
                        if (mobileX != leftMargin) {
                            if (mobileY <= (screenHeight - margin)) {
                                if (mobileY != margin) {
                                    mobileX = mobileX - 1;
                                    mobileY = mobileY - 1;
                                    
                                   
                                }
                                if (mobileX < leftMargin) {
                                    mobileX = leftMargin;
                                }
                                if (mobileX == leftMargin) {
                                    movingUp = false;
                                    movingRight = true;
                                    movingDown = false;
                                    movingLeft = false;
                                }
                                if (mobileY == margin) {
                                    movingUp = false;
                                    movingRight = false;
                                    movingDown = false;
                                    movingLeft = true;
                                }
                            }
                        }
                        repaint();
                    }
                    
                    repaint();
                    // Only one held key acts per pass, in the order up, down, right, left.
                    if (upPressed) {
                        if (selectY > margin) {
                            selectY = selectY - 4;
                           
                        }
                        if (selectY <= margin) {
                            selectY = margin;
                        }
                    } else if (downPressed) {
                        // The bottom limit depends on half the selection height. With a 40-pixel
                        // image the selection steps while y is below 320 - 35 - 20 - 13 = 252, and
                        // otherwise it snaps to 256.
                        if (selectY < (screenHeight - margin - selectRectImage.getHeight() / 2 - 13)) {
                            selectY = selectY + 4;
                        } else {
                            selectY = (screenHeight - margin - selectRectImage.getHeight() / 2 - 9);
                        }
                    } else if (rightPressed) {
                        // The right limit keeps the selection's right side leftMargin pixels
                        // inside the screen edge.
                        if (selectX < (screenWidth - leftMargin - selectRectImage.getWidth())) {
                            selectX = selectX + 4;
                        } else {
                            selectX = (screenWidth - leftMargin - selectRectImage.getWidth());
                        }
                    } else if (leftPressed) {
                        if (selectX > leftMargin) {
                            selectX = selectX - 4;
                            
                        }
                        if (selectX <= leftMargin) {
                            selectX = leftMargin;
                        }
                    }
                    if (gameOver) {
                        gameOverTicks++;
                    }
                    // Every fifth pass outside game over moves the bar's left edge right by one
                    // and cuts its width by one.
                    if (!gameOver) {
                        frameTicks++;
                        if ((frameTicks % 5) == 0) {
                            timerX++;
                            timerWidth--;
                        }
                    }
                    // The bar starts at x 85, so it runs out after 116 shrinks, which is 580
                    // passes or at least 29 seconds at 50 ms each.
                    if (timerX > 200) {
                        gameOver = true;
                    }
                    // The timed wait paces the loop; a notify from showNotify can cut it short.
                    try {
                        synchronized (this) {
                            wait(50);
                        }
                    } catch (Exception e) {
                    }
                    repaint();
                }
            }
        } catch (Exception e) {
            // a hide that drops the images mid-loop ends this thread; the next show starts another
            renderThread = null;
        }
        
    }

    /**
     * Parks the loop, stops sound, and drops the images that showNotify and paint load, keeping
     * levelImage and okImage; showNotify must reload them before the next frame. The current level
     * number is saved through game.levelStore on every hide.
     */
    public final void hideNotify() {
        running = false;
        game.stopSound();
        frameImage = null;
        selectRectImage = null;
        mobileRectImage = null;
        selectedIconImage = null;
        unselectedIconImage = null;
        flashImage = null;
        correctImage = null;
        wrongImage = null;
        int i = 0;
        for (i = 0; i < 2; i++) {
            thumbnails[i] = null;
        }
        System.gc();
        tryAgainImage = null;
        congratsImage = null;
        game.levelStore.saveLevel(game.lev);
        System.gc();
    }

    /**
     * Clears only the held direction flag; fire and soft keys act on press alone.
     */
    public final void keyReleased(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                upPressed = false;
                return;

            case DOWN:
                downPressed = false;
                return;

            case RIGHT:
                rightPressed = false;
                return;

            case LEFT:
                leftPressed = false;
                return;
        }
    }

    /**
     * Returns the round to its start: the moving rectangle at (15, 50) heading up-right, the
     * selection centred, and counters, held keys and timer bar at their initial values, with
     * gameOver cleared. paint calls it once a game over has run its course.
     */
    public final void resetState() {
        movingUp = false;
        movingDown = false;
        movingLeft = false;
        movingRight = true;
        margin = 35;
        leftMargin = 15;
        upPressed = false;
        downPressed = false;
        rightPressed = false;
        leftPressed = false;
        mobileX = 15;
        mobileY = 50;
        selectX = screenWidth / 2;
        selectY = screenHeight / 2;
        correctCount = 0;
        flashFrames = 0;
        wrongCount = 0;
        timerX = 85;
        timerWidth = 120;
        gameOverTicks = 0;
        gameOver = false;
    }

    /**
     * Handles keys in two passes. Game actions set the held direction flags for run. Raw key codes
     * then trigger a shot (-20, -5 and KEY_NUM5), switch to the split view (-6), or save and
     * return to the menu (-7). KEY_NUM1 is checked on its own after the switch.
     */
    public final void keyPressed(int keyCode) {

        switch (getGameAction(keyCode)) {
            case UP:
                upPressed = true;
                break;
            case LEFT:
                leftPressed = true;
                break;
            case RIGHT:
                rightPressed = true;
                break;
            case DOWN:
                downPressed = true;
                break;
        }

        switch (keyCode) {
            case -20:
            case -5:
            case KEY_NUM5: {
                // Width and height are taken minus one, so the right and bottom edges are the last
                // pixel of the selection. With the moving rectangle at (100, 100) sized 60x40 and
                // a 20x20 selection, a hit needs selectX from 100 to 141 and selectY from 101 to
                // 120.
                int selectWidth = selectRectImage.getWidth() - 1;
                int selectHeight = selectRectImage.getHeight() - 1;
                int mobileWidth = mobileRectImage.getWidth();
                int mobileHeight = mobileRectImage.getHeight();
                // a hit needs the selection rectangle to lie inside the moving rectangle
                boolean hit = selectX >= mobileX && selectX <= mobileX + mobileWidth
                        && selectX + selectWidth >= mobileX && selectX + selectWidth <= mobileX + mobileWidth
                        && selectY > mobileY && selectY < mobileY + mobileHeight
                        && selectY + selectHeight > mobileY && selectY + selectHeight < mobileY + mobileHeight;
                if (hit) {
                    flashPending = true;
                    correctCount++;
                    wrongCount++;
                } else {
                    wrongCount++;
                    flashPending = false;
                }
                // Any miss ends the round at once, since the else branch always clears
                // flashPending.
                if (!flashPending) {
                    gameOver = true;
                }
                // The fourth hit hands over to the shuffle view: turning restartFlag off hides the
                // catch game and turning shuffling on shows the picture and prompt.
                if (correctCount == 4) {
                    gameState.restartFlag = false;
                    gameState.shuffling = true;
                    correctCount = 0;
                }
                // In the solved view the fire key leaves through a new LoadingScreen after setting
                // the MainMenuCanvas flags to modesActive.
                if (puzzleSolved) {
                    MainMenuCanvas.mainMenuActive = false;
                    MainMenuCanvas.modesActive = true;
                    loadingScreen = new LoadingScreen(game, menuScreen, this);
                    game.setDisplayable(loadingScreen);
                }
                break;
            }
            case -6:
                // The split view is reachable only when no shuffle, solved view or catch game is
                // in progress.
                if (!gameState.shuffling && !puzzleSolved && !gameState.restartFlag) {
                    if (mainImageShown) {
                        mainImageShown = false;
                    }
                    game.setDisplayable(gameState);
                }
                break;
            case -7:
                // Leaving the catch game saves the round, sets the picture-view and return flags,
                // and refreshes the menu layout before showing it.
                if (gameState.restartFlag) {
                    menuScreen.firstTime = false;
                    mainImageShown = true;
                    returnedToMenu = true;
                    System.out.println(" in mainimagecanvas right soft key main aaya   " + gameState.restartFlag + " " + gameState.shuffling);
                    saveState(gameState.restartFlag, gameState.shuffling);
                    System.out.println(" in mainimagecanvas right soft key main aaya  ");
                    menuScreen.updateLayout();
                    game.setDisplayable(menuScreen);
                }
                break;
        }
         // Key 1 in the shuffle view saves the flags and moves on to the split view.
         if (keyCode == KEY_NUM1) {
            if (gameState.shuffling) {
                saveState(gameState.restartFlag, gameState.shuffling);
                game.setDisplayable(gameState);
            }
        }
    }
}
