package jgf;

import java.util.logging.Level;
import java.util.logging.Logger;

import jgf.core.FrameworkException;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * Opens the LWJGL Display, windowed or fullscreen, and sets the GL state the drawing code expects:
 * 2D texturing and the depth test on.
 */
public class RenderSystem implements ISystem {

    private static final int DEFAULT_WIDTH = 800;
    private static final int DEFAULT_HEIGHT = 600;

    private final int width;
    private final int height;
    private final boolean fullscreen;
    private boolean initialized = false;

    /**
     * A window of the default size.
     */
    public RenderSystem() {
        this(DEFAULT_WIDTH, DEFAULT_HEIGHT, false);
    }

    public RenderSystem(int width, int height, boolean fullscreen) {
        this.width = width;
        this.height = height;
        this.fullscreen = fullscreen;
    }

    @Override
    public void init() throws FrameworkException {
        try {
            // The mode and the fullscreen flag are set together before create(), so the context
            // opens in the asked mode.
            Display.setDisplayModeAndFullscreen(fullscreen ? fullscreenMode() : windowMode());
            Display.create();
        } catch (LWJGLException ex) {
            throw new FrameworkException("Cannot open the display", ex);
        }

        // ColorMaterial turns texturing off and GUI turns the depth test off, each only for a
        // while; both expect these states to be on otherwise.
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // With LEQUAL, a surface drawn again at the same depth still passes.
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glClearColor(0f, 0f, 0f, 1f);
        initialized = true;
    }

    @Override
    public void destroy() {
        Display.destroy();
        initialized = false;
    }

    @Override
    public boolean isActive() {
        // False before init() and after destroy(), and while the window lacks focus.
        return initialized && Display.isActive();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    public int getWidth() {
        // Read from the current mode, which after falling back to the desktop mode may differ from
        // the asked size.
        return Display.getDisplayMode().getWidth();
    }

    public int getHeight() {
        return Display.getDisplayMode().getHeight();
    }

    /**
     * Switches between the window and a fullscreen mode; the GL context stays.
     */
    public void toggleFullscreen() {
        try {
            Display.setDisplayModeAndFullscreen(Display.isFullscreen() ? windowMode() : fullscreenMode());
        } catch (LWJGLException ex) {
            // A failed switch is only logged; no exception reaches the caller.
            Logger.getLogger(RenderSystem.class.getName()).log(Level.WARNING, "Cannot switch fullscreen", ex);
        }
    }

    private DisplayMode windowMode() {
        return new DisplayMode(width, height);
    }

    /**
     * A fullscreen mode of the asked size when the screen has one, else the desktop's mode.
     */
    private DisplayMode fullscreenMode() throws LWJGLException {
        for (DisplayMode mode : Display.getAvailableDisplayModes()) {
            // Returns the first listed mode with this width and height, whatever its bit depth and
            // refresh rate.
            if (mode.getWidth() == width && mode.getHeight() == height && mode.isFullscreenCapable()) {
                return mode;
            }
        }
        // Falls back to the desktop mode, so fullscreen may come up at a size other than the one
        // asked.
        return Display.getDesktopDisplayMode();
    }
}
