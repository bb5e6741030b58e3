/*
 * Builds Textures either from PNG classpath resources or as empty depth textures for shadow maps,
 * and needs a current GL context for every call. The public load overloads only choose the target,
 * the stored format and the filters. They then hand over to one private loader, which generates an
 * id, decodes the PNG, binds through Texture.bind() so that it shares that cache, sets filtering
 * and wrapping, uploads level 0 and may build mipmaps. createShadowMapTexture binds and configures
 * in the same order but allocates storage with no pixel data.
 */
package jgf.core.graphics.texture;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import de.matthiasmann.twl.utils.PNGDecoder;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBDepthTexture;
import org.lwjgl.opengl.ARBFramebufferObject;
import org.lwjgl.opengl.ARBShadow;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class TextureFactory {

    public static final int FILTER_LINER = GL11.GL_LINEAR;

    public static final int FILTER_NEAREST = GL11.GL_NEAREST;

    public static final int FILTER_MIPMAP_LINEAR = GL11.GL_LINEAR_MIPMAP_LINEAR;

    public static final int FILTER_MIPMAP_NEAREST = GL11.GL_NEAREST_MIPMAP_NEAREST;

    /**
     * The mipmap filters apply to minification only; magnification takes the matching nearest or
     * linear filter, the only ones GL accepts there.
     */
    public static Texture createTextureFromResource(String resourceName, boolean repeat,
            boolean mipmap, boolean filter) throws IOException {
        Texture tex = null;
        // There are four cases. Mipmap with filter gives LINEAR_MIPMAP_LINEAR with LINEAR; mipmap
        // alone gives NEAREST_MIPMAP_NEAREST with NEAREST; filter alone gives LINEAR for both;
        // neither gives NEAREST for both.
        if (mipmap) {
            if (filter) {
                tex = createTextureFromResource(resourceName, GL11.GL_TEXTURE_2D, GL11.GL_RGBA,
                        FILTER_MIPMAP_LINEAR, FILTER_LINER, repeat);
            } else {
                tex = createTextureFromResource(resourceName, GL11.GL_TEXTURE_2D, GL11.GL_RGBA,
                        FILTER_MIPMAP_NEAREST, FILTER_NEAREST, repeat);
            }
        } else if (filter) {
            tex = createTextureFromResource(resourceName, GL11.GL_TEXTURE_2D, GL11.GL_RGBA,
                    FILTER_LINER, FILTER_LINER, repeat);
        } else {
            tex = createTextureFromResource(resourceName, GL11.GL_TEXTURE_2D, GL11.GL_RGBA,
                    FILTER_NEAREST, FILTER_NEAREST, repeat);
        }
        return tex;
    }

    /**
     * Same as filter true and mipmap false: linear in both directions.
     */
    public static Texture createTextureFromResource(String resourceName, boolean repeat)
            throws IOException {
        return createTextureFromResource(resourceName, GL11.GL_TEXTURE_2D, GL11.GL_RGBA,
                FILTER_LINER, FILTER_LINER, repeat);
    }

    /**
     * Filters pass through unchecked. Every public overload uses GL_TEXTURE_2D and GL_RGBA, so the
     * loader's 2D branch always runs for them.
     */
    public static Texture createTextureFromResource(String resourceName, boolean repeat,
            int minFilter, int magFilter) throws IOException {
        return createTextureFromResource(resourceName, GL11.GL_TEXTURE_2D, GL11.GL_RGBA,
                minFilter, magFilter, repeat);
    }

    private static Texture createTextureFromResource(String resourceName, int target,
            int dstPixelFormat, int minFilter, int magFilter, boolean repeat) throws IOException {
        int srcPixelFormat = 0;

        // create the texture ID for this texture
        int textureID = createTextureID();

        BufferedInputStream bis = new BufferedInputStream(TextureFactory.class.
                getResourceAsStream(resourceName));

        PNGDecoder decoder;
        ByteBuffer textureBuffer;
        try {
            decoder = new PNGDecoder(bis);

            // Alpha decides 4 or 3 bytes a pixel; a 64x32 RGB image needs 64*32*3 = 6144 bytes
            // with a row stride of 64*3 = 192.
            int perPixel = decoder.hasAlpha() ? 4 : 3;

            // load texture from PNG file
            textureBuffer = BufferUtils.createByteBuffer(decoder.getWidth() * decoder.
                    getHeight() * perPixel);
            // Flipped decoding stores the bottom row first, which matches GL's lower-left texture
            // origin.
            decoder.decodeFlipped(textureBuffer, decoder.getWidth() * perPixel,
                    perPixel == 4 ? PNGDecoder.Format.RGBA : PNGDecoder.Format.RGB);
        } finally {
            // Closes the stream whether or not decoding throws.
            bis.close();
        }
        // Decoding advanced the buffer position and LWJGL uploads from the position, so rewinding
        // makes the upload start at the first pixel.
        textureBuffer.rewind();

        // The constructor takes height before width.
        Texture texture = new Texture(target, textureID, decoder.getHeight(), decoder.getWidth());

        // bind the texture
        texture.bind();

        // Chosen from hasAlpha() like perPixel, so the GL source format matches the bytes that
        // were decoded.
        if (decoder.hasAlpha()) {
            srcPixelFormat = GL11.GL_RGBA;
        } else {
            srcPixelFormat = GL11.GL_RGB;
        }

        // set filtering and wrap mode
        if (target == GL11.GL_TEXTURE_2D) {
            GL11.glTexParameteri(target, GL11.GL_TEXTURE_MIN_FILTER, minFilter);
            GL11.glTexParameteri(target, GL11.GL_TEXTURE_MAG_FILTER, magFilter);
            if (repeat) {
                GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
                GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
            } else {
                GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
                GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
            }
        }

        // produce a texture from the byte buffer
        GL11.glTexImage2D(target, 0, dstPixelFormat, decoder.getWidth(), decoder.getHeight(), 0,
                srcPixelFormat, GL11.GL_UNSIGNED_BYTE, textureBuffer);

        // Mipmap levels come only from this call; without GL_ARB_framebuffer_object the texture
        // holds level 0 alone. A failure here is logged and the texture is still returned.
        boolean arbFboEnabled = GLContext.getCapabilities().GL_ARB_framebuffer_object;
        if (arbFboEnabled) {
            try {
                ARBFramebufferObject.glGenerateMipmap(target);
            } catch (Exception ex) {
                Logger.getLogger(TextureFactory.class.getName()).
                        log(Level.WARNING, null, ex);
            }
        }

        return texture;
    }



    public static Texture createShadowMapTexture(final int shadowMapWidth, final int shadowMapHeight) {

        final int target = GL11.GL_TEXTURE_2D;

        int textureID = createTextureID();

        Texture texture = new Texture(target, textureID, shadowMapHeight, shadowMapWidth);
        texture.bind();

        GL11.glTexParameteri(target, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(target, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
        GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);

        // Sampling compares the R texture coordinate against the stored depth with LEQUAL and
        // returns the result, expanded to intensity, instead of the raw depth.
        GL11.glTexParameteri(target, ARBShadow.GL_TEXTURE_COMPARE_MODE_ARB, ARBShadow.GL_COMPARE_R_TO_TEXTURE_ARB);
        GL11.glTexParameteri(target, ARBShadow.GL_TEXTURE_COMPARE_FUNC_ARB, GL11.GL_LEQUAL);
        GL11.glTexParameteri(target, ARBDepthTexture.GL_DEPTH_TEXTURE_MODE_ARB, GL11.GL_INTENSITY);

        // Null data allocates width x height depth storage with undefined contents, to be filled
        // by rendering into it, as FrameBufferObject does when it attaches with shadowMap true.
        GL11.glTexImage2D(target, 0, GL11.GL_DEPTH_COMPONENT, shadowMapWidth, shadowMapHeight, 0, GL11.GL_DEPTH_COMPONENT, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);

        return texture;
    }

    /**
     * Generates exactly one texture name; get(0) reads it regardless of the buffer position.
     */
    private static int createTextureID() {
        IntBuffer tmp = BufferUtils.createIntBuffer(1);
        GL11.glGenTextures(tmp);
        return tmp.get(0);
    }
}
