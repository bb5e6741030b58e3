package jgf.math;

import java.util.Random;

/**
 * Random numbers within a range.
 */
public final class RandomHelper {

	private RandomHelper() {
	}

	/**
	 * A float from min (included) to max.
	 */
	public static float nextFloat(Random random, float min, float max) {
		// nextFloat() is below 1, so the result lies from min up to max. For example, min 2 and
		// max 4 give values in [2, 4).
		return min + random.nextFloat() * (max - min);
	}

	/**
	 * An int from min to max, both included.
	 */
	public static int nextInt(Random random, int min, int max) {
		// The +1 lets max come out. For example, 1 and 6 call nextInt(6), which gives 0..5, so the
		// result is 1..6.
		return min + random.nextInt(max - min + 1);
	}
}
