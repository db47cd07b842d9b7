/*
 * Shows a four-row high score table read from the record store "ScoreRs" and leaves it on a soft
 * key for either the puzzle canvas or the menu. Each row's record text is split at its last '|'
 * into a name and a move count. A row whose name part is "NONE" is drawn as dashes. Every paint
 * reads the rows again, and each getName or getMoves call opens and closes the store, so a filled
 * row costs three opens. showNotify loads the ok image that paint draws; hideNotify releases it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class HighScoreCanvas extends Canvas
{
  private MenuCanvas previousScreen=null;
  private JesusMain midlet=null;

  private PuzzleCanvas2 nextScreen;
  private boolean useNextScreen;

  private Image spareImage;
  private Image okImage;
  /**
   * Horizontal anchor of the table. Names are drawn at nameColumnX-5, move counts at +75 (their
   * heading at +59), and the highlight, border and separators start 12 pixels to its left.
   */
  private int nameColumnX =20;
  /**
   * Y of the header row. Data row i is drawn at rowTopY + i*15, so rows 1 to 4 sit at 40, 55, 70
   * and 85.
   */
  private int rowTopY=25;
  
  private int width;
  private int height;
  
  
  /**
   * useNextScreen decides where keyPressed goes: the puzzle canvas when true, the menu otherwise.
   */
  public HighScoreCanvas(JesusMain midlet, MenuCanvas previousScreen,
                                        boolean useNextScreen,
                                        PuzzleCanvas2 nextScreen)
    {
      this.midlet = midlet;
      this.previousScreen = previousScreen;
      this.useNextScreen = useNextScreen;
      this.nextScreen = nextScreen;
      this.setFullScreenMode(true);
      // The layout uses these fixed 128-pixel sizes rather than getWidth()/getHeight().
      width = 128;
      height = 128;
    }

  public final void showNotify()
  {
    try
    {
      // paint draws okImage and reads its height, so it is loaded on every show; hideNotify drops
      // it again.
      okImage = Image.createImage("/ok.png");
      Image.createImage("/back.png");
    }
    catch(Exception e)
    {
      System.out.println("Error Highscore "+e);
    }

  }
  public final void hideNotify()
  {
    spareImage = null;
    okImage = null;
  }

  public final void paint(Graphics g)
  {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, width, height);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,
                             Font.STYLE_BOLD,
                             Font.SIZE_SMALL));
	    // Clear screen to background-color
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, width, height);
    // Draw border around text-box
    g.setColor( 255, 255, 255 );
    g.drawRect( 0, 0, width - 2, height - 2 );
    
    
    g.setFont(Font.getFont(Font.FACE_MONOSPACE,
                           Font.STYLE_BOLD,
                           Font.SIZE_MEDIUM));

    g.setColor(255, 255, 255);
    g.drawString("High Scores",(width - Font.getDefaultFont().stringWidth("High Scores"))/2,3,0);

    // Draw highlight and columns headers
    g.setColor(255, 0, 0);

    // Highlight
    g.fillRect((nameColumnX - 12), (rowTopY - 1), width-16, 15);
    // Column-headers
    g.setColor( 0, 0, 0);
    TextRenderer.setFontIndex(0);
    TextRenderer.drawText(g,"Name",nameColumnX-5,rowTopY );
    TextRenderer.drawText(g,"Moves",nameColumnX+59,rowTopY);
        

    // Draw border around hiscore-box
   g.setColor(255, 255, 255 );
   // The border spans y 20 to 109, since its height is rowTopY+64 = 89, and it encloses the header
   // and all four rows.
   g.drawRoundRect((nameColumnX - 12), (rowTopY - 5), width-16, rowTopY+64, 12, 12);



	// Draw the score-table rows
    for (int i = 1 ; i <= 4 ; ++i)
	{
      // Only a stored name part of "NONE" gives dashes. A failed read returns "" and takes the
      // else branch, drawing an empty name and "0".
      if(getName(i).equals("NONE"))
      {
              g.drawString("---",nameColumnX,rowTopY+i*15,Graphics.TOP|Graphics.LEFT);
              g.drawString("---",nameColumnX+70,rowTopY+i*15,Graphics.TOP|Graphics.LEFT);
                               
      }
      else
      {
            // Names
             TextRenderer.setFontIndex(0);
             TextRenderer.drawText(g,getName(i),nameColumnX-5,rowTopY+i*15);
        // Moves
             TextRenderer.drawText(g,getMoves(i),nameColumnX+75,rowTopY+i*15);
      }
	  // The separator is drawn at the same y as the row's text, so it runs along the top of each
	  // row.
	  g.drawLine((nameColumnX - 12), (rowTopY+i*15), width-10, (rowTopY+i*15) );
	}
   g.setColor(0,0,0);
   // Unlike the table, the icon is placed from the real canvas height: 3 pixels above the bottom
   // edge.
   g.drawImage(okImage,2,getHeight()-okImage.getHeight()-3,Graphics.TOP | Graphics.LEFT);
  }

  

  /**
   * Row i is stored in record i+1 because record 1 holds a different value. Returns the text after
   * the last '|', so "NONE|0" gives "0". Returns "0" if the read fails. Each call opens and
   * closes the store.
   */
  private static String getMoves(int record)
    {
     // Kept as the result when opening, reading or splitting the record throws.
     String moves = "0";
     RecordStore rms=null;
     record+=1;
       try
        {
          rms =  RecordStore.openRecordStore("ScoreRs",true);
          byte[] storeddata=rms.getRecord(record);
          String s=new String(storeddata);
          // With no '|', lastIndexOf gives -1, so the +1 makes the whole record text the move
          // count.
          moves = s.substring(s.lastIndexOf('|')+1);
         
          rms.closeRecordStore();
         }
       catch(Exception ex)
       {
         System.out.println(ex.toString());
         if(rms!=null)
           try { rms.closeRecordStore(); } catch(Exception closed) { }
       }
     return moves;
    }

    /**
     * Returns the text before the last '|'. A record without '|' makes substring throw, which is
     * caught, so "" is returned. "" is also returned if the read fails.
     */
    private static String getName(int record)
    {
     String name="";
     RecordStore rms=null;
     record+=1;
       try
        {
          rms =  RecordStore.openRecordStore("ScoreRs",true);
         
          byte[] storeddata=rms.getRecord(record);
          String s=new String(storeddata);
          // The cut is at the last '|', so a name may itself contain '|': "A|B|3" gives "A|B".
          name = s.substring(0,s.lastIndexOf('|'));
         
          rms.closeRecordStore();
         }
       catch(Exception ex)
       {
         System.out.println(ex.toString());
         if(rms!=null)
           try { rms.closeRecordStore(); } catch(Exception closed) { }
       }
     return name;
    }

  /**
   * Only codes -6, -21 and 21 act; every other key is ignored.
   */
  public synchronized final void keyPressed(int code)
  {
    // Leave the high score screen
		if (code == -6 || code == -21 || code == 21) {
			if(useNextScreen)
			{
                         midlet.setDisplayable(this.nextScreen);
                         System.gc();
			}
			else
			{
                         midlet.setDisplayable(this.previousScreen);
                         System.gc();
			}
        }

  }

}
