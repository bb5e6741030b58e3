package gui;

import org.lwjgl.opengl.GL11;

/**
 * The common base of the GUI's parts: a box in pixels, y growing downward, placed relative to its
 * parent's top left corner.
 */
public abstract class Widget {

    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public void set(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosition(int x, int y) {
        setX(x);
        setY(y);
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Draws the widget, its parent's top left corner being at (originX, originY).
     */
    protected abstract void render(GUI gui, int originX, int originY);

    /**
     * Fills a box in the current colour.
     */
    protected static void fill(int left, int top, int width, int height) {
        // Texturing is turned off so the box takes the plain current colour; Font.drawString turns
        // it back on for text.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_QUADS);
        // Integer corners cover the pixels from left to left + width - 1.
        GL11.glVertex2i(left, top);
        GL11.glVertex2i(left + width, top);
        GL11.glVertex2i(left + width, top + height);
        GL11.glVertex2i(left, top + height);
        GL11.glEnd();
    }

    /**
     * Draws the edge of a box in the current colour, on the box's outer pixels.
     */
    protected static void outline(int left, int top, int width, int height) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        // Vertices sit on pixel centres, so the loop covers the box's outer pixels: left 10 and
        // width 20 give lines at 10.5 and 29.5.
        GL11.glVertex2f(left + 0.5f, top + 0.5f);
        GL11.glVertex2f(left + width - 0.5f, top + 0.5f);
        GL11.glVertex2f(left + width - 0.5f, top + height - 0.5f);
        GL11.glVertex2f(left + 0.5f, top + height - 0.5f);
        GL11.glEnd();
    }
}
