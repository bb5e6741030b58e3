/*
 * Keeps an object's position and a rotation matrix and combines them into a cached world matrix,
 * which use() multiplies onto the current OpenGL matrix. rotate, translate, forward, strafe, up,
 * setPosition and lookAt change the two inputs and set dirty flags. buildMatrix rebuilds the world
 * matrix only while a flag is set, then clears both flags. The scratch vectors are shared, so each
 * getter overwrites the vector returned by an earlier call. getMatrix does no rebuild, so its
 * result is current only after use() or buildMatrix has run.
 */
package jgf.math;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.ReadableVector3f;
import org.lwjgl.util.vector.Vector3f;

public class Transform implements ITransform {

	// aggregated matrices
	private Matrix4f worlMatrix = new Matrix4f();
	
	// vectors & orientation
	private Vector3f position = new Vector3f();
	private Matrix4f orientation = new Matrix4f();
	
	// matrix buffers
	protected FloatBuffer transformationBuffer = BufferUtils.createFloatBuffer(16);
	
	// flags
	private boolean orientationChanged = true;
	private boolean positionChanged = true;
	
	private Vector3f viewVector = new Vector3f();
	private Vector3f upVector = new Vector3f();
	private Vector3f sideVector = new Vector3f();
	
	private boolean enabled = true;
	
	public Transform() {
		orientation.setZero();
		orientation.setIdentity();
	}

	public void update(float delta) {
	}
	
	public void interpolate(float interpolation) {
	}

	public void use() {	
		buildMatrix();
		worlMatrix.store(transformationBuffer);
		// store leaves the buffer position after the 16 written floats. flip moves it back to 0 so
		// glMultMatrix reads the whole matrix instead of finding no floats remaining.
		transformationBuffer.flip();
		GL11.glMultMatrix(transformationBuffer);
		
	}

	/**
	 * Rebuilds the world matrix when the position or orientation changed since the last call.
	 */
	protected Matrix4f buildMatrix() {
		if (orientationChanged || positionChanged) {
			worlMatrix.setIdentity();
			// Multiplying the identity by orientation copies the rotation into worlMatrix before
			// the position is applied to it.
			Matrix4f.mul(worlMatrix, orientation, worlMatrix);
			MatrixHelper.translate(position, worlMatrix);

			orientationChanged = false;
			positionChanged = false;
		}
		return worlMatrix;
	}
	
	public void rotate(float angle, Vector3f axis) {
		Matrix4f.rotate(angle, axis, orientation, orientation);
		orientationChanged = true;
	}
	
	public void translate(Vector3f vector) {
		translate(vector.x, vector.y, vector.z);
	}
	
	public void translate(float x, float y, float z){
		position.translate(x, y, z);
		positionChanged = true;
	}
	
	public void forward(float step) {
		// Moves along the m20..m22 entries, which lookAt fills with the view direction. After
		// looking toward +Z from the origin, forward(2) adds (0,0,2).
		position.translate(orientation.m20 * step, orientation.m21 * step, orientation.m22 * step);
		positionChanged = true;
	}
	
	public void strafe(float step) {
		position.translate(orientation.m00 * step, orientation.m01 * step, orientation.m02 * step);
		positionChanged = true;
	}
	
	public void up(float step) {
		position.translate(orientation.m10 * step, orientation.m11 * step, orientation.m12 * step);
		positionChanged = true;
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
		positionChanged = true;
	}
	
	public Vector3f getPosition() {
		// Returns the live vector, so changing it directly does not set positionChanged.
		return position;
	}
	
	public boolean isChanged() {
		return orientationChanged || positionChanged;
	}

	public void lookAt(float centerX, float centerY, float centerZ) {
		viewVector.set(centerX - position.getX(), centerY - position.getY(), centerZ - position.getZ());
		// When the target equals the position, +Z is used as the view direction, because a zero
		// vector cannot be normalised.
		if (viewVector.lengthSquared() == 0) {
			viewVector.set(0.0f, 0.0f, 1.0f);
		}
		else {
			viewVector.normalise();
		}
		
		// use Y axis as reference
		upVector.set(0.0f, 1.0f, 0.0f);
		// Example: from the origin toward (0,0,5), the view is (0,0,1), the side is
		// (0,1,0)×(0,0,1) = (1,0,0), and the up vector below comes back as (0,1,0).
		Vector3f.cross(upVector, viewVector, sideVector);
		// When the view is parallel to Y, the cross product is zero, so X is taken as the side
		// axis.
		if (sideVector.lengthSquared() == 0) {
			sideVector.set(1.0f, 0.0f, 0.0f);
		}
		else {
			sideVector.normalise();
		}
		
		Vector3f.cross(viewVector, sideVector, upVector);

		// build the rotation part of the orientation matrix
		orientation.m00 = sideVector.x;
		orientation.m01 = sideVector.y;
		orientation.m02 = sideVector.z;
		
		orientation.m10 = upVector.x;
		orientation.m11 = upVector.y;
		orientation.m12 = upVector.z;
		
		orientation.m20 = viewVector.x;
		orientation.m21 = viewVector.y;
		orientation.m22 = viewVector.z;
		
		orientationChanged = true;
		positionChanged = true;
	}
	
	public ReadableVector3f getViewVector() {
		viewVector.set(orientation.m20, orientation.m21, orientation.m22);
		return viewVector;
	}
	
	public ReadableVector3f getSideVector() {
		sideVector.set(orientation.m00, orientation.m01, orientation.m02);
		return sideVector;
	}

	public Matrix4f getMatrix() {
		return worlMatrix;
	}
}
