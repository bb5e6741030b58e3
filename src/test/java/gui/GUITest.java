/*
 * Renders a GUI panel with a label and two buttons onto the test display and reads pixels back to
 * find the background, text and a difference between a plain and a focused button. It also checks
 * that the projection matrix set before drawing is unchanged afterwards and that depth testing and
 * texturing are enabled. A second test calls a button's action with two listeners attached.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.font.FontFactory;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import jgf.TestDisplay;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.Color;

class GUITest {

    /**
     * The panel's background (0x28, 0x50, 0xa0) packed as 0xRRGGBB.
     */
    private static final int BACKGROUND = 0x2850a0;

    /**
     * The colour at a GUI pixel, y growing downward.
     */
    private static int pixel(int x, int y) {
        // Flips y: GUI row 0 is GL row HEIGHT - 1, so GUI (300, 60) reads GL row 179.
        return TestDisplay.pixel(x, TestDisplay.HEIGHT - 1 - y);
    }

    @Test
    void drawsBackgroundTextAndTheFocusedButtonOverTheSceneState() throws Exception {
        TestDisplay.open();
        GUI gui = new GUI(0, 0, TestDisplay.WIDTH, TestDisplay.HEIGHT);
        gui.setDefaultFont(FontFactory.createFontFromResource("BASIC_FONT", "/resources/fonts/basic.fnt"));
        Panel panel = new Panel();
        panel.set(0, 0, TestDisplay.WIDTH, TestDisplay.HEIGHT);
        panel.setBackground(new Color(0x28, 0x50, 0xa0));
        Label label = new Label("Score: 0", Label.HorizontalAligment.Left);
        label.set(10, 10, 200, 40);
        Button plain = new Button("Quit");
        plain.set(10, 100, 140, 50);
        Button focused = new Button("Quit");
        focused.set(170, 100, 140, 50);
        focused.setFocused(true);
        panel.add(label);
        panel.add(plain);
        panel.add(focused);
        gui.add(panel);

        // A perspective projection is loaded first, so the test can tell whether rendering the GUI
        // leaves the scene's projection in place.
        GL11.glViewport(0, 0, TestDisplay.WIDTH, TestDisplay.HEIGHT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glFrustum(-1, 1, -1, 1, 1, 10);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        FloatBuffer before = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, before);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

        gui.render(0);

        // A point inside the panel but clear of the label and the buttons shows only the
        // background.
        assertEquals(BACKGROUND, pixel(300, 60));
        int text = 0;
        // Scans the label's 200 by 40 box; more than 50 pixels off the background means text was
        // drawn.
        for (int x = 10; x < 210; x++) {
            for (int y = 10; y < 50; y++) {
                if (pixel(x, y) != BACKGROUND) {
                    text++;
                }
            }
        }
        assertTrue(text > 50, "text pixels: " + text);
        // The same offset inside each button: the plain one is off the background, and the focused
        // one differs from the plain one.
        assertNotEquals(BACKGROUND, pixel(15, 105));
        assertNotEquals(pixel(15, 105), pixel(175, 105));

        FloatBuffer after = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, after);
        // FloatBuffer equality compares the remaining 16 values, so the projection is the same
        // after render.
        assertEquals(before, after);
        assertTrue(GL11.glIsEnabled(GL11.GL_DEPTH_TEST));
        assertTrue(GL11.glIsEnabled(GL11.GL_TEXTURE_2D));
        // Resets the projection to identity, so later tests on the shared display do not start
        // from this frustum.
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
    }

    @Test
    void processActionCallsEveryListener() {
        List<String> calls = new ArrayList<>();
        Button button = new Button("Start game");
        button.addActionListener(() -> calls.add("first"));
        button.addActionListener(() -> calls.add("second"));

        // Listeners run in the order they were added.
        button.processAction();

        assertEquals(List.of("first", "second"), calls);
    }
}
