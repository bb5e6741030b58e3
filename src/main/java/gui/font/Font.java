package gui.font;

import java.util.Map;

import jgf.core.graphics.texture.Texture;

import org.lwjgl.opengl.GL11;

/**
 * A bitmap font: glyphs cut from one texture page, drawn scaled to the size asked.
 */
public class Font {

    /**
     * A glyph's box on the page and its placement, in the page's pixels.
     */
    static class Glyph {
        int x, y, width, height, xOffset, yOffset, xAdvance;
    }

    private final String name;
    private final Texture texture;
    private final int lineHeight;
    private final Map<Character, Glyph> glyphs;
    private int size;

    Font(String name, Texture texture, int lineHeight, Map<Character, Glyph> glyphs) {
        this.name = name;
        this.texture = texture;
        this.lineHeight = lineHeight;
        this.glyphs = glyphs;
        // Starts at the line height, so glyphs are drawn at their page size (scale 1).
        this.size = lineHeight;
    }

    public String getName() {
        return name;
    }

    /**
     * The height of a line of text in pixels; the glyphs are scaled from the font's line height.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    Glyph getGlyph(char c) {
        // Null for a character the font lacks.
        return glyphs.get(c);
    }

    public int getWidth(String text) {
        float width = 0;
        for (int i = 0; i < text.length(); i++) {
            Glyph glyph = glyphs.get(text.charAt(i));
            if (glyph != null) {
                width += glyph.xAdvance;
            }
        }
        // Advances are summed in page pixels and scaled once: 10 + 12 with lineHeight 32 and size
        // 16 give 11. Missing characters add nothing.
        return Math.round(width * size / lineHeight);
    }

    /**
     * Draws the text in the current colour, its line's top left corner at (x, y), y growing
     * downward. Characters the font lacks are skipped.
     */
    public void drawString(float x, float y, String text) {
        // Float division; an int division would turn scales such as 16/32 into 0.
        float scale = (float) size / lineHeight;
        float invWidth = 1f / texture.getWidth();
        float invHeight = 1f / texture.getHeight();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        texture.bind();
        // The texture is bound before glBegin, since no binding may happen inside a Begin/End
        // pair, and one pair covers the whole string.
        GL11.glBegin(GL11.GL_QUADS);
        for (int i = 0; i < text.length(); i++) {
            Glyph glyph = glyphs.get(text.charAt(i));
            if (glyph == null) {
                continue;
            }
            float left = x + glyph.xOffset * scale;
            float top = y + glyph.yOffset * scale;
            float right = left + glyph.width * scale;
            float bottom = top + glyph.height * scale;
            // the page is stored bottom row first
            float u0 = glyph.x * invWidth;
            float u1 = (glyph.x + glyph.width) * invWidth;
            // glyph.y counts from the top: a glyph at y 64 on a page 256 high gets v0 = 0.75.
            float v0 = 1f - glyph.y * invHeight;
            float v1 = 1f - (glyph.y + glyph.height) * invHeight;
            GL11.glTexCoord2f(u0, v0);
            GL11.glVertex2f(left, top);
            GL11.glTexCoord2f(u1, v0);
            GL11.glVertex2f(right, top);
            GL11.glTexCoord2f(u1, v1);
            GL11.glVertex2f(right, bottom);
            GL11.glTexCoord2f(u0, v1);
            GL11.glVertex2f(left, bottom);
            // The pen moves by the scaled xAdvance, not the glyph width, so the font's spacing is
            // kept.
            x += glyph.xAdvance * scale;
        }
        GL11.glEnd();
    }
}
