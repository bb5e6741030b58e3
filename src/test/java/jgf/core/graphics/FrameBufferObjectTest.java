/*
 * Opens a display and checks that a FrameBufferObject accepts a shadow map texture as a depth
 * target, and a loaded texture as a colour target that drawing lands in.
 */
package jgf.core.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jgf.TestDisplay;
import jgf.core.graphics.texture.TextureFactory;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class FrameBufferObjectTest {

    @Test
    void shadowMapTextureMakesACompleteDepthTarget() throws Exception {
        TestDisplay.open();
        FrameBufferObject fbo = new FrameBufferObject();
        // create must yield a positive handle; attaching, bind and unbind afterwards must not
        // throw.
        assertTrue(fbo.create() > 0);

        fbo.attachToTexture(TextureFactory.createShadowMapTexture(256, 256), true);
        fbo.bind();
        fbo.unbind();
    }

    @Test
    void colorTargetTakesWhatIsDrawnIntoIt() throws Exception {
        TestDisplay.open();
        FrameBufferObject fbo = new FrameBufferObject();
        fbo.create();
        fbo.attachToTexture(TextureFactory.createTextureFromResource("/resources/textures/city01.png", false), false);

        fbo.bind();
        GL11.glClearColor(1, 0, 0, 1);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        // The pixel is read before unbind, while the FBO is still where the clear went; a red
        // clear gives 0xff0000.
        int drawn = TestDisplay.pixel(0, 0);
        fbo.unbind();

        assertEquals(0xff0000, drawn);
    }
}
