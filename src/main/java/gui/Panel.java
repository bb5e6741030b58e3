/*
 * Draws its background and border in its own box. It then renders each child in the order added,
 * passing the panel's top left corner as the child's origin, so a child's position is relative to
 * the panel and nested panels add up.
 */
package gui;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;

/**
 * A box holding other widgets, with a background when one is set and a border unless it is
 * turned off.
 */
public class Panel extends Widget {

    private final List<Widget> children = new ArrayList<Widget>();
    private Color background = null;
    private boolean drawBorder = true;

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void add(Widget widget) {
        children.add(widget);
    }

    @Override
    protected void render(GUI gui, int originX, int originY) {
        int left = originX + x;
        int top = originY + y;
        if (background != null) {
            // glColor4ub keeps the colour's alpha, which the GUI's blending applies; without a
            // background only the border and the children are drawn.
            GL11.glColor4ub(background.getRedByte(), background.getGreenByte(), background.getBlueByte(),
                    background.getAlphaByte());
            fill(left, top, width, height);
        }
        if (drawBorder) {
            GL11.glColor3f(0.7f, 0.7f, 0.7f);
            outline(left, top, width, height);
        }
        // Children are drawn after the background and border, so they appear over them.
        for (Widget child : children) {
            child.render(gui, left, top);
        }
    }
}
