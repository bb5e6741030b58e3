package jgf.bounding;

import jgf.math.FastMath;
import jgf.math.Plane;

import org.lwjgl.util.vector.Vector3f;

/**
 * <code>BoundingCylinder</code> defines a volume that contains all points that are within a
 * specified distance (radius) from a defined line segment.
 *
 *
 */
public class BoundingCylinder extends BoundingVolume {

    /**
     * disambiguating epsilon to ensure the plane returned is correct for all
     * spheres
     */
    private static final float RADIUS_EPSILON = 1.00001f;
    /** axis direction of the cylinder */
    Vector3f direction;
    /** radius of the cylinder */
    float radius;
    /** height of the cylinder */
    float height = 1.0f;

    /**
     * Constructor instantiates a new <code>BoundingCylinder</code> object with a
     * given radius, height and center.
     *
     * @param r
     *            radius of the new bounding cylinder
     */
    public BoundingCylinder(float r, float height, Vector3f c) {
        super();
        this.direction = new Vector3f(0,1,0);
        this.center.set(c);
        this.height = height;
        this.radius = r;
    }

    @Override
    public BoundingType getType() {
        return BoundingType.Cylinder;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void computeFromPoints(Vector3f[] points) {
        // TODO implement
    }

    public void averagePoints(Vector3f[] points) {
        // TODO implement
    }

    /**
     * <code>whichSide</code> takes a plane (typically provided by a view
     * frustum) to determine which side this bound is on.
     */
    @Override
    public Plane.Side whichSide(final Plane plane) {
// we find the projected height of the cylinder onto the plane and compare that
// to the center's distance to the plane.
// first, find the absolute value of dp of the height direction and plane normal.
        float distance = plane.distance(center);
        // Absolute value because the sign of the axis does not change the cylinder's extent toward
        // the plane.
        float dp = Math.abs(Vector3f.dot(plane.getNormal(), direction));
        // to find the sphere's projected radius on the plane, assume circle function.
        float pRadiusSqr = Math.abs(1f - dp * dp);
        float sqrt = FastMath.sqrt( pRadiusSqr);
        // Projected half-extent along the normal; for an axis parallel to the normal (dp 1) this
        // is just height over 2, for a perpendicular axis just the radius.
        float adjRadius = radius * sqrt + (height / 2) * dp;
        if (distance < -adjRadius) {
            return Plane.Side.Negative;
        }
        // Touching the plane exactly counts as Positive here, while the sphere counts touching on
        // either side as that side.
        return (distance >= adjRadius ? Plane.Side.Positive : Plane.Side.None);
    }

}
