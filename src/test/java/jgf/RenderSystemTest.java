/*
 * Opens the shared test display through its RenderSystem and checks the window size, windowed mode
 * and the enabled texture and depth states. A second test toggles fullscreen twice and checks that
 * the window comes back at its earlier size.
 */
package jgf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

class RenderSystemTest {

    @Test
    void opensTheDisplayOfTheSizeAskedWithTheDrawingState() throws Exception {
        TestDisplay.open();
        // Every test gets the same RenderSystem, initialised only by the first open.
        RenderSystem renderSystem = TestDisplay.RENDER_SYSTEM;

        assertTrue(Display.isCreated());
        assertEquals(TestDisplay.WIDTH, renderSystem.getWidth());
        assertEquals(TestDisplay.HEIGHT, renderSystem.getHeight());
        assertEquals(TestDisplay.WIDTH, Display.getWidth());
        assertFalse(Display.isFullscreen());
        assertTrue(GL11.glIsEnabled(GL11.GL_TEXTURE_2D));
        assertTrue(GL11.glIsEnabled(GL11.GL_DEPTH_TEST));
    }

    @Test
    void togglesBetweenFullscreenAndTheWindow() throws Exception {
        TestDisplay.open();
        RenderSystem renderSystem = TestDisplay.RENDER_SYSTEM;

        renderSystem.toggleFullscreen();
        assertTrue(Display.isFullscreen());
        // The second toggle returns to the window, and the size read back is again 320 by 240.
        renderSystem.toggleFullscreen();
        assertFalse(Display.isFullscreen());
        assertEquals(TestDisplay.WIDTH, renderSystem.getWidth());
        assertEquals(TestDisplay.HEIGHT, renderSystem.getHeight());
    }
}
