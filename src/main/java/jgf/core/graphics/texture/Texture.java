/*
 * Holds the GL name, target and size of one texture, keeps the reciprocal size for
 * texel-to-coordinate maths, and skips repeated glBindTexture calls through a cache shared by all
 * instances.
 */
package jgf.core.graphics.texture;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector4f;

public class Texture {

    /**
     * The last id bound through bind(). Call reset() after any binding made elsewhere, or bind()
     * may skip a call it needs.
     */
    private static int activeTextureId = -1;
    private int target;
    private int textureID;
    private int height;
    private int width;
    private float invertWidth = 0;
    private float invertHeight = 0;

    public Texture(int target, int textureID, int height, int width) {
        this.target = target;
        this.textureID = textureID;

        this.height = height;
        this.width = width;

        this.invertWidth = 1f / width;
        this.invertHeight = 1f / height;
    }

    public int getHeight() {
        return height;
    }

    public int getTarget() {
        return target;
    }

    public int getTextureID() {
        return textureID;
    }

    public int getWidth() {
        return width;
    }

    public void bind() {
        if (activeTextureId != textureID) {
            GL11.glBindTexture(target, textureID);
            activeTextureId = textureID;
        }
    }

    /**
     * Insets one texel on each side and returns (x1, x2, y1, y2) as (x, y, z, w); with width 256,
     * x1 0 and x2 32 gives 1/256 and 31/256.
     */
    public Vector4f getSubImageTexCoords(int x1, int y1, int x2, int y2, Vector4f dest) {
        if (dest == null) {
            dest = new Vector4f();
        }

        dest.set((x1 + 1) * invertWidth,
                (x2 - 1) * invertWidth,
                (y1 + 1) * invertHeight,
                (y2 - 1) * invertHeight);
        return dest;
    }

    public static void reset() {
        activeTextureId = -1;
    }
}
