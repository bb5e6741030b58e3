/*
 * Parses a small OBJ text for a textured square into a vertex buffer object, draws it with
 * identity matrices and samples pixels inside and outside to confirm where it landed.
 */
package jgf.loader.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import jgf.TestDisplay;
import jgf.core.graphics.VertexBufferObject;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class ObjLoaderTest {

    /**
     * Besides v, vt, vn and f lines, the text has comment, object, material, smoothing and blank
     * lines the import must get past; faces use 1-based v/vt/vn indices, two triangles sharing the
     * 1-3 diagonal.
     */
    private static final String QUAD = String.join("\n",
            "# a square of two triangles",
            "o quad",
            "v -0.5 -0.5 0",
            "v 0.5 -0.5 0",
            "v 0.5 0.5 0",
            "v -0.5 0.5 0",
            "vt 0 0",
            "vt 1 0",
            "vt 1 1",
            "vt 0 1",
            "vn 0 0 1",
            "usemtl none",
            "s off",
            "",
            "f 1/1/1 2/2/1 3/3/1",
            "f 1/1/1 3/3/1 4/4/1");

    @Test
    void readsTrianglesIntoAVboThatDraws() throws Exception {
        TestDisplay.open();
        VertexBufferObject vbo = ObjLoader.importAsVbo(new BufferedReader(new StringReader(QUAD)));

        GL11.glViewport(0, 0, TestDisplay.WIDTH, TestDisplay.HEIGHT);
        // With identity projection and modelview, vertex x from -0.5 to 0.5 maps onto the viewport
        // from WIDTH/4 to WIDTH*3/4, and likewise for y.
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        // Texturing is off so the square is drawn in the plain current colour, expected white
        // below.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        vbo.enable();
        vbo.render();
        vbo.disable();
        GL11.glEnable(GL11.GL_TEXTURE_2D);

        // the square covers the middle half of the screen in both directions
        assertEquals(0xffffff, TestDisplay.pixel(TestDisplay.WIDTH / 2, TestDisplay.HEIGHT / 2));
        assertEquals(0xffffff, TestDisplay.pixel(TestDisplay.WIDTH / 4 + 2, TestDisplay.HEIGHT * 3 / 4 - 2));
        // Two pixels left of the square's left edge, only the cleared black remains.
        assertEquals(0, TestDisplay.pixel(TestDisplay.WIDTH / 4 - 2, TestDisplay.HEIGHT / 2));
    }
}
