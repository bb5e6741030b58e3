/*
 * Checks the camera's frustum tests for spheres, cylinders and infinite bounds, and the ray a
 * viewport casts through its centre. The display opens once for the class, while JUnit builds a
 * new instance per test, so the constructor rebuilds projection, pose and frustum each time and
 * the ray test's move does not carry over.
 */
package jgf.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jgf.TestDisplay;
import jgf.bounding.BoundingCylinder;
import jgf.bounding.BoundingSphere;
import jgf.bounding.InfiniteBounding;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector3f;

class CameraTest {

    private final Camera camera = new Camera(45, 1, 100);

    @BeforeAll
    static void display() throws Exception {
        TestDisplay.open();
    }

    /**
     * A camera at the origin looking along (1, 0, 1), ratio 1.
     */
    CameraTest() {
        camera.setRatio(1);
        camera.updateProjection();
        camera.getTransformation().setPosition(0, 0, 0);
        camera.getTransformation().lookAt(10, 0, 10);
        // interpolate(1) puts the pose just set into use before the frustum planes are built from
        // it.
        camera.interpolate(1);
        camera.updateFrustum();
    }

    @Test
    void spheresInsideOutsideAndAcrossTheEdge() {
        BoundingSphere sphere = new BoundingSphere(2);
        // (20, 0, 20) lies on the view axis about 28 ahead, well inside the range of 100.
        assertEquals(IntersectType.Inside, camera.contains(new Vector3f(20, 0, 20), sphere));
        assertEquals(IntersectType.Outside, camera.contains(new Vector3f(-20, 0, -20), sphere));
        // the same volume, tested again from the plane that rejected it
        assertEquals(IntersectType.Inside, camera.contains(new Vector3f(10, 0, 10), sphere));
        // In turn: 90 degrees off to the side, high above the axis, and about 113 away, beyond
        // 100.
        assertEquals(IntersectType.Outside, camera.contains(new Vector3f(20, 0, -20), sphere));
        assertEquals(IntersectType.Outside, camera.contains(new Vector3f(20, 30, 20), sphere));
        assertEquals(IntersectType.Outside, camera.contains(new Vector3f(80, 0, 80), sphere));
        // 28 ahead the half width of the view is 28 * tan(22.5 degrees) = 11.7; side is (1, 0, -1)
        float edge = 11.7f / (float) Math.sqrt(2);
        assertEquals(IntersectType.Intersects,
                camera.contains(new Vector3f(20 + edge, 0, 20 - edge), sphere));
        // About 0.7 from the camera, the sphere of radius 2 straddles the near side of the
        // frustum.
        assertEquals(IntersectType.Intersects, camera.contains(new Vector3f(0.5f, 0, 0.5f), sphere));
    }

    @Test
    void infiniteBoundingIsUnknown() {
        assertEquals(IntersectType.Unknown, camera.contains(new Vector3f(), new InfiniteBounding()));
    }

    @Test
    void cylinderAheadAndBehind() {
        BoundingCylinder cylinder = new BoundingCylinder(1, 2, new Vector3f());
        assertEquals(IntersectType.Inside, camera.contains(new Vector3f(20, 0, 20), cylinder));
        assertEquals(IntersectType.Outside, camera.contains(new Vector3f(-20, 0, -20), cylinder));
    }

    @Test
    void rayThroughTheCentreIsTheViewDirection() {
        camera.getTransformation().setPosition(5, 5, 5);
        camera.getTransformation().lookAt(6, 4, 7);
        // From (5, 5, 5) towards (6, 4, 7) the view direction is (1, -1, 2), normalised below for
        // comparison; interpolate(1) brings the new pose into use first.
        camera.interpolate(1);
        ViewPort viewPort = new ViewPort(0, 0, TestDisplay.WIDTH, TestDisplay.HEIGHT, camera);
        viewPort.activate();

        Vector3f ray = viewPort.rayFromScreenPosition(TestDisplay.WIDTH / 2, TestDisplay.HEIGHT / 2, null);

        Vector3f expected = (Vector3f) new Vector3f(1, -1, 2).normalise();
        assertEquals(expected.x, ray.x, 1e-4);
        assertEquals(expected.y, ray.y, 1e-4);
        assertEquals(expected.z, ray.z, 1e-4);
    }
}
