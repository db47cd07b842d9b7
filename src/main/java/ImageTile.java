/*
 * Holds the data for one picture tile: its size, frame number, vertical offset and active flag,
 * plus the image it shows. loadImage builds that image either by cutting a 72 x 87 cell out of a
 * shared sheet set with setSourceImage, when state is 1 to 6, or by loading a JPEG resource named by
 * setName for any other state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageTile {

    private Image sheet = null;
    private Image currentImage;
    private int frame;
    private int width;
    private int maxX;
    private int height;
    private int maxY;
    private int offsetY;
    /**
     * Fixed at 57 x 57 and only read through the getters.
     */
    private int cellWidth = 57;
    private int cellHeight = 57;
    private String imageName;
    private boolean active = false;
    /**
     * States 1 to 6 select cutting from the sheet; any other value loads the JPEG.
     */
    int state = 0;

    /**
     * ImageTile constructor.
     */
    public ImageTile() {
    }

    /**
     * Does nothing without an image name, even in the sheet states. All six sheet states do the
     * same work: a fresh mutable 72 x 87 image is handed to cropFrame when frame is at most 9.
     * Load failures, including a missing resource, are printed and leave currentImage as it was.
     */
    public final void loadImage() {
        if (imageName != null) {
            try {
                if (state == 1) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (state == 2) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (state == 3) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (state == 4) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (state == 5) {
                    if (frame <= 9) {
                        cropFrame(Image.createImage(72, 87));
                    }
                } else if (state == 6) {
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
     * Must be set before loadImage in the sheet states, since cropFrame draws from it.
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
     * Sets the y-axis offset for this ImageTile.
     *
     * @param offsetY int - the amount this tile should be offset on the y-axis.
     */
    public final void setIndex(final int offsetY) {
        this.offsetY = offsetY;
    }

    public final int getIndex() {
        return offsetY;
    }

    public final int getTargetIndex() {
        return frame;
    }

    /**
     * maxX is the last pixel column, width - 1.
     */
    public final void setX(int width) {
        this.width = width;
        maxX = this.width - 1;
    }

    public final int getX() {
        return width;
    }

    /**
     * maxY is the last pixel row, height - 1.
     */
    public final void setY(int height) {

        this.height = height;
        maxY = this.height - 1;

    }

    public final int getY() {
        return height;
    }

    /**
     * Sets whether the tile is active or not.
     *
     * @param active boolean - whether the tile is active.
     */
    public final void setSelected(final boolean active) {
        this.active = active;
    }

    /**
     * @return the tile active status.
     */
    public final boolean isSelected() {
        return active;
    }

    /**
     * Sets the name of the JPEG resource that loadImage loads when the tile
     * is not cut from the sheet.
     */
    public final void setName(final String imageName) {
        this.imageName = imageName;
    }

    public final int getFrameX() {
        return maxX;
    }

    public final int getFrameY() {
        return maxY;
    }

    public final int getFrameWidth() {
        return cellWidth;

    }

    public final int getFrameHeight() {
        return cellHeight;
    }
}
