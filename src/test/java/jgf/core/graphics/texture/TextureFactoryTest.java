/*
 * Checks that loading a mipmapped texture raises no OpenGL error and leaves the magnification
 * filter at GL_NEAREST, since OpenGL accepts only NEAREST or LINEAR there.
 */
package jgf.core.graphics.texture;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jgf.TestDisplay;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class TextureFactoryTest {

    @Test
    void mipmappedTextureKeepsTheMagnificationFilterAsked() throws Exception {
        TestDisplay.open();
        // Drains any earlier error so the check below sees only this call's.
        GL11.glGetError();

        TextureFactory.createTextureFromResource("/resources/textures/city01.png", false, true, false);

        assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
        assertEquals(GL11.GL_NEAREST, GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER));
    }
}
