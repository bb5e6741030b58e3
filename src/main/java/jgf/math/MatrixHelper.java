package jgf.math;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.ReadableVector3f;
import org.lwjgl.util.vector.Vector3f;

/**
 * Translation parts of affine matrices (LWJGL's mCR is column C, row R: the translation is column 3).
 */
public final class MatrixHelper {

	private MatrixHelper() {
	}

	/**
	 * dest = translation x dest: the vector is added in world space, not rotated by dest.
	 */
	public static Matrix4f translate(ReadableVector3f vector, Matrix4f dest) {
		// Only column 3 changes, so rotation and scale are kept. For example, adding (1, 2, 3) to
		// a translation of (5, 0, 0) gives (6, 2, 3).
		dest.m30 += vector.getX();
		dest.m31 += vector.getY();
		dest.m32 += vector.getZ();
		return dest;
	}

	/**
	 * This replaces the translation and leaves rotation and scale as they are.
	 */
	public static Matrix4f setPosition(float x, float y, float z, Matrix4f dest) {
		dest.m30 = x;
		dest.m31 = y;
		dest.m32 = z;
		return dest;
	}

	public static Vector3f getPosition(Matrix4f matrix, Vector3f dest) {
		dest.set(matrix.m30, matrix.m31, matrix.m32);
		return dest;
	}
}
