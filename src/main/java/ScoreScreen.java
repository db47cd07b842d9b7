/*
 * Draws a high score table of six rows from the record store "ScoreRs". On key code -6 it returns
 * to the game or to the main menu, depending on fromGame. Button images are loaded in showNotify
 * and dropped in hideNotify, so they exist only while the canvas is shown. Each row is read
 * through getPlayerName and getScore, which open and close the store on every call, so one paint
 * opens it up to eighteen times.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class ScoreScreen extends Canvas
{
    public ScoreScreen(JesusMain app, MainMenuCanvas mainMenu, boolean fromGame, MainImageCanvas gameScreen)
    {
        // Row i of the table is drawn at rowY + i*15, so rows 1 to 6 sit at y 50 to 125, below the
        // header band at rowY.
        columnX = 40;
        rowY = 35;
        this.app = app;
        this.mainMenu = mainMenu;
        this.fromGame = fromGame;
        this.gameScreen = gameScreen;
        width = 240;
        height = 320;
        setFullScreenMode(true);
    }

    public final void showNotify()
    {
        try
        {
            okImage = Image.createImage("/ok.png");
            backImage = Image.createImage("/back.png");
        }
        catch(Exception exception)
        {
            System.out.println("Error Highscore " + exception);
        }
    }

    public final void hideNotify()
    {
        // Dropping the images frees memory while the canvas is hidden; showNotify loads them again
        // before the next showing.
        cachedImage = null;
        okImage = null;
        backImage = null;
    }

    public final void paint(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);
        g.setColor(255, 255, 255);
        g.drawRect(0, 0, width - 2, height - 2);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.setColor(255, 255, 255);
        g.drawString("High Scores", (width - Font.getDefaultFont().stringWidth("High Scores")) / 2, 5, 0);
        g.setColor(255, 0, 0);
        // The red header band spans x 28 to 208 and y 34 to 49, behind the Name and Moves labels.
        g.fillRect(columnX - 12, rowY - 1, width - 60, 15);
        g.setColor(0, 0, 0);
        TextRenderer.setFontIndex(0);
        TextRenderer.drawText(g, "Name", columnX - 5, rowY);
        TextRenderer.drawText(g, "Moves", columnX + 95, rowY);
        g.setColor(255, 255, 255);
        // The rounded frame starts at y 30 and is rowY + 81 + 15 = 131 pixels tall, enclosing the
        // six rows.
        g.drawRoundRect(columnX - 12, rowY - 5, width - 60, rowY + 81 + 15, 12, 12);
        for(int i = 1; i <= 6; i++)
        {
            // "NONE" is the name stored for an empty slot and is drawn as dashes; a failed read
            // returns "" and is drawn as an empty name with its score.
            if(getPlayerName(i).equals("NONE"))
            {
                g.drawString("-----", columnX, rowY + i * 15, Graphics.TOP | Graphics.LEFT);
                g.drawString("-----", columnX + 100, rowY + i * 15, Graphics.TOP | Graphics.LEFT);
            } else
            {
                TextRenderer.setFontIndex(0);
                TextRenderer.drawText(g, getPlayerName(i), columnX - 5, rowY + i * 15);
                TextRenderer.drawText(g, getScore(i), columnX + 105, rowY + i * 15);
            }
            g.drawLine(columnX - 12, rowY + i * 15, width - 32, rowY + i * 15);
        }

        g.setColor(0, 0, 0);
        g.drawImage(okImage, 2, height - okImage.getHeight() - 3, Graphics.TOP | Graphics.LEFT);
        if(fromGame)
        {
            g.drawImage(okImage, 2, height - okImage.getHeight() - 3, Graphics.TOP | Graphics.LEFT);
        } else
        {
            // Outside the game, the back image is drawn at the bottom right, opposite the ok image
            // at the bottom left.
            g.drawImage(backImage, width - backImage.getWidth(), getHeight() - backImage.getHeight() - 3, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Record row + 1 holds "name|moves"; the first record is a header
    private static String getScore(int row)
    {
        row++;
        String score = "0";
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore("ScoreRs", true);
            String entry = new String(recordstore.getRecord(row));
            // For "NONE|0" this gives "0". With no '|', the whole entry is returned, and on any
            // failure the default "0" stays.
            score = entry.substring(entry.lastIndexOf('|') + 1);
            recordstore.closeRecordStore();
        }
        catch(Exception exception)
        {
            System.out.println(exception.toString());
            if(recordstore != null)
                try { recordstore.closeRecordStore(); } catch(Exception closed) { }
        }
        return score;
    }

    private static String getPlayerName(int row)
    {
        row++;
        String name = "";
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore("ScoreRs", true);
            String entry = new String(recordstore.getRecord(row));
            // For "NONE|0" this gives "NONE". An entry without '|' makes substring throw, so the
            // name stays "".
            name = entry.substring(0, entry.lastIndexOf('|'));
            recordstore.closeRecordStore();
        }
        catch(Exception exception)
        {
            System.out.println(exception.toString());
            if(recordstore != null)
                try { recordstore.closeRecordStore(); } catch(Exception closed) { }
        }
        return name;
    }

    public final synchronized void keyPressed(int keyCode)
    {
        // Other keys are ignored; both target screens are passed in at construction and are not
        // rebuilt here.
        if(keyCode == -6)
        {
            if(fromGame)
            {
                app.setDisplayable(gameScreen);
                System.gc();
            } else
            {
                app.setDisplayable(mainMenu);
                System.gc();
            }
        }
    }

    private int columnX;
    private int rowY;
    private MainMenuCanvas mainMenu;
    private JesusMain app;
    private MainImageCanvas gameScreen;
    private boolean fromGame;
    private Image cachedImage;
    private Image okImage;
    private Image backImage;
    private int width;
    private int height;
}
