package gui;

import gui.font.Font;

import org.lwjgl.opengl.GL11;

/**
 * Draws its widgets in 2D over what is on screen, in pixels with y growing downward. The GL
 * matrices and the state it changes are restored after each render.
 */
public class GUI {

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Panel root = new Panel();
    private Font defaultFont = null;

    /**
     * A GUI on the area of the screen from (x, y), GL's lower left corner, of width by height.
     */
    public GUI(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // The root has no box of its own, so it draws no border.
        root.setDrawBorder(false);
    }

    public void setDefaultFont(Font defaultFont) {
        this.defaultFont = defaultFont;
    }

    public Font getDefaultFont() {
        return defaultFont;
    }

    public void add(Widget widget) {
        root.add(widget);
    }

    public void render(float interpolation) {
        // The enables, colour, blending, depth and viewport state are saved here and restored by
        // glPopAttrib, so the scene's state survives the GUI.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_COLOR_BUFFER_BIT
                | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_VIEWPORT_BIT);
        GL11.glViewport(x, y, width, height);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // Top and bottom are swapped: y = 0 is the top edge and grows downward, in pixels of the
        // GUI's area.
        GL11.glOrtho(0, width, height, 0, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        root.render(this, 0, 0);

        // Modelview is popped first, then projection, so the matrix mode ends as modelview.
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopAttrib();
    }
}
