/*
 * Holds the data for one picture tile: its position, frame number, board slot and selected flag,
 * plus the image it shows. loadImage builds that image either by cutting a 72 x 87 cell out of a
 * shared sheet set with setSourceImage, when level is 1 to 6, or by loading a JPEG resource named by
 * setName for any other level.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageTile {

    private Image sheet = null;
    private Image currentImage;
    private int frame;
    private int x;
    private int frameX;
    private int y;
    private int frameY;
    private int index;
    /**
     * Fixed at 57 x 57 and only read through the getters.
     */
    private int frameWidth = 57;
    private int frameHeight = 57;
    private String imageName;
    private boolean selected = false;
    /**
     * Levels 1 to 6 select cutting from the sheet; any other value loads the JPEG.
     */
    int level = 0;

    /**
     * ImageTile constructor.
     */
    public ImageTile() {
    }

    /**
     * Does nothing without an image name, even in the sheet levels. All six sheet levels do the
     * same work: a fresh mutable 72 x 87 image is handed to cropFrame when frame is at most 9.
     * Load failures, including a missing resource, are printed and leave currentImage as it was.
     */
    public final void loadImage() {
        if (imageName != null) {
            try {
                if (level == 1) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (level == 2) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (level == 3) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (level == 4) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (level == 5) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (level == 6) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else {
                    currentImage = Image.createImage("/" + imageName + ".jpg");
                }

            } catch (Exception e) {
                System.err.println("Exception in constructor :- " + e.toString());
            }
        }
    }

    /**
     * Treats the sheet as a 3 x 3 grid numbered row by row from 1: the sheet is drawn shifted by
     * -72 per column and -87 per row so the chosen cell lands at the origin, e.g. frame 5 is
     * column 1, row 1, drawn at (-72, -87). Frame values outside 1 to 9 leave currentImage
     * unchanged.
     */
    private void cropFrame(Image currentImage) {
        Graphics g = currentImage.getGraphics();
        if (frame == 1) {
            g.drawImage(sheet, 0, 0, 0);
            this.currentImage = currentImage;
        }
        if (frame == 2) {
            g.drawImage(sheet, -72, 0, 0);
            this.currentImage = currentImage;
        }
        if (frame == 3) {
            g.drawImage(sheet, -144, 0, 0);
            this.currentImage = currentImage;
        }
        if (frame == 4) {
            g.drawImage(sheet, 0, -87, 0);
            this.currentImage = currentImage;
        }
        if (frame == 5) {
            g.drawImage(sheet, -72, -87, 0);
            this.currentImage = currentImage;
        }
        if (frame == 6) {
            g.drawImage(sheet, -144, -87, 0);
            this.currentImage = currentImage;
        }
        if (frame == 7) {
            g.drawImage(sheet, 0, -174, 0);
            this.currentImage = currentImage;
        }
        if (frame == 8) {
            g.drawImage(sheet, -72, -174, 0);
            this.currentImage = currentImage;
        }
        if (frame == 9) {
            g.drawImage(sheet, -144, -174, 0);
            this.currentImage = currentImage;
        }
    }

    /**
     * Must be set before loadImage in the sheet levels, since cropFrame draws from it.
     */
    public final void setSourceImage(Image image) {
        sheet = image;
    }

    /**
     * @return the image associated with this tile.
     */
    public final Image getImage() {
        return currentImage;
    }

    /**
     * Sets the frame offset into the sheet image of this ImageTile.
     *
     * @param frame int - the frame offset this object will paint.
     */
    public final void setValue(final int frame) {
        this.frame = frame;
    }

    /**
     * Sets the board slot, 1 to 9 row by row, this ImageTile stands in.
     *
     * @param index int - the slot.
     */
    public final void setIndex(final int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final int getTargetIndex() {
        return frame;
    }

    /**
     * frameX, where the border is drawn, is x - 1.
     */
    public final void setX(int x) {
        this.x = x;
        frameX = this.x - 1;
    }

    public final int getX() {
        return x;
    }

    /**
     * frameY, where the border is drawn, is y - 1.
     */
    public final void setY(int y) {

        this.y = y;
        frameY = this.y - 1;

    }

    public final int getY() {
        return y;
    }

    /**
     * Sets whether the tile is selected or not.
     *
     * @param selected boolean - whether the tile is selected.
     */
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the tile selected status.
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * Sets the name of the JPEG resource that loadImage loads when the tile
     * is not cut from the sheet.
     */
    public final void setName(final String imageName) {
        this.imageName = imageName;
    }

    public final int getFrameX() {
        return frameX;
    }

    public final int getFrameY() {
        return frameY;
    }

    public final int getFrameWidth() {
        return frameWidth;

    }

    public final int getFrameHeight() {
        return frameHeight;
    }
}
