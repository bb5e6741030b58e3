package jgf.bounding;

import jgf.math.FastMath;
import jgf.math.Plane;

import org.lwjgl.util.vector.Vector3f;

/**
 * <code>BoundingSphere</code> defines a sphere that defines a container for a
 * group of vertices of a given model. The sphere can define the minimum volume
 * necessary to contain the vertices.
 *
 *
 */
public class BoundingSphere extends BoundingVolume {

    /**
     * disambiguating epsilon to ensure the plane returned is correct for all
     * spheres
     */
    private static final float RADIUS_EPSILON = 1.00001f;
    float radius;

    /**
     * Constructor instantiates a new <code>BoundingSphere</code> object with a
     * center at (0, 0, 0) and a radius of <i>1</i>.
     */
    public BoundingSphere() {
        this(1, 0, 0, 0);
    }

    /**
     * Constructor instantiates a new <code>BoundingSphere</code> object with
     * center at (0, 0, 0) and a given radius.
     *
     * @param r radius of the new bounding sphere
     */
    public BoundingSphere(float r) {
        this(r, 0, 0, 0);
    }

    /**
     * Constructor instantiates a new <code>BoundingSphere</code> object with a
     * given radius and center.
     *
     * @param r radius of the new bounding sphere
     * @param centerX The x component of the center.
     * @param centerY The y component of the center.
     * @param centerZ The z component of the center.
     */
    public BoundingSphere(float r, float centerX, float centerY, float centerZ) {
        super();
        center.set(centerX, centerY, centerZ);
        radius = r;
    }

    @Override
    public BoundingType getType() {
        return BoundingType.Sphere;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void computeFromPoints(Vector3f[] points) {
        // TODO find way to minimize the volume,
        // currently just using average points
        averagePoints(points);
    }

    /**
     * averagePoints will use the average position in the given array of points
     * as the center of the sphere, and compute the radius based on the maximum
     * distance from that center to a given point in the array.
     *
     * @param points the array of points.
     */
    public void averagePoints(Vector3f[] points) {
        // An empty array fails here; at least one point is required. The center becomes a new
        // vector, not the one set at construction.
        center = new Vector3f(points[0]);
        for (int i = 1; i < points.length; i++) {
            Vector3f.add(center, points[i], center);
        }
        // Sum times one over the count gives the mean position.
        float quantity = 1.0f / points.length;
        center.scale(quantity);

        float maxRadiusSqr = 0;
        Vector3f diff = new Vector3f();
        for (int i = 0; i < points.length; i++) {
            Vector3f.sub(points[i], center, diff);
            float radiusSqr = diff.lengthSquared();
            if (radiusSqr > maxRadiusSqr) {
                maxRadiusSqr = radiusSqr;
            }
        }

        // Adds about 0.00001 to the farthest distance so boundary points lie strictly inside.
        radius = FastMath.sqrt(maxRadiusSqr) + RADIUS_EPSILON - 1;
    }

    /**
     * <code>whichSide</code> takes a plane (typically provided by a view frustum)
     * to determine which side this bound is on.
     */
    @Override
    public Plane.Side whichSide(final Plane plane) {
        float distance = plane.distance(center);
        // Side is decided by the signed distance of the center compared with the radius; anything
        // crossing the plane reports None.
        if (distance <= -radius) {
            return Plane.Side.Negative;
        } else if (distance >= radius) {
            return Plane.Side.Positive;
        } else {
            return Plane.Side.None;
        }
    }
}
