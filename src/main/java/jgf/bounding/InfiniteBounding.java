package jgf.bounding;

import jgf.math.Plane;

import org.lwjgl.util.vector.Vector3f;

/**
 * InfiniteBounding is a {@link BoundingVolume} that represents an infinite bounding volume.
 * It is on neither side of any plane. A shared instance is available as
 * <code>InfiniteBounding.VOLUME</code>.
 */
public class InfiniteBounding extends BoundingVolume {
    /** Shared InfiniteBounding volume. **/
    public static final InfiniteBounding VOLUME = new InfiniteBounding();

    @Override
    public BoundingType getType() {
        return BoundingType.None;
    }

    /**
     * No extent to compute, so any points, including none, are ignored.
     */
    @Override
    public void computeFromPoints(Vector3f[] points) {

    }

    @Override
    public Plane.Side whichSide(Plane plane) {
        return Plane.Side.None;
    }
}
