import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SpriteSheet {

    /**
     * Selected cell; in modes 1 to 6 only values 1 to 9 produce a picture, and other values leave
     * image as it was.
     */
    private int frame;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int frameCount;
    private String imageName;
    /**
     * The picture handed out by getImage; null until loadImage succeeds.
     */
    private Image image;
    /**
     * Source grid for modes 1 to 6; it must be supplied through setSheet before loadImage is
     * called in those modes.
     */
    private Image sheet = null;
    private int width;
    private int height;
    /**
     * Kept one below width by setWidth, giving the largest zero-based x coordinate.
     */
    private int maxX;
    private int maxY;
    /**
     * Returned by getCellWidth; renderFrame crops with its own 41-pixel column step and 33-pixel
     * row step, not with these fields.
     */
    private int cellWidth = 41;
    private int cellHeight = 45;
    private boolean visible = false;
    /**
     * Chooses the source in loadImage: 1 to 6 crop from the sheet, and anything else, including
     * the default 0, loads a JPEG resource.
     */
    int mode = 0;

    public SpriteSheet() {
    }

    /**
     * Does nothing when no image name is set, even in the sheet modes, where the name is not
     * otherwise used.
     */
    public final void loadImage() {
        if (imageName != null) {
            try {
                // All six mode branches behave the same way: a fresh mutable 40x33 image receives
                // the crop, and a frame above 9 skips cropping so image keeps its prior value.
                if (mode == 1) {
                    if (frame <= 9) {
                        renderFrame(Image.createImage(40, 33));
                        return;
                    }
                } else if (mode == 2) {
                    if (frame <= 9) {
                        renderFrame(Image.createImage(40, 33));
                        return;
                    }
                } else if (mode == 3) {
                    if (frame <= 9) {
                        renderFrame(Image.createImage(40, 33));
                        return;
                    }
                } else if (mode == 4) {
                    if (frame <= 9) {
                        renderFrame(Image.createImage(40, 33));
                        return;
                    }
                } else if (mode == 5) {
                    if (frame <= 9) {
                        renderFrame(Image.createImage(40, 33));
                        return;
                    }
                } else if (mode == 6) {
                    if (frame <= 9) {
                        renderFrame(Image.createImage(40, 33));
                        return;
                    }
                } else {
                    // The resource path is built from the name, so a name "hero" loads
                    // "/hero.jpg".
                    image = Image.createImage("/" + imageName + ".jpg");
                }
            } catch (Exception e) {
                // Any failure, such as a missing resource, is only printed, and image is left
                // unchanged.
                System.err.println("Exception in constructor :- " + e.toString());
            }
        }
    }

    // Copies cell number 'frame' (1..9, row by row in a 3x3 grid) of the sheet into newImage.
    private void renderFrame(Image newImage) {
        // The whole sheet is drawn at negative offsets so the wanted cell lands at the origin, and
        // the 40x33 target clips everything else; for frame 5 the sheet is drawn at (-41, -33), so
        // sheet pixels x 41..80 and y 33..65 fill the image.
        Graphics graphics = newImage.getGraphics();
        // A frame outside 1..9 matches no branch, so nothing is drawn and image is not replaced.
        if (this.frame == 1) {
            graphics.drawImage(this.sheet, 0, 0, 0);
            this.image = newImage;
        }
        if (this.frame == 2) {
            graphics.drawImage(this.sheet, -41, 0, 0);
            this.image = newImage;
        }
        if (this.frame == 3) {
            graphics.drawImage(this.sheet, -82, 0, 0);
            this.image = newImage;
        }
        if (this.frame == 4) {
            graphics.drawImage(this.sheet, 0, -33, 0);
            this.image = newImage;
        }
        if (this.frame == 5) {
            graphics.drawImage(this.sheet, -41, -33, 0);
            this.image = newImage;
        }
        if (this.frame == 6) {
            graphics.drawImage(this.sheet, -82, -33, 0);
            this.image = newImage;
        }
        if (this.frame == 7) {
            graphics.drawImage(this.sheet, 0, -66, 0);
            this.image = newImage;
        }
        if (this.frame == 8) {
            graphics.drawImage(this.sheet, -41, -66, 0);
            this.image = newImage;
        }
        if (this.frame == 9) {
            graphics.drawImage(this.sheet, -82, -66, 0);
            this.image = newImage;
        }
    }

    public final void setSheet(Image sheet) {
        this.sheet = sheet;
    }

    public final Image getImage() {
        return this.image;
    }

    public final void setFrame(int val) {
        this.frame = val;
    }

    public final void setFrameCount(int count) {
        this.frameCount = count;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final void setWidth(int val) {
        this.width = val;
        // A width of 176 gives maxX 175, and a width of 0 gives -1.
        this.maxX = this.width - 1;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setHeight(int val) {
        this.height = val;
        // Follows the same rule as setWidth: maxY is height minus one.
        this.maxY = this.height - 1;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Starts false; it is only stored here and is not checked by loadImage.
     */
    public final void setVisible(boolean val) {
        this.visible = val;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setImageName(String val) {
        this.imageName = val;
    }

    public final int getMaxX() {
        return this.maxX;
    }

    public final int getMaxY() {
        return this.maxY;
    }

    public final int getCellWidth() {
        return this.cellWidth;
    }

    public final int getCellHeight() {
        return this.cellHeight;
    }
}
