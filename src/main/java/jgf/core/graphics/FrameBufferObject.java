/*
 * Wraps one framebuffer object from the EXT_framebuffer_object extension so drawing can go into a
 * Texture instead of the screen. create() must run first to get the id. attachToTexture() then
 * attaches the texture, either as depth for a shadow map or as colour attachment 0, and checks
 * that the framebuffer is complete. After that, bind() and unbind() bracket the drawing. The calls
 * share fboId, the attached texture and the shadowMap flag.
 */
package jgf.core.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import jgf.core.graphics.texture.Texture;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class FrameBufferObject {

    /**
     * Stays -1 until create() runs; bind() treats any value of zero or below as not created.
     */
    private int fboId = -1;
    private Texture attachedTexture = null;
    private boolean shadowMap = false;

    public FrameBufferObject() {
    }

    public int create() throws LWJGLException {
        // Throws before any GL call, so fboId keeps its earlier value.
        if (!GLContext.getCapabilities().GL_EXT_framebuffer_object) {
            throw new LWJGLException("GL_EXT_framebuffer_object not supported.");
        }

        // Integer.SIZE>>3 is 32>>3 = 4 bytes, room for exactly the one id that
        // glGenFramebuffersEXT writes; the relative get() reads it from position 0.
        IntBuffer buffer = ByteBuffer.allocateDirect(
                        Integer.SIZE>>3).order(ByteOrder.nativeOrder()
                        ).asIntBuffer();
        EXTFramebufferObject.glGenFramebuffersEXT(buffer);
        fboId = buffer.get();

        return fboId;
    }

    public void attachToTexture(Texture texture, boolean shadowMap) throws Exception {
        if(texture == null) {
            throw new NullPointerException("Texture is null");
        }

        // The fields are set before binding and before the check, so they hold the new texture
        // even when completenessCheck() throws.
        this.attachedTexture = texture;
        this.shadowMap = shadowMap;

        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, fboId);
        // A depth-only target has no colour attachment, so draw and read buffers are set to
        // GL_NONE, which keeps the check from reporting an incomplete draw or read buffer.
        if(shadowMap) {
            GL11.glDrawBuffer(GL11.GL_NONE);
            GL11.glReadBuffer(GL11.GL_NONE);
            EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, GL11.GL_TEXTURE_2D, attachedTexture.getTextureID(), 0);
        } else {
            EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, GL11.GL_TEXTURE_2D, attachedTexture.getTextureID(), 0);
        }

        try {
           completenessCheck();
        } catch (Exception ex) {
            // Unbinds before rethrowing, so a failed attach does not leave this framebuffer bound.
            EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
            throw ex;
        }
        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
    }

    /**
     * Returns true only for a complete framebuffer; each listed incomplete status becomes a
     * checked Exception naming fboId, and any other status a RuntimeException, so it never returns
     * false.
     */
    private boolean completenessCheck() throws Exception {

        int framebuffer = EXTFramebufferObject.glCheckFramebufferStatusEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT);
        switch (framebuffer) {
            case EXTFramebufferObject.GL_FRAMEBUFFER_COMPLETE_EXT:
                return true;
            case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT:
                throw new Exception("FrameBuffer: " + fboId + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT exception");
            case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT:
                throw new Exception("FrameBuffer: " + fboId + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT exception");
            case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT:
                throw new Exception("FrameBuffer: " + fboId + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT exception");
            case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT:
                throw new Exception("FrameBuffer: " + fboId + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT exception");
            case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT:
                throw new Exception("FrameBuffer: " + fboId + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT exception");
            case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT:
                throw new Exception("FrameBuffer: " + fboId + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT exception");
            default:
                throw new RuntimeException("Unexpected reply from glCheckFramebufferStatusEXT: " + framebuffer);
        }
    }

    public void bind() {
        // Returns early with no id or no texture, so nothing is bound or cleared.
        if(fboId <= 0) {
            return;
        }

        if(attachedTexture == null) {
            return;
        }

        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, fboId);
        // depth-only rendering into a shadow map: color writes stay masked until unbind(), so any
        // other framebuffer drawn to in between also gets no color
        GL11.glColorMask(!shadowMap, !shadowMap, !shadowMap, !shadowMap);
        // Only depth is cleared; the contents of a colour attachment carry over from the previous
        // pass.
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
    }

    public void unbind() {
        // Runs unconditionally, so it also restores the colour mask after a bind() that returned
        // early.
        EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
        GL11.glColorMask(true, true, true, true);
    }

    public Texture getAttachedTexture() {
        return attachedTexture;
    }

    public int getFboId() {
        return fboId;
    }

}
