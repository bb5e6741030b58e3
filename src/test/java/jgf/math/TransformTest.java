/*
 * Checks Transform movement along its view and side axes, the matrix that use loads into OpenGL,
 * and InterpolatedTransform's blend between its previous and current step.
 */
package jgf.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.FloatBuffer;

import jgf.TestDisplay;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.ReadableVector3f;

class TransformTest {

    private static void assertVector(float x, float y, float z, ReadableVector3f v) {
        assertEquals(x, v.getX(), 1e-4);
        assertEquals(y, v.getY(), 1e-4);
        assertEquals(z, v.getZ(), 1e-4);
    }

    @Test
    void forwardFollowsTheViewAfterRotateAndLookAt() {
        Transform t = new Transform();
        t.setPosition(1, 2, 3);
        // A quarter turn about Y turns the view vector from +Z to +X, so forward(2) from x = 1
        // reaches x = 3.
        t.rotate((float) Math.PI / 2, FastMath.AXIS_Y);
        assertVector(1, 0, 0, t.getViewVector());
        t.forward(2);
        assertVector(3, 2, 3, t.getPosition());

        // From (3, 2, 3) the target lies along -Z; forward(4) reaches z = -1, and strafe(1) moves
        // x from 3 to 2.
        t.lookAt(3, 2, -7);
        t.forward(4);
        t.strafe(1);
        // looking along -Z, the side axis (up x view) is -X
        assertVector(2, 2, -1, t.getPosition());
    }

    @Test
    void usePlacesTheObjectAtItsPosition() throws Exception {
        TestDisplay.open();
        Transform t = new Transform();
        t.rotate(0.7f, FastMath.AXIS_Y);
        t.setPosition(4, 5, 6);

        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        t.use();
        FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, buffer);
        Matrix4f modelView = new Matrix4f();
        modelView.load(buffer);

        // The translation read back from the loaded matrix is the position, even though rotate was
        // called before setPosition.
        assertVector(4, 5, 6, MatrixHelper.getPosition(modelView, new org.lwjgl.util.vector.Vector3f()));
        // the local view axis +Z turned by the rotation
        assertEquals((float) Math.sin(0.7), modelView.m20, 1e-4);
    }

    @Test
    void interpolatedTransformBlendsTheLastTwoSteps() {
        InterpolatedTransform t = new InterpolatedTransform();
        t.setPosition(2, 0, 0);
        // update closes a step, so (2, 0, 0) becomes the previous position and (6, 4, 0) the
        // current one; interpolate blends them linearly into m30 and m31.
        t.update(0.05f);
        t.setPosition(6, 4, 0);

        t.interpolate(0);
        assertEquals(2, t.getMatrix().m30, 1e-4);
        t.interpolate(0.5f);
        assertEquals(4, t.getMatrix().m30, 1e-4);
        assertEquals(2, t.getMatrix().m31, 1e-4);
        t.interpolate(1);
        assertEquals(6, t.getMatrix().m30, 1e-4);
    }
}
