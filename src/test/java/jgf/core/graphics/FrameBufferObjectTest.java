package jgf.core.graphics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import jgf.TestDisplay;
import jgf.core.graphics.texture.TextureFactory;

import org.junit.jupiter.api.Test;

class FrameBufferObjectTest {

    @Test
    void shadowMapTextureMakesACompleteDepthTarget() throws Exception {
        TestDisplay.open();
        FrameBufferObject fbo = new FrameBufferObject();
        assertTrue(fbo.create() > 0);

        fbo.attachToTexture(TextureFactory.createShadowMapTexture(256, 256), true);
        fbo.bind();
        fbo.unbind();
    }
}
