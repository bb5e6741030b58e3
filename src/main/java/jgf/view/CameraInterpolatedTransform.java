package jgf.view;

import jgf.math.InterpolatedTransform;

import org.lwjgl.util.vector.Matrix4f;

/**
 * The camera's placement, applied as the view matrix: the inverse of the placement, with the eye
 * looking down -Z as GL expects (what gluLookAt gives for position, position + view, up).
 */
public class CameraInterpolatedTransform extends InterpolatedTransform {

	/**
	 * m03, m13, m23 and m33 are never written, so they keep the identity's 0, 0, 0, 1.
	 */
	private Matrix4f view = new Matrix4f();

	@Override
	public void interpolate(float interpolation) {
		// The placement is blended first, so the view follows the blended placement.
		super.interpolate(interpolation);
		// placement columns: 0 side (the eye's left), 1 up, 2 view, 3 position
		Matrix4f p = super.getMatrix();
		// rotation rows: -side, up, -view
		view.m00 = -p.m00; view.m10 = -p.m01; view.m20 = -p.m02;
		// The transpose is the rotation's inverse only while the placement's axes stay unit length
		// and perpendicular.
		view.m01 = p.m10; view.m11 = p.m11; view.m21 = p.m12;
		view.m02 = -p.m20; view.m12 = -p.m21; view.m22 = -p.m22;
		// translation: minus the rotated position
		view.m30 = -(view.m00 * p.m30 + view.m10 * p.m31 + view.m20 * p.m32);
		view.m31 = -(view.m01 * p.m30 + view.m11 * p.m31 + view.m21 * p.m32);
		view.m32 = -(view.m02 * p.m30 + view.m12 * p.m31 + view.m22 * p.m32);
	}

	/**
	 * The view matrix of the last interpolate() call.
	 */
	@Override
	public Matrix4f getMatrix() {
		return view;
	}
}
