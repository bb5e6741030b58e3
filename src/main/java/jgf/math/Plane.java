package jgf.math;

import org.lwjgl.util.vector.Vector3f;

/**
 * The plane normal . p + constant = 0, with a unit normal.
 */
public class Plane {

	public enum Side {
		Positive, Negative, None
	}

	/**
	 * Until set() is called, this is the plane y = 0.
	 */
	private Vector3f normal = new Vector3f(0, 1, 0);
	private float constant = 0;

	/**
	 * Sets the plane a*x + b*y + c*z + d = 0, scaled so the normal is unit length.
	 */
	public void set(float a, float b, float c, float d) {
		// For example, (0, 3, 0, 6) gives normal (0, 1, 0) and constant 2, which is the plane y =
		// -2.
		float invLength = FastMath.invSqrt(a * a + b * b + c * c);
		normal.set(a * invLength, b * invLength, c * invLength);
		constant = d * invLength;
	}

	public Vector3f getNormal() {
		return normal;
	}

	/**
	 * Signed distance of the point, positive on the side the normal points to.
	 */
	public float distance(Vector3f point) {
		// The normal is unit length, so this is a true distance. For example, the origin lies 2
		// from y = -2.
		return Vector3f.dot(normal, point) + constant;
	}
}
