package jgf.view;

import java.nio.FloatBuffer;

import jgf.math.Plane;

import org.lwjgl.util.vector.Matrix4f;

/**
 * The six planes of a view frustum, facing inward: left, right, bottom, top, near, far.
 */
public class Frustum {

	private Plane[] planes = new Plane[6];
	// the matrix column by column: values[column * 4 + row]
	private float[] values = new float[16];

	public Frustum() {
		for (int i = 0; i < planes.length; i++) {
			planes[i] = new Plane();
		}
	}

	/**
	 * Takes the planes from projection x view: each is the fourth row of the matrix plus or minus
	 * one of the first three.
	 */
	public void setPlanesFromMatrix(Matrix4f projectionTimesView) {
		// The wrapped buffer writes straight into values, column by column.
		projectionTimesView.store(FloatBuffer.wrap(values));
		for (int row = 0; row < 3; row++) {
			// Rows 0, 1 and 2 give left/right, bottom/top and near/far. Plus goes at even indexes
			// and minus at odd ones, matching the class order.
			setPlane(row * 2, row, 1);
			setPlane(row * 2 + 1, row, -1);
		}
	}

	private void setPlane(int index, int row, float sign) {
		// values[3], [7], [11] and [15] form the fourth row. Plane.set normalizes, so distances
		// are true distances.
		planes[index].set(values[3] + sign * values[row], values[7] + sign * values[4 + row],
				values[11] + sign * values[8 + row], values[15] + sign * values[12 + row]);
	}

	public Plane getPlane(int index) {
		return planes[index];
	}
}
