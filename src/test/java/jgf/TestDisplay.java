package jgf;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * The one LWJGL Display of a test run, for the tests that need a GL context.
 */
public final class TestDisplay {

    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;

    private TestDisplay() {
    }

    public static void open() throws LWJGLException {
        if (!Display.isCreated()) {
            Display.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
            Display.create();
        }
    }
}
