/*
 * Keeps its action listeners in the order added, and processAction calls each of them once. It
 * draws the button as a filled box, orange when focused and grey otherwise, with a white outline
 * and its text on top.
 */
package gui;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * A label in a box that calls its action listeners when activated; the focused button is drawn
 * highlighted.
 */
public class Button extends Label {

    private final List<ActionListener> listeners = new ArrayList<ActionListener>();
    private boolean focused = false;

    public Button(String text) {
        super(text);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void processAction() {
        for (ActionListener listener : listeners) {
            listener.actionPerformed();
        }
    }

    @Override
    protected void render(GUI gui, int originX, int originY) {
        int left = originX + x;
        int top = originY + y;
        if (focused) {
            GL11.glColor3f(0.85f, 0.5f, 0.1f);
        } else {
            GL11.glColor3f(0.3f, 0.3f, 0.3f);
        }
        // The fill comes first so that the outline and the text are drawn over it; drawText sets
        // white again before it draws.
        fill(left, top, width, height);
        GL11.glColor3f(1f, 1f, 1f);
        outline(left, top, width, height);
        drawText(gui, left, top);
    }
}
