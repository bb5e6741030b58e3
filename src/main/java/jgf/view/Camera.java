package jgf.view;

import java.nio.FloatBuffer;

import jgf.Updatable;
import jgf.bounding.BoundingVolume;
import jgf.math.ITransform;
import jgf.math.Plane;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.ReadableVector3f;

/**
 * Holds the perspective settings and view transform, and tests bounding volumes against the
 * frustum built from them.
 */
public class Camera implements Updatable {

	// fovy, near, far, ratio
	private float fov = 45.0f;
	private float near = 1.0f;
	private float far = 1000.0f;
	private float ratio = 1.0f;
	
	// interpolated transformation
	private CameraInterpolatedTransform transformation = new CameraInterpolatedTransform();
	
	// matrix used to activate the projection matrix on the opengl stack
	private FloatBuffer tempBuffer = BufferUtils.createFloatBuffer(16);
	// to build the view frustum
	// modelview proj matrix
	private Matrix4f projection = new Matrix4f();
	private Matrix4f modelviewProjection = new Matrix4f();
	private FloatBuffer modelViewBuffer = BufferUtils.createFloatBuffer(16);
	private Matrix4f modelViewMatrix = new Matrix4f();
	
	// view frustum
	private Frustum frustum = new Frustum();
	
	private boolean projectionChanged = true;
	
	public Camera(float fov, float near, float far) {
		this.fov = fov;
		this.near = near;
		this.far = far;
		projectionChanged = true;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		projectionChanged = true;
	}

	/**
	 * The GLU matrix is read back so the frustum can be derived on the CPU, and the mode is left
	 * as modelview for drawing.
	 */
	public void updateProjection() {
		// set projection matrix
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GLU.gluPerspective(fov, ratio, near, far);
		// copy the matrix to external
		GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, tempBuffer);
		projection.load(tempBuffer);
		// The GL read does not advance the position, so the rewind only guards later loads from
		// the buffer.
		tempBuffer.rewind();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		projectionChanged = false;
	}

	public void interpolate(float interpolation) {
		transformation.interpolate(interpolation);
	}

	/**
	 * The projection is rebuilt lazily, the first time after setRatio or construction.
	 */
	public void activate() {
		if (projectionChanged) {
			updateProjection();
		}
		GL11.glLoadIdentity();
		transformation.use();
		// now save the matrix, we will use it to convert screen points in Vector3f
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modelViewBuffer);
		modelViewMatrix.load(modelViewBuffer);
		modelViewBuffer.rewind();
	}
	
	/**
	 * Rebuilds the projection first when it changed, so the frustum never uses a stale one.
	 */
	public void updateFrustum() {
		if (projectionChanged) {
			updateProjection();
		}
		// TODO
		// optimization:
		// 1) update projection * modelview only when 
		//    the camera is updated
		Matrix4f.mul(projection, transformation.getMatrix(), modelviewProjection);
		frustum.setPlanesFromMatrix(modelviewProjection);
	}
	
	public ITransform getTransformation() {
		return transformation;
	}

	public float getFar() {
		return far;
	}

	public float getNear() {
		return near;
	}

	public float getFov() {
		return fov;
	}

	/**
	 * This moves the volume's centre to the given position as a side effect.
	 */
	public IntersectType contains(ReadableVector3f wordPosition, BoundingVolume bv) {
		// default
		IntersectType result = IntersectType.Inside;
		
		bv.setCenter(wordPosition);
		
		if (bv.getType() == BoundingVolume.BoundingType.Sphere) {
			// test the six frustum planes, starting from the last rejecting one
			int planeIdx = bv.getCheckPlane();
			for (int i = 0; i < 6; i++) {
				Plane plane = frustum.getPlane(planeIdx);
				Plane.Side ps = bv.whichSide(plane);
				if (ps == Plane.Side.Negative) {
					// outside frustum
					bv.setCheckPlane(planeIdx);
					return IntersectType.Outside;
				}
				else {
					if (ps == Plane.Side.None) {
						result = IntersectType.Intersects;
					}
				}
				// This wraps around, for example starting at 4 the tests go 4, 5, 0, 1, 2, 3.
				planeIdx = (planeIdx + 1) % 6;
			}
		}
		else if (bv.getType() == BoundingVolume.BoundingType.Cylinder) {
			// test the six frustum planes, starting from the last rejecting one
			int planeIdx = bv.getCheckPlane();
			for (int idx = 0; idx < 6; idx++ ) {
				Plane plane = frustum.getPlane(planeIdx);
				Plane.Side ps = bv.whichSide(plane);
				if (ps == Plane.Side.Negative) {
					// outside frustum
					bv.setCheckPlane(planeIdx);
					return IntersectType.Outside;
				}
				else {
					if (ps == Plane.Side.None) {
						result = IntersectType.Intersects;
					}
				}
				planeIdx = (planeIdx + 1) % 6;
			}
		}
		else {
			return IntersectType.Unknown;
		}
		// if we are here we are not outside
		return result;
	}

	public void update(float delta) {
		transformation.update(delta);
	}

	public Matrix4f getModelViewMatrix() {
		return modelViewMatrix;
	}

}
