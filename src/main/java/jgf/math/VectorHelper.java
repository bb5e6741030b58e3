package jgf.math;

import org.lwjgl.util.vector.ReadableVector3f;
import org.lwjgl.util.vector.Vector3f;

/**
 * Vector operations that LWJGL's Vector3f lacks.
 */
public final class VectorHelper {

	private VectorHelper() {
	}

	/**
	 * dest = a - b; dest may be a or b.
	 */
	public static Vector3f sub(ReadableVector3f a, ReadableVector3f b, Vector3f dest) {
		// All six components are read before set() writes, which is why dest may be a or b.
		dest.set(a.getX() - b.getX(), a.getY() - b.getY(), a.getZ() - b.getZ());
		return dest;
	}

	public static boolean isZero(Vector3f vector) {
		// The comparison is exact, so a component of 1e-7 counts as non-zero.
		return vector.x == 0 && vector.y == 0 && vector.z == 0;
	}
}
