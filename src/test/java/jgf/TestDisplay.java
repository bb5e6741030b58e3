package jgf;

import java.nio.ByteBuffer;

import jgf.core.FrameworkException;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * The one Display of a test run, opened through the program's RenderSystem, for the tests that
 * need a GL context.
 */
public final class TestDisplay {

    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;
    /**
     * This is shared by the whole test run, so there is only ever one Display.
     */
    public static final RenderSystem RENDER_SYSTEM = new RenderSystem(WIDTH, HEIGHT, false);

    private TestDisplay() {
    }

    public static void open() throws FrameworkException {
        // Calling open() more than once does nothing after the first time.
        if (!RENDER_SYSTEM.isInitialized()) {
            RENDER_SYSTEM.init();
        }
    }

    /**
     * The colour drawn at a pixel, 0xRRGGBB, y growing upward as in GL.
     */
    public static int pixel(int x, int y) {
        ByteBuffer rgb = BufferUtils.createByteBuffer(3);
        GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, rgb);
        // Java bytes are signed, and masking with 0xff turns, for example, -36 into 220.
        return (rgb.get(0) & 0xff) << 16 | (rgb.get(1) & 0xff) << 8 | (rgb.get(2) & 0xff);
    }
}
