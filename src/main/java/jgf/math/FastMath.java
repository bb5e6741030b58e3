/*
 * Wraps java.lang.Math's double functions with casts to float, and holds a shared y axis.
 */
package jgf.math;

import org.lwjgl.util.vector.Vector3f;

/**
 * Float versions of the math functions the framework uses.
 */
public final class FastMath {

	public static final Vector3f AXIS_Y = new Vector3f(0, 1, 0);

	private FastMath() {
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	public static float invSqrt(float value) {
		return 1.0f / sqrt(value);
	}

	/**
	 * E.g. clamp(5, 0, 1) gives 1 and clamp(-2, 0, 1) gives 0.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	public static float tan(float radians) {
		return (float) Math.tan(radians);
	}

	public static float degToRad(float degrees) {
		return (float) Math.toRadians(degrees);
	}
}
