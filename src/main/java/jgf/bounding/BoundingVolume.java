package jgf.bounding;

import jgf.math.Plane;

import org.lwjgl.util.vector.ReadableVector3f;
import org.lwjgl.util.vector.Vector3f;

/**
 * A volume around a geometry, tested against planes to cull what the camera cannot see.
 */
public abstract class BoundingVolume {

    public enum BoundingType {
        Sphere, Cylinder, None
    }

    /**
     * Each volume owns its centre; the setters copy values into it.
     */
    protected Vector3f center = new Vector3f();

    /**
     * The plane that last rejected this volume; the next test starts there.
     */
    private int checkPlane = 0;

    public abstract BoundingType getType();

    public abstract void computeFromPoints(Vector3f[] points);

    /**
     * Tells which side of the plane the volume lies on.
     */
    public abstract Plane.Side whichSide(Plane plane);

    public void setCenter(float x, float y, float z) {
        center.set(x, y, z);
    }

    public void setCenter(ReadableVector3f center) {
        // The values are copied; the caller's vector is not kept.
        this.center.set(center);
    }

    public int getCheckPlane() {
        return checkPlane;
    }

    public void setCheckPlane(int checkPlane) {
        this.checkPlane = checkPlane;
    }
}
