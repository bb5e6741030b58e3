package gui;

import gui.font.Font;

import org.lwjgl.opengl.GL11;

/**
 * One line of white text in the GUI's default font, centred vertically in the label's box.
 */
public class Label extends Widget {

    public enum HorizontalAligment {
        Left, Center
    }

    private String text;
    private final HorizontalAligment alignment;

    /**
     * A label with its text centred.
     */
    public Label(String text) {
        this(text, HorizontalAligment.Center);
    }

    public Label(String text, HorizontalAligment alignment) {
        this.text = text;
        this.alignment = alignment;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void render(GUI gui, int originX, int originY) {
        drawText(gui, originX + x, originY + y);
    }

    /**
     * Draws the text in the label's box at (left, top); without a font nothing is drawn.
     */
    protected void drawText(GUI gui, int left, int top) {
        Font font = gui.getDefaultFont();
        if (font == null) {
            // Without a default font nothing is drawn and no error is raised.
            return;
        }
        int textX = left;
        if (alignment == HorizontalAligment.Center) {
            // Integer halving: width 100 and text 60 give an offset of 20; text wider than the box
            // spills out on both sides.
            textX += (width - font.getWidth(text)) / 2;
        }
        GL11.glColor3f(1f, 1f, 1f);
        // Centred the same way vertically: height 30 and size 16 give top + 7.
        font.drawString(textX, top + (height - font.getSize()) / 2, text);
    }
}
